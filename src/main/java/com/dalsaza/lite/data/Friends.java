package com.dalsaza.lite.data;

import com.dalsaza.lite.UserProfile;
import com.vk.api.base.ApiRequest;
import com.vk.api.users.UsersGet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The current user's friends as last loaded (friends.get), the friend request counts and whether the
 * friends changed since the friends list last showed them.
 */
public class Friends {
    public enum Request { IN, OUT }

    private static final ArrayList<UserProfile> friends = new ArrayList<>();
    private static final int[] requestCounts = new int[Request.values().length];
    private static volatile boolean changed;
    private static Disposable loading;

    /** Loads the friends anew unless a load is on its way. */
    public static void reload() {
        reload(false);
    }

    /** force: a load on its way is dropped for a new one. */
    public static synchronized void reload(boolean force) {
        if (loading != null && !loading.isDisposed()) {
            if (!force) {
                return;
            }
            loading.dispose();
        }
        loading = new FriendsGet().toObservable().subscribe(list -> {
            synchronized (friends) {
                friends.clear();
                friends.addAll(list);
            }
        }, error -> { });
    }

    /** Adds the known friends to the list. */
    public static void getFriends(List<UserProfile> out) {
        synchronized (friends) {
            out.addAll(friends);
        }
    }

    /** Hears the users that getUsers loaded, on the main thread. */
    public interface GetUsersCallback {
        void onUsersLoaded(List<UserProfile> users);
    }

    private static final String[] NAME_CASES = {"nom", "gen", "dat", "acc", "ins", "abl"};

    /** Loads the users (users.get) with their names in the case of that index (0 nominative ... 5 prepositional); a failure loads none. */
    public static void getUsers(List<Integer> ids, GetUsersCallback callback, int nameCase) {
        int[] uids = new int[ids.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = ids.get(i);
        }
        new UsersGet(uids, new String[]{"photo_100", "sex"}, NAME_CASES[nameCase]).toUiObservable()
                .subscribe(callback::onUsersLoaded, error -> { });
    }

    public static void setRequestCount(int count, Request type) {
        requestCounts[type.ordinal()] = count;
    }

    public static int getRequestCount(Request type) {
        return requestCounts[type.ordinal()];
    }

    public static void setChanged(boolean value) {
        changed = value;
    }

    public static boolean isChanged() {
        return changed;
    }

    private static class FriendsGet extends ApiRequest<List<UserProfile>> {
        FriendsGet() {
            super("friends.get");
            param("fields", "photo_100,online,sex");
        }

        @Override
        public List<UserProfile> parse(JSONObject r) throws Exception {
            JSONArray items = r.getJSONObject("response").getJSONArray("items");
            ArrayList<UserProfile> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                list.add(new UserProfile(items.getJSONObject(i)));
            }
            return list;
        }
    }
}
