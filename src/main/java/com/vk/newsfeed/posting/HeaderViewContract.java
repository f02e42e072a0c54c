/*
 * Declares what the author picker's view offers its presenter: reading, adding and clearing
 * targets, marking the selected one, and showing the author list, loading and error states, where
 * each of those three setters takes an animate flag.
 */
package com.vk.newsfeed.posting;

import com.vk.lists.RecyclerPaginatedView;
import com.vk.sharing.target.Target;

import java.util.List;

/**
 * View side of the author picker; HeaderPresenterContract is its presenter type.
 */
public interface HeaderViewContract extends BaseView<HeaderPresenterContract> {
    List<Target> getTargets();

    void addTarget(Target target);

    void setAuthorsVisible(boolean visible, boolean animate);

    void setSelectedTarget(Target target);

    void setLoading(boolean loading, boolean animate);

    boolean isAuthorsVisible();

    void clearTargets();

    void setErrorVisible(boolean visible, boolean animate);

    RecyclerPaginatedView getRecyclerView();

    void showAuthorsHint();

    void hideAuthorsHint();

    void updateHeader();

    void scrollToTop();

    void showLoadError();
}
