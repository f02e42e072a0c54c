/*
 * Pages through an item's likers 50 at a time. onCreate fixes the like type once from the
 * arguments. Each doLoadData call then builds a LikesGetList request from the base class's offset
 * and count. The callback passes the page and a has-more flag to onDataLoaded. The adapter reads
 * the base class's shared data list, one text row per user showing the full name.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.wall.LikesGetList;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import me.brasavel.appkit.views.UsableRecyclerView;

/** The users who liked an item (LikesListNavigator's "oid", "item_id", "ltype" and "title"); without a type, a post's. */
public class LikesListFragment extends VKRecyclerFragment<UserProfile> {
    /**
     * Set in onCreate before any page loads, so doLoadData always has a type.
     */
    private LikesGetList.Type type;

    public LikesListFragment() {
        // 50 is the page size handed to the base class, which arrives here as doLoadData's count.
        super(50);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing "ltype" key means POST. A present value must be a LikesGetList.Type, or the
        // cast throws ClassCastException.
        type = getArguments().containsKey("ltype") ? (LikesGetList.Type) getArguments().getSerializable("ltype") : LikesGetList.Type.POST;
        setTitle(getArguments().getCharSequence("title"));
    }

    @Override
    protected void doLoadData(final int offset, int count) {
        new LikesGetList(type, getArguments().getInt("oid"), getArguments().getInt("item_id"), offset, count)
                .setCallback(new ApiCallback<VKList<UserProfile>>() {
                    @Override
                    public void onSuccess(VKList<UserProfile> users) {
                        // More pages remain while offset plus page size is below the total. For
                        // example, with a total of 120: offset 50 with 50 users gives 100 < 120,
                        // so more follow; offset 100 with 20 users gives 120, so loading stops.
                        onDataLoaded(users, offset + users.size() < users.total);
                    }

                    @Override
                    public void onError(VKApiExecutionException e) {
                        // The qualified call reaches the fragment's onError; an unqualified call
                        // would resolve to this callback's own onError.
                        LikesListFragment.this.onError(e);
                    }
                }).execute();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<RecyclerHolder<UserProfile>>() {
            @Override
            public RecyclerHolder<UserProfile> onCreateViewHolder(ViewGroup parent, int viewType) {
                // The root view of simple_list_item_1 is a TextView, which is why bindData casts
                // itemView directly.
                return new RecyclerHolder<UserProfile>(android.R.layout.simple_list_item_1, parent) {
                    @Override
                    public void bindData(UserProfile user) {
                        ((TextView) itemView).setText(user.fullName);
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerHolder<UserProfile> holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }
}
