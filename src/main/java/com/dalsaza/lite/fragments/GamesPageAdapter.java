/*
 * Builds the flat list of rows for a games page shown in a RecyclerView, from one page-data
 * object. bindPageData picks the user's games or default games depending on authorization, then
 * builds each section into its own field: invites, sticker achievement, my games, banners, feed,
 * HTML5 apps, genres and downloadable games. rebuildItems joins those fields in a fixed order,
 * records where the my-games row, the downloadable row and each genre row landed, and hands the
 * list to the base adapter. bindPageData does not call rebuildItems itself, so callers bind first
 * and rebuild after. One MyGamesSection object is reused across binds and shared by the my-games,
 * genre and downloadable rows, and updateApps and removeAppItem keep it in step with installed
 * apps.
 */
package com.dalsaza.lite.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.vk.dto.games.GameGenre;
import com.vk.dto.games.GameRequest;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.api.apps.AppsGetGamesPage$GamesPageData;
import com.dalsaza.lite.api.apps.CatalogLoader;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.auth.api.VKAccount;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.data.CatalogInfo;
import com.dalsaza.lite.ui.drawables.RequestBgDrawable;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter$SectionItem;
import com.dalsaza.lite.ui.holder.common.BackgroundHolder;
import com.dalsaza.lite.ui.holder.games.DownloadableGamesHolder;
import com.dalsaza.lite.ui.holder.games.GameAppHolder;
import com.dalsaza.lite.ui.holder.games.GameBannersHolder;
import com.dalsaza.lite.ui.holder.games.GameFeedHolder;
import com.dalsaza.lite.ui.holder.games.GameInviteHolder;
import com.dalsaza.lite.ui.holder.games.GameSectionTitle;
import com.dalsaza.lite.ui.holder.games.GameSectionTitle$SectionTitleData;
import com.dalsaza.lite.ui.holder.games.GameStickerAchievementHolder;
import com.dalsaza.lite.ui.holder.games.GamesGenreHolder;
import com.dalsaza.lite.ui.holder.games.MyGamesSectionHolder;
import com.dalsaza.lite.ui.holder.games.MyGamesSectionHolder$MyGamesItem;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GamesPageAdapter extends RecyclerSectionAdapter {
    private List<RecyclerSectionAdapter$SectionItem> appItems;
    private final GamesFragment.BannerListener bannerListener;
    private final GamesFragment.GamesCallback gamesCallback;
    private List<RecyclerSectionAdapter$SectionItem> genreItems;
    private RecyclerSectionAdapter$SectionItem downloadableItem;
    private final String screenRef;
    private final CompositeDisposable disposables;
    /**
     * Maps a genre id to the adapter position of that genre's row, refilled on each rebuildItems.
     */
    private final SparseIntArray genrePositions;
    /**
     * This position and the next are -1 whenever the row is absent from the current list.
     */
    private int downloadableItemPosition;
    private int myGamesItemPosition;
    private ArrayList<RecyclerSectionAdapter$SectionItem> inviteItems;
    private RecyclerSectionAdapter$SectionItem achievementItem;
    private RecyclerSectionAdapter$SectionItem myGamesItem;
    private RecyclerSectionAdapter$SectionItem bannersItem;
    private ArrayList<RecyclerSectionAdapter$SectionItem> feedItems;
    private AppsGetGamesPage$GamesPageData pageData;
    private GamesPageAdapter$MyGamesSection myGamesSection;

    public interface CatalogSource {
        /**
         * @return Список приложений
         */
        List<ApiApplication> getApps();

        /**
         * @return загрузчик каталога
         */
        CatalogLoader getCatalogLoader();
    }

    /**
     * Genre-keyed counterpart of CatalogSource: the app list and catalog loader for one GameGenre.
     */
    public interface GenreCatalogSource {
        List<ApiApplication> getGenreApps(GameGenre genre);

        CatalogLoader getGenreCatalogLoader(GameGenre genre);
    }

    /**
     * Both positions start at -1, and nothing is shown until bindPageData and then rebuildItems
     * run.
     */
    GamesPageAdapter(String screenRef, GamesFragment.BannerListener bannerListener, GamesFragment.GamesCallback gamesCallback, CompositeDisposable disposables) {
        this.genrePositions = new SparseIntArray();
        this.inviteItems = null;
        this.appItems = null;
        this.genreItems = null;
        this.downloadableItem = null;
        this.pageData = null;
        this.downloadableItemPosition = -1;
        this.myGamesItemPosition = -1;
        this.myGamesItem = null;
        this.bannersItem = null;
        this.feedItems = null;
        this.screenRef = screenRef;
        this.bannerListener = bannerListener;
        this.gamesCallback = gamesCallback;
        this.disposables = disposables;
    }

    /**
     * Creates the section once with a title from a string resource. Later calls update it in
     * place, so rows built in earlier binds that hold this object see the new games and genre
     * catalog.
     */
    private GamesPageAdapter$MyGamesSection obtainMyGamesSection(Context ctx, List<ApiApplication> myGames, SparseArray<List<ApiApplication>> genreCatalog) {
        if (this.myGamesSection == null) {
            this.myGamesSection = new GamesPageAdapter$MyGamesSection(this, ctx.getString(2131821478), myGames, genreCatalog);
        } else {
            this.myGamesSection.setData(myGames, genreCatalog);
        }
        return this.myGamesSection;
    }

    /**
     * Reads this.pageData, so bindPageData must assign it first. Example with 2 feed entries:
     * title, entry0, separator, entry1, two type-0 items, separator, giving 7 items. With no
     * entries the list stays empty and rebuildItems adds nothing.
     */
    private void buildFeedSection(final Activity fragment) {
        this.feedItems = new ArrayList();
        if (!this.pageData.feedEntries.isEmpty()) {
            // The title's click opens GamesFeedFragment with this adapter's screenRef.
            this.feedItems.add(RecyclerSectionAdapter$SectionItem.create(5, new GameSectionTitle$SectionTitleData(fragment.getString(2131821479), new View.OnClickListener() {
                public void onClick(View v) {
                    new Navigator(GamesFeedFragment.class, GamesFeedFragment.createArgs(GamesPageAdapter.this.screenRef)).open(fragment);
                }
            })));
            int feedSize = this.pageData.feedEntries.size();
            for (int i = 0; i < feedSize; i++) {
                this.feedItems.add(RecyclerSectionAdapter$SectionItem.create(2, this.pageData.feedEntries.get(i)));
                // Only the last entry gets the two extra type-0 items, placed before its trailing
                // type-0 item.
                if (i == feedSize - 1) {
                    this.feedItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230826)));
                    this.feedItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230826)));
                }
                this.feedItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131231224)));
            }
        }
    }

    /**
     * Emptiness is checked on the passed list, but rows are taken from pageData.html5Games, and
     * bindPageData passes that same list. At most 3 games are shown. Example with 5 games: title,
     * 3 game rows and 3 type-0 items, 7 in all, which matches the capacity maxSize + 4.
     */
    private void buildAppsSection(final Activity fragment, List<ApiApplication> apps) {
        if (apps.isEmpty()) {
            this.appItems = null;
            return;
        }
        int maxSize = Math.min(3, this.pageData.html5Games.size());
        this.appItems = new ArrayList(maxSize + 4);
        // The title is clickable only when there are more than 3 apps; the click opens
        // GamesListFragment filtered to HTML5 games.
        this.appItems.add(RecyclerSectionAdapter$SectionItem.create(5, new GameSectionTitle$SectionTitleData(fragment.getString(2131823064), apps.size() > 3 ? new View.OnClickListener() {
            public void onClick(View v) {
                CatalogInfo catalogInfo = new CatalogInfo(2131823064, CatalogInfo.FilterType.html5);
                new Navigator(GamesListFragment.class, GamesListFragment.createArgs(catalogInfo, 2131823064, GamesPageAdapter.this.screenRef)).open(fragment);
            }
        } : null)));
        for (int i = 0; i < maxSize; i++) {
            this.appItems.add(RecyclerSectionAdapter$SectionItem.create(9, this.pageData.html5Games.get(i)));
        }
        this.appItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230826)));
        this.appItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230826)));
        this.appItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131231224)));
    }

    /**
     * Static bridge that lets other classes of this package call the private markInstalledApps.
     */
    static void access$1200(GamesPageAdapter adapter, List list, List list1) {
        adapter.markInstalledApps(list, list1);
    }

    /**
     * Sets each app's installed flag by matching ids against installedApps, which must be non-null
     * when data is non-null. Apps that are not found are set back to false, so stale flags are
     * cleared. A null data list is skipped.
     */
    private void markInstalledApps(List<ApiApplication> data, List<ApiApplication> installedApps) {
        if (data != null) {
            for (ApiApplication app : data) {
                boolean isInstalled = false;
                Iterator it2 = installedApps.iterator();
                while (it2.hasNext()) {
                    if (app.id == ((ApiApplication) it2.next()).id) {
                        isInstalled = true;
                        break;
                    }
                }
                app.installed = isInstalled;
            }
        }
    }

    static boolean access$1300(GamesPageAdapter adapter, List list, int i) {
        return adapter.removeAppById(list, i);
    }

    /**
     * Removes only the first app with the given id. It returns right after the removal, so the
     * for-each iterator is not advanced over the modified list, which would throw
     * ConcurrentModificationException.
     */
    private boolean removeAppById(List<ApiApplication> data, int appId) {
        if (data == null) {
            return false;
        }
        for (ApiApplication app : data) {
            if (app.id == appId) {
                data.remove(app);
                return true;
            }
        }
        return false;
    }

    /**
     * This bridge and the two that follow expose the genre position map and the two recorded row
     * positions to other classes of this package.
     */
    static SparseIntArray access$1400(GamesPageAdapter adapter) {
        return adapter.genrePositions;
    }

    /**
     * Starts from a fresh empty list on every call, so a signed-out user, or a user with no
     * requests, gets no invite rows. At most two requests are shown. Example with 3 requests:
     * title, req0, separator, req1, separator, type-0 item, giving 6 items.
     */
    private void buildInvitesSection(AppsGetGamesPage$GamesPageData data, final Activity fragment, final String screenRef) {
        ArrayList<GameRequest> requests;
        this.inviteItems = new ArrayList();
        if (VKAccountManager.getCurrent().isAuthorized()) {
            requests = sortRequests(data.requests);
        } else {
            requests = null;
        }
        if (requests != null && !requests.isEmpty()) {
            GamesPageAdapter$1 ol = null;
            // A "show all" handler is built from the sorted requests only when some would be
            // hidden, that is, when there are more than two.
            if (requests.size() > 2) {
                ol = new GamesPageAdapter$1(this, requests, screenRef, fragment);
            }
            GameSectionTitle$SectionTitleData sectionTitleData = new GameSectionTitle$SectionTitleData(fragment.getString(2131821501), ol);
            this.inviteItems.add(RecyclerSectionAdapter$SectionItem.create(5, sectionTitleData));
            this.inviteItems.add(RecyclerSectionAdapter$SectionItem.create(1, requests.get(0)));
            this.inviteItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131231224)));
            if (requests.size() > 1) {
                this.inviteItems.add(RecyclerSectionAdapter$SectionItem.create(1, requests.get(1)));
                this.inviteItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131231224)));
            }
            this.inviteItems.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230826)));
        }
    }

    static int access$1500(GamesPageAdapter adapter) {
        return adapter.myGamesItemPosition;
    }

    /**
     * Sorts a copy, so the order of the page data's own request list is left unchanged.
     */
    private ArrayList<GameRequest> sortRequests(final List<GameRequest> requests) {
        ArrayList<GameRequest> result = new ArrayList(requests);
        Collections.sort(result, new GamesPageAdapter$4(this));
        return result;
    }

    static int access$1600(GamesPageAdapter adapter) {
        return adapter.downloadableItemPosition;
    }

    /**
     * Type numbers match the create() calls in the builders: 0 background, 1 invite, 2 feed entry,
     * 3 banners, 4 sticker achievement, 5 section title, 6 genre, 7 downloadable, 8 my games, 9
     * HTML5 app. Any other type throws.
     */
    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        RecyclerHolder gameInviteHolder;
        switch (viewType) {
            case 0:
                return new BackgroundHolder(parent);
            case 1:
                gameInviteHolder = new GameInviteHolder(ctx, this.screenRef, new RequestBgDrawable());
                // Each invite holder's request view is registered with gamesCallback when the
                // holder is created.
                this.gamesCallback.register(((GameInviteHolder) gameInviteHolder).requestView);
                return gameInviteHolder;
            case 2:
                gameInviteHolder = new GameFeedHolder(parent, 0);
                ((GameFeedHolder) gameInviteHolder).setup(true, this.screenRef, "activity");
                return gameInviteHolder;
            case 3:
                return new GameBannersHolder(ctx, this.screenRef);
            case 4:
                return new GameStickerAchievementHolder(parent);
            case 5:
                return new GameSectionTitle(parent);
            case 6:
                return new GamesGenreHolder(parent, this.screenRef);
            case 7:
                return new DownloadableGamesHolder(parent, this.screenRef);
            case 8:
                return new MyGamesSectionHolder(parent, this.screenRef, this.disposables);
            case 9:
                return new GameAppHolder(ctx, this.screenRef);
            default:
                throw new IllegalArgumentException("Unknown viewType=" + viewType);
        }
    }

    /**
     * Mutates the shared page data and rebuilds only the invite section. The visible list changes
     * only after rebuildItems is called.
     */
    void removeRequest(GameRequest request, Activity fragment, String screenRef) {
        if (this.pageData != null) {
            this.pageData.requests.remove(request);
            buildInvitesSection(this.pageData, fragment, screenRef);
        }
    }

    /**
     * The order matters here: this.pageData is assigned before buildFeedSection and
     * buildAppsSection, which read the field rather than the parameter.
     */
    void bindPageData(AppsGetGamesPage$GamesPageData pageData, Activity fragment, String screenRef) {
        List<ApiApplication> myGames;
        GamesPageAdapter$MyGamesSection myGamesSection;
        VKAccount am = VKAccountManager.getCurrent();
        if (am.isAuthorized()) {
            myGames = pageData.myGames;
        } else {
            myGames = pageData.defaultGames;
        }
        myGamesSection = obtainMyGamesSection(fragment, myGames, pageData.genreGames);
        this.pageData = pageData;
        buildInvitesSection(pageData, fragment, screenRef);
        if (myGames.isEmpty()) {
            this.myGamesItem = null;
        } else {
            this.myGamesItem = RecyclerSectionAdapter$SectionItem.create(8, new MyGamesSectionHolder$MyGamesItem(fragment, myGamesSection));
        }
        if (!pageData.banners.isEmpty()) {
            this.bannersItem = RecyclerSectionAdapter$SectionItem.create(3, pageData.banners);
        }
        buildFeedSection(fragment);
        buildAppsSection(fragment, pageData.html5Games);
        if (pageData.genres.isEmpty()) {
            this.genreItems = null;
        } else {
            this.genreItems = new ArrayList(pageData.genres.size());
            Iterator it = pageData.genres.iterator();
            while (it.hasNext()) {
                // Each genre row carries the shared section object so it can reach that genre's
                // games.
                this.genreItems.add(RecyclerSectionAdapter$SectionItem.create(6, new GamesGenreHolder.GenreItem((GameGenre) it.next(), myGamesSection)));
            }
        }
        // The downloadable row is created on every bind, whatever the page data holds.
        this.downloadableItem = RecyclerSectionAdapter$SectionItem.create(7, new DownloadableGamesHolder.DownloadableItem(fragment.getString(2131821478), myGamesSection));
        if (pageData.stickerAchievement != null) {
            this.achievementItem = RecyclerSectionAdapter$SectionItem.create(4, pageData.stickerAchievement);
        } else {
            this.achievementItem = null;
        }
    }

    /**
     * Calls the base class's onViewAttachedToWindow directly. The override below routes here, so
     * calling the overridden method instead would recurse.
     */
    public void onHolderAttached(RecyclerHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof GameBannersHolder) {
            this.bannerListener.onBannersAttached((GameBannersHolder) holder);
        }
    }

    /**
     * A null apps list is ignored. Otherwise both the user's and the default game lists are
     * re-marked and the section is updated, whichever list is currently shown.
     */
    void updateApps(List<ApiApplication> apps) {
        if (!(this.pageData == null || apps == null)) {
            markInstalledApps(this.pageData.myGames, apps);
            markInstalledApps(this.pageData.defaultGames, apps);
        }
        if (!(this.myGamesSection == null || apps == null)) {
            this.myGamesSection.updateApps(apps);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Example: one invite (title, request, separator, type-0 item: 4 rows) plus an achievement
     * puts myGamesItemPosition at 5. Each genre then takes 3 rows and the downloadable section
     * takes 2.
     */
    public void rebuildItems() {
        ArrayList<RecyclerSectionAdapter$SectionItem> items = new ArrayList();
        if (!(this.inviteItems == null || this.inviteItems.isEmpty())) {
            items.addAll(this.inviteItems);
        }
        if (this.achievementItem != null) {
            items.add(this.achievementItem);
        }
        this.myGamesItemPosition = -1;
        if (this.myGamesItem != null) {
            this.myGamesItemPosition = items.size();
            items.add(this.myGamesItem);
            items.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230825)));
        }
        if (this.bannersItem != null) {
            items.add(this.bannersItem);
        }
        if (!(this.feedItems == null || this.feedItems.isEmpty())) {
            items.addAll(this.feedItems);
        }
        if (!(this.appItems == null || this.appItems.isEmpty())) {
            items.addAll(this.appItems);
        }
        this.genrePositions.clear();
        if (this.genreItems != null) {
            for (RecyclerSectionAdapter$SectionItem genreItem : this.genreItems) {
                GamesGenreHolder.GenreItem genre = (GamesGenreHolder.GenreItem) genreItem.data;
                // The position is recorded before the add, so it is the index of the genre row
                // itself, not of its trailing items.
                this.genrePositions.put(genre.getGenre().id, items.size());
                items.add(genreItem);
                items.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131230826)));
                items.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131231224)));
            }
        }
        this.downloadableItemPosition = -1;
        if (this.downloadableItem != null) {
            this.downloadableItemPosition = items.size();
            items.add(this.downloadableItem);
            items.add(RecyclerSectionAdapter$SectionItem.create(0, Integer.valueOf(2131231224)));
        }
        setItems(items);
    }

    public void onHolderDetached(RecyclerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof GameBannersHolder) {
            this.bannerListener.onBannersDetached((GameBannersHolder) holder);
        }
    }

    AppsGetGamesPage$GamesPageData getPageData() {
        return this.pageData;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((RecyclerHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((RecyclerHolder) holder);
    }

    /**
     * Invite rows (type 1) and feed rows (type 2) get style 2, and every other row gets style 0.
     */
    @Override
    public int getItemStyle(int position) {
        switch (((RecyclerSectionAdapter$SectionItem) items.get(position)).type) {
            case 1:
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Removes the app from both page lists. If the section reports that it removed the app and the
     * my-games row exists, the whole my-games row is dropped and the list is rebuilt at once.
     */
    void removeAppItem(int appId) {
        if (this.pageData != null) {
            removeAppById(this.pageData.myGames, appId);
            removeAppById(this.pageData.defaultGames, appId);
        }

        if (this.myGamesSection != null && myGamesSection.removeApp(appId) && this.myGamesItem != null) {
            this.myGamesItem = null;
            rebuildItems();
        }
    }
}
