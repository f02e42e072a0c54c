/*
 * Shows the games catalogue as one load of the whole games page rather than pages of items.
 * doLoadData fetches the page, has GamesPageAdapter build its rows from it, and then gives the
 * base class a one-item list with no next page. createRecyclerAdapter hands the adapter two hooks
 * from the fragment. One starts and stops the banners' auto scroll. The other wires each
 * invitation view's click to onRequestClicked. The CompositeDisposable is shared with the adapter
 * and disposed in onDestroy.
 */
package com.dalsaza.lite.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.apps.AppsGetGamesPage;
import com.dalsaza.lite.api.apps.AppsGetGamesPage$GamesPageData;
import com.dalsaza.lite.ui.drawables.RequestBgDrawable;
import com.dalsaza.lite.ui.holder.games.GameAppHolder;
import com.dalsaza.lite.ui.holder.games.GameBannersHolder;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.Screen;
import com.vk.dto.games.GameRequest;

import java.util.Collections;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The games catalogue ("Games"): the games page (apps.getGamesPage) in its sections (GamesPageAdapter): the
 * invitations, the user's games, the banners, the friends' activity, the HTML5 games, the genres. A game opens
 * HtmlGameFragment; an invitation opens its game and leaves the list.
 */
public class GamesFragment extends VKRecyclerFragment<AppsGetGamesPage$GamesPageData> {
    /**
     * Passed as the ref when the adapter is built, when a page is bound and when an invitation is
     * removed.
     */
    static final String SCREEN_REF = "games";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GamesPageAdapter adapter;

    /** Hears the banners' row come on and off the screen, which runs and stops its rotation. */
    public interface BannerListener {
        void onBannersAttached(GameBannersHolder holder);

        void onBannersDetached(GameBannersHolder holder);
    }

    /** Takes on the rows of invitations: a tap on one's view (which carries the request) is heard here. */
    public interface GamesCallback {
        /**
         * Each invitation view comes here. The fragment sets its click listener, which reads the
         * GameRequest from the view's tag.
         */
        void register(View requestView);
    }

    public GamesFragment() {
        super(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getString(R.string.games_section));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Screen.dp turns 8 dp into pixels for the current screen.
        int inset = Screen.dp(8);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View child, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(child);
                // getChildAdapterPosition gives -1 for a child that has no adapter position, so
                // the bounds check keeps getItemStyle within the adapter. Rows of style 2 get the
                // full inset at the sides and half of it above and below. An 8 px inset, for
                // example, gives 8 at the sides and 4 above and below.
                if (position >= 0 && position < adapter.getItemCount() && adapter.getItemStyle(position) == 2) {
                    rect.set(inset, inset / 2, inset, inset / 2);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // This also disposes the adapter's subscriptions, since the same CompositeDisposable was
        // handed to it. Once disposed, it disposes anything added to it later.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void doLoadData(int offset, int count) {
        new AppsGetGamesPage().setCallback(new ApiCallback<AppsGetGamesPage$GamesPageData>() {
            @Override
            public void onSuccess(AppsGetGamesPage$GamesPageData page) {
                // The whole page goes into the adapter, and rebuildItems lays out its rows. The
                // base class only gets a one-item list holding the page, and false tells it no
                // further page exists.
                adapter.bindPageData(page, getActivity(), SCREEN_REF);
                adapter.rebuildItems();
                onDataLoaded(Collections.singletonList(page), false);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                GamesFragment.this.onError(e);
            }
        }).execute();
    }

    private void onRequestClicked(GameRequest request) {
        // The invitation leaves the list before the game opens. A request without an app is still
        // removed, though nothing opens.
        adapter.removeRequest(request, getActivity(), SCREEN_REF);
        adapter.rebuildItems();
        if (request.app != null) {
            GameAppHolder.openGame(getActivity(), request.app);
        }
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        // The lambda passed as the second hook casts the clicked view's tag to GameRequest. Every
        // view given to register must carry one, or the click throws.
        adapter = new GamesPageAdapter(SCREEN_REF, new BannerListener() {
            @Override
            public void onBannersAttached(GameBannersHolder holder) {
                holder.startAutoScroll();
            }

            @Override
            public void onBannersDetached(GameBannersHolder holder) {
                holder.stopAutoScroll();
            }
        }, requestView -> requestView.setOnClickListener(v -> onRequestClicked((GameRequest) v.getTag())), disposables);
        return adapter;
    }
}
