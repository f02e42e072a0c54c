/*
 * Handles a tap on the invitations' title row. It builds one dialog row per invitation from the
 * sender's name and the game's title, then opens the game of the picked one. The list field refers
 * to the list it was given, so the dialog shows what that list holds at the time of the tap.
 */
package com.dalsaza.lite.fragments;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.games.GameAppHolder;
import com.vk.dto.games.GameRequest;

import java.util.ArrayList;

/** The invitations' title lists them all; a picked one opens its game. */
class GamesPageAdapter$1 implements View.OnClickListener {
    final GamesPageAdapter adapter;
    final ArrayList<GameRequest> requests;
    final String screenRef;
    final Activity activity;

    GamesPageAdapter$1(GamesPageAdapter adapter, ArrayList<GameRequest> requests, String screenRef, Activity activity) {
        this.adapter = adapter;
        this.requests = requests;
        this.screenRef = screenRef;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] rows = new String[requests.size()];
        for (int i = 0; i < rows.length; i++) {
            GameRequest request = requests.get(i);
            // A missing sender or app fills its slot with an empty string, so the row still
            // appears.
            rows[i] = activity.getString(R.string.games_request_title, request.from != null ? request.from.fullName : "",
                    request.app != null ? request.app.title : "");
        }
        new AlertDialog.Builder(activity).setTitle(R.string.games_requests).setItems(rows, (dialog, which) -> {
            // which indexes rows, and rows follow the order of requests. Unlike onRequestClicked,
            // picking here does not remove the invitation.
            if (requests.get(which).app != null) {
                GameAppHolder.openGame(activity, requests.get(which).app);
            }
        }).show();
    }
}
