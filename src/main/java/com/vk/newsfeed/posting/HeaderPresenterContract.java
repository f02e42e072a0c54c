/*
 * Presenter contract for the posting header: it selects an author by Target, group or current
 * user, shows or hides an authors list, takes group data and handles header clicks. DefaultImpls
 * fills an omitted notify argument with true before calling the real method, and forwards pause,
 * stop and destroy to BasePresenterDefaults.
 */
package com.vk.newsfeed.posting;

import com.vk.sharing.target.Target;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;

public interface HeaderPresenterContract extends BasePresenter, OnAuthorSelectListener {

    /**
     * Holds static helpers that take the presenter as their first argument.
     */
    public static final class DefaultImpls {

        // Fills in the Kotlin default arguments marked in mask
        public static void setSelectedAuthor$default(HeaderPresenterContract presenter, Target target, boolean notify, int mask, Object obj) {
            // A non-null last argument throws, because super calls with default arguments are not
            // supported here.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSelectedAuthor");
            }
            // Bit 2 of mask marks notify as omitted: mask 2 with notify false still calls
            // setSelectedAuthor(target, true), while mask 0 keeps the value passed in.
            if ((mask & 2) != 0) {
                notify = true;
            }
            presenter.setSelectedAuthor(target, notify);
        }

        public static void setAuthorCurrentUser$default(HeaderPresenterContract presenter, boolean notify, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setAuthorCurrentUser");
            }
            // Here bit 1 marks notify, because notify is the first parameter after the presenter.
            if ((mask & 1) != 0) {
                notify = true;
            }
            presenter.setAuthorCurrentUser(notify);
        }

        /**
         * The lifecycle helpers delegate to BasePresenterDefaults and do no extra work.
         */
        public static void onPause(HeaderPresenterContract presenter) {
            BasePresenterDefaults.onPause(presenter);
        }

        public static void onStop(HeaderPresenterContract presenter) {
            BasePresenterDefaults.onStop((BasePresenter) presenter);
        }

        public static void onDestroy(HeaderPresenterContract presenter) {
            BasePresenterDefaults.onDestroy((BasePresenter) presenter);
        }
    }

    boolean isAuthorsListVisible();

    void setGroupsCount(int count);

    void onAuthorClick(Target target);

    /**
     * notify is true whenever a caller goes through setSelectedAuthor$default without giving it.
     */
    void setSelectedAuthor(Target target, boolean notify);

    void setGroup(Group group, boolean notify);

    void setGroups(VKList<Group> groups, boolean refresh);

    void setAuthorsEnabled(boolean enabled);

    void onHeaderClick();

    void setAuthorCurrentUser(boolean notify);

    void showAuthors();

    void hideAuthors();

    void toggleAuthors();

    void loadAuthors();

    void reloadAuthors();

    void onAvatarClick();

    void onNameClick();

    void onDropdownClick();

    void onAuthorsScrolled();

    void updateHeader();

    Target getSelectedAuthor();
}
