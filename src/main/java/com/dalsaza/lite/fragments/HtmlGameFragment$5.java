/*
 * Callback for a leaderboard request. An error reports "fail" to the game fragment after the base
 * class's error handling. A non-empty result is stamped with its leaderboard type and shown in a
 * LeaderboardFragment dialog, with the game fragment as its listener.
 */
package com.dalsaza.lite.fragments;

import android.content.Context;
import android.os.Bundle;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.apps.AppsGetGameLeaderboard.LeaderboardData;
import com.dalsaza.lite.utils.L;

class HtmlGameFragment$5 extends SimpleCallback<LeaderboardData> {
    final int appId;
    final HtmlGameFragment htmlGameFragment;
    final int leaderboardType;

    /**
     * Mind the argument order: the first int becomes leaderboardType and the second becomes appId.
     */
    HtmlGameFragment$5(HtmlGameFragment fragment, Context context, int i, int i2) {
        super(context);
        this.htmlGameFragment = fragment;
        this.leaderboardType = i;
        this.appId = i2;
    }

    @Override
    public void onError(VKApiExecutionException ex) {
        super.onError(ex);
        HtmlGameFragment.onLeaderboardResult(this.htmlGameFragment, "fail");
    }

    @Override
    public void onSuccess(LeaderboardData data) {
        // An empty result, or no activity, reports "fail" and stops here.
        if (data.leaderboard.size() <= 0 || this.htmlGameFragment.getActivity() == null) {
            L.d(HtmlGameFragment.getLogTag(), "No data for leaderboard appId = " + this.appId);
            HtmlGameFragment.onLeaderboardResult(this.htmlGameFragment, "fail");
            return;
        }
        // The type is set before the data is put into the Bundle, so the dialog receives it.
        data.leaderboardType = this.leaderboardType;
        Bundle args = new Bundle();
        args.putParcelable("leaderboard_data", data);
        LeaderboardFragment fragment = new LeaderboardFragment();
        fragment.setArguments(args);
        // The listener is set on the field rather than passed through the arguments Bundle.
        fragment.listener = this.htmlGameFragment;
        fragment.show(this.htmlGameFragment.getActivity().getSupportFragmentManager(), "");
    }
}
