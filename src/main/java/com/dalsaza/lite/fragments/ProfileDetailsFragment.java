/*
 * Shows profile details. The Builder packs the uid under KEY_ID. onCreateView sets up the toolbar,
 * attaches an adapter over items, then starts UsersGetFull. On success the factory's rows are
 * appended to items and the adapter is notified. Each row holder is given the fragment itself,
 * which exposes getRowContext and startRowIntent. The load is disposed in onDestroyView.
 */
package com.dalsaza.lite.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.api.users.UsersGetFull;
import com.vk.core.fragments.BaseFragment;
import com.vk.navigation.Navigator;
import com.vk.profile.adapter.factory.details.DetailsItemsFactory;
import com.vk.profile.data.DetailsItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** A user's profile details: the rows that DetailsItemsFactory builds, a tap on a row starts its intent. */
public class ProfileDetailsFragment extends BaseFragment {
    /**
     * The same key is written by the Builder and read back in onCreateView.
     */
    private static final String KEY_ID = "id";
    /**
     * Empty until the profile arrives; the adapter reads rows from it by position.
     */
    private final List<DetailsItem> items = new ArrayList<>();
    private Disposable load;

    public static class Builder extends Navigator {
        public Builder(int uid) {
            super(ProfileDetailsFragment.class, args(uid));
        }

        private static Bundle args(int uid) {
            Bundle args = new Bundle();
            args.putInt(KEY_ID, uid);
            return args;
        }
    }

    /** The screen's context, for its rows. */
    public Context getRowContext() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return requireContext();
    }

    /** Starts a row's intent. */
    public void startRowIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_details_fragment, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile_details);
        toolbar.setNavigationIcon(R.drawable.ic_components_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(new RecyclerView.Adapter<ProfileDetailsHolder>() {
            @Override
            public ProfileDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses the same holder type, built around the fragment rather than the
                // parent view; viewType is ignored.
                return new ProfileDetailsHolder(ProfileDetailsFragment.this);
            }

            @Override
            public void onBindViewHolder(ProfileDetailsHolder holder, int position) {
                holder.bind(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // The request starts only after the adapter is attached, so its result can notify that
        // adapter.
        load = new UsersGetFull(getArguments().getInt(KEY_ID)).toUiObservable().subscribe(profile -> {
            items.addAll(DetailsItemsFactory.buildDetailsItems(requireContext(), profile));
            list.getAdapter().notifyDataSetChanged();
        }, e -> {
            // On failure the throwable's toString appears in a long toast, and the list stays
            // empty.
            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // load is always assigned in onCreateView, so it is non-null here. Disposing it stops
        // results from reaching a view that is gone.
        load.dispose();
        super.onDestroyView();
    }
}
