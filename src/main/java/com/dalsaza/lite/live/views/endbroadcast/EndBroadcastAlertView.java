/*
 * The whole view is built in code: a vertical, centred, dark-grey column with a white question
 * above a red button. The listener field is package-private so that EndBroadcastPresenter can set
 * itself there.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;

/** Asks whether to end the user's own broadcast; its button goes to the listener. */
public class EndBroadcastAlertView extends LinearLayout {
    public interface Listener {
        void onButtonClick();
    }

    /**
     * This stays null until a presenter attaches.
     */
    Listener listener;

    public EndBroadcastAlertView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        TextView message = new TextView(context);
        message.setText(R.string.live_end_broadcast_question);
        message.setTextColor(Color.WHITE);
        addView(message);
        TextView button = new TextView(context);
        // The id lets the button be found with findViewById.
        button.setId(R.id.live_end_broadcast_button);
        button.setText(R.string.live_end_broadcast_button);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.RED);
        // The click handler is given this view, through which it reaches the listener.
        button.setOnClickListener(new EndBroadcastAlertView$2(this));
        addView(button);
    }
}
