/*
 * Stores the two argument strings in onCreate, gives the open button its click handler in
 * onCreateView, and in onActivityResult passes an OK result for request 150 straight through as
 * the picker's own result before finishing.
 */
package com.vk.attachpicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.vk.core.fragments.BaseFragment;

/**
 * The attach picker's graffiti tab: its button opens GraffitiActivity (request 150) with the
 * arguments' "graffiti_avatar" and "graffiti_title"; the drawn graffiti ends the picker as its result.
 */
public class GraffitiFragment extends BaseFragment {
    /**
     * Both stay null when there are no arguments or the keys are absent; the static getters below
     * expose them to code outside this class.
     */
    private String avatar;
    private String title;

    static String getAvatar(GraffitiFragment fragment) {
        return fragment.avatar;
    }

    static String getTitle(GraffitiFragment fragment) {
        return fragment.title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            avatar = getArguments().getString("graffiti_avatar");
            title = getArguments().getString("graffiti_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attach_graffiti, container, false);
        view.findViewById(R.id.attach_graffiti_open).setOnClickListener(new GraffitiFragment$1(this));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled drawing or any other request code leaves the tab open; data is passed on
        // unchanged, even when it is null.
        if (requestCode == 150 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
