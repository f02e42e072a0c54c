/*
 * Every screen is a fragment in R.id.main_container, run by a FragmentNavigationController made in
 * onCreate, whose change callback shows the action bar only while no screen is current. On a first
 * start the intent may name a fragment class with arguments, or carry a dialog id that
 * ShortcutManagerWrapper opens; after recreation the controller's saved stack is restored instead.
 * The options menu's item ids are their own string resources, and onOptionsItemSelected opens the
 * matching section's screen through a navigator. Back pops the controller's stack, and falls to
 * the activity's own Back when there is nothing to pop or when the activity was started for a
 * result and holds one screen.
 */
package com.dalsaza.lite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.vk.cameraui.CameraUIFragment;
import com.vk.components.ComponentsFragment;
import com.dalsaza.lite.fragments.m.VideoAlbumsFragment;
import com.vk.apps.AppsFragment;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.newsfeed.Feed2049;
import com.vk.notifications.NotificationsFragment;

import com.vk.core.fragments.FragmentEntry;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.fragments.FragmentNavigationController;
import com.vk.navigation.Navigator;
import com.vk.navigation.NavigatorKeys;

/**
 * The launcher screen and the host of the app's screens: the action bar with the app's title above
 * the container, in which the screens opened through Navigator stack up; Back pops them.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Made in onCreate and handed out by getNavigationController; saveState and restoreState carry
     * its back stack across recreation.
     */
    private FragmentNavigationController navigationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The callback returns Unit because the controller takes a Kotlin function, which Java
        // code must complete with kotlin.Unit.INSTANCE.
        navigationController = new FragmentNavigationController(this, R.id.main_container, () -> {
            // Screens bring their own toolbars; the action bar shows over the empty container.
            if (navigationController.getState().getCurrent() == null) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
            return kotlin.Unit.INSTANCE;
        });
        // After recreation the intent's extras are not read again, so a screen named there is not
        // opened a second time on top of the restored stack.
        if (savedInstanceState != null) {
            navigationController.restoreState(savedInstanceState);
        } else {
            // A screen opened through Navigator from another context comes named in the intent.
            @SuppressWarnings("unchecked")
            Class<? extends FragmentImpl> fragment = (Class<? extends FragmentImpl>) getIntent().getSerializableExtra(NavigatorKeys.FRAGMENT_CLASS);
            // Without a fragment class the intent may still carry a dialog id
            // (ShortcutManagerWrapper.EXTRA_DIALOG_ID); with neither, no screen is opened and the
            // container stays empty.
            if (fragment != null) {
                navigationController.open(new FragmentEntry(fragment, getIntent().getBundleExtra(NavigatorKeys.FRAGMENT_ARGS)));
            } else if (getIntent().hasExtra(ShortcutManagerWrapper.EXTRA_DIALOG_ID)) {
                ShortcutManagerWrapper.openDialog(this, getIntent());
            }
        }
    }

    public FragmentNavigationController getNavigationController() {
        return navigationController;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stack goes into the same bundle that onCreate later passes to restoreState.
        navigationController.saveState(outState);
    }

    /** The action bar's menu opens the components screen. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's id is its title's string resource, which is how onOptionsItemSelected tells
        // the items apart; only this first item is pinned to the bar, while the others, added
        // without a show-as-action flag, go to the overflow.
        menu.add(Menu.NONE, R.string.components_open, Menu.NONE, R.string.components_open)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.string.camera_open, Menu.NONE, R.string.camera_open);
        menu.add(Menu.NONE, R.string.video_section, Menu.NONE, R.string.video_section);
        menu.add(Menu.NONE, R.string.photos_section, Menu.NONE, R.string.photos_section);
        menu.add(Menu.NONE, R.string.games_section, Menu.NONE, R.string.games_section);
        menu.add(Menu.NONE, R.string.music_open, Menu.NONE, R.string.music_open);
        menu.add(Menu.NONE, R.string.documents_open, Menu.NONE, R.string.documents_open);
        menu.add(Menu.NONE, R.string.profile_open, Menu.NONE, R.string.profile_open);
        menu.add(Menu.NONE, R.string.apps_open, Menu.NONE, R.string.apps_open);
        menu.add(Menu.NONE, R.string.fave_open, Menu.NONE, R.string.fave_open);
        menu.add(Menu.NONE, R.string.newsfeed_open, Menu.NONE, R.string.newsfeed_open);
        menu.add(Menu.NONE, R.string.notifications_open, Menu.NONE, R.string.notifications_open);
        menu.add(Menu.NONE, R.string.vkim_messages_open, Menu.NONE, R.string.vkim_messages_open);
        menu.add(Menu.NONE, R.string.friends_open, Menu.NONE, R.string.friends_open);
        menu.add(Menu.NONE, R.string.market_section, Menu.NONE, R.string.market_section);
        menu.add(Menu.NONE, R.string.discover_open, Menu.NONE, R.string.discover_open);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch opens its section with this activity as the context and reports the item
        // handled; an id that matches no branch goes to the default handling.
        if (item.getItemId() == R.string.components_open) {
            new Navigator(ComponentsFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.camera_open) {
            new Navigator(CameraUIFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.video_section) {
            new Navigator(VideoAlbumsFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.photos_section) {
            new Navigator(com.dalsaza.lite.fragments.PhotosFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.games_section) {
            new Navigator(com.dalsaza.lite.fragments.GamesFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.music_open) {
            new Navigator(com.vk.music.fragment.MusicFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.documents_open) {
            new Navigator(com.vk.documents.list.DocumentsListFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.apps_open) {
            new Navigator(AppsFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.fave_open) {
            new com.vk.fave.fragments.FaveAllNavigator().open(this);
            return true;
        }
        if (item.getItemId() == R.string.profile_open) {
            // The profile opened is the current account's, found by its uid.
            new BaseProfileFragment.Builder(VKAccountManager.getCurrent().getUid()).open(this);
            return true;
        }
        if (item.getItemId() == R.string.newsfeed_open) {
            // The newsfeed's screen comes from Feed2049's own navigator, and discover's from the
            // class Feed2049 gives, rather than from a class fixed here.
            Feed2049.INSTANCE.getNavigator().open(this);
            return true;
        }
        if (item.getItemId() == R.string.vkim_messages_open) {
            new Navigator(com.dalsaza.lite.fragments.messages.DialogsFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.market_section) {
            new Navigator(com.dalsaza.lite.fragments.market.MarketFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.friends_open) {
            new Navigator(com.vk.friends.FriendRequestsFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.notifications_open) {
            new Navigator(NotificationsFragment.class).open(this);
            return true;
        }
        if (item.getItemId() == R.string.discover_open) {
            new Navigator(Feed2049.INSTANCE.getDiscoverFragmentClass()).open(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The screen that the activity was started for a result to open leaves with the activity, "cancelled".
        boolean resultScreen = getCallingActivity() != null && navigationController.getState().getBackStack().getEntries().size() == 1;
        // With a result screen, back() is never called because of the short-circuit, so the stack
        // stays as it is; otherwise false from back() means there was nothing to pop, and the
        // activity's own Back finishes it.
        if (resultScreen || !navigationController.back()) {
            super.onBackPressed();
        }
    }
}
