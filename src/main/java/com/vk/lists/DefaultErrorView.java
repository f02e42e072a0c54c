/*
 * Lays out an error text centred above a retry button and passes the button to bindRetry, so a tap
 * reaches the retry listener set on this view.
 */
package com.vk.lists;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaza.lite.R;

/** A message and a retry button. */
public class DefaultErrorView extends AbstractErrorView {
    public final TextView errorText;
    public final Button errorButton;

    public DefaultErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        errorText.setText(R.string.lists_error);
        errorButton = new Button(context);
        errorButton.setText(R.string.lists_retry);
        addView(errorText);
        addView(errorButton);
        bindRetry(errorButton);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Replaces the default error string set in the constructor.
        errorText.setText(message);
    }
}
