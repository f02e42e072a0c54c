/*
 * Renders one announcement row in the live chat list. bind fills the avatar and text from an
 * event, and tapping the row opens a one-item dialog that asks the presenter to open the event
 * user's profile. The presenter is held weakly and must be set through setPresenter before a row
 * with a profile is tapped, because the menu dereferences it. At most one dialog is tracked:
 * opening a new menu or calling dismissDialog closes the current one.
 */
package com.dalsaza.lite.live.views.chat.items;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.core.util.Screen;
import com.vk.dto.live.LiveEventModel;
import com.vk.imageloader.view.VKCircleImageView;
import com.dalsaza.lite.R;
import com.dalsaza.lite.VKAlertDialog;
import com.dalsaza.lite.live.views.chat.ChatContract;
import com.dalsaza.lite.ui.LinkedTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Announce extends FrameLayout implements Releasable {

    private final VKCircleImageView avatar;
    private final LinkedTextView text;
    /**
     * Weak so the row does not keep the presenter alive; get() may return null once it is
     * collected, and then menu clicks do nothing.
     */
    private WeakReference<ChatContract.Presenter> presenter;
    private LiveEventModel event;
    private boolean isFromOwner;
    /**
     * True only when the last bound event had a user; it gates the profile menu.
     */
    private boolean hasProfile;
    /**
     * The menu currently shown, kept so it can be closed before a new one opens or when
     * dismissDialog is called.
     */
    private AlertDialog dialog;


    public Announce(Context context) {
        this(context, null);
    }

    public Announce(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Announce(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below resolve inside it.
        inflater.inflate(R.layout.vd_live_announce, this, true);
        text = findViewById(R.id.text);
        avatar = findViewById(R.id.avatar);

        // Recycler layout params let the row be added directly as a list item sized to its
        // content.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPadding(Screen.dp(12.f), Screen.dp(6.f), Screen.dp(12.f), Screen.dp(6.f));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.vd_live_announce_background));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfileMenu();
            }
        });
    }

    private void showProfileMenu() {
        if (hasProfile) {
            // items and tags are parallel lists. The dialog reports the tapped position and tags
            // maps it back to an action, so a new entry must go into both at the same index.
            final List<String> items = new ArrayList<>();
            final List<String> tags = new ArrayList<>();
            // Captured once when the menu opens; the click handler uses this snapshot rather than
            // reading the weak reference again.
            final ChatContract.Presenter listener = presenter.get();

            items.add(getContext().getString(R.string.go_to_profile));
            tags.add("profile");

            // Closes any earlier menu so repeated taps do not stack dialogs.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new VKAlertDialog.Builder(getContext()).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        switch (tags.get(which)) {
                            case "profile":
                                // event is the field, read at click time, so if the row is rebound
                                // while the dialog is open, the newer event's user is used.
                                listener.openProfile(event.userId);
                                break;
                        }
                    }
                }
            }).show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void bind(LiveEventModel event, boolean isLive) {
        this.event = event;
        this.isFromOwner = isLive;
        // Reset on every bind because rows are reused; a stale true would offer a profile for an
        // event without a user.
        this.hasProfile = false;

        // Events of type 8 bring their own image and caption
        if (event.type == 8) {
            if (event.image != null) {
                avatar.load(event.image);
            }

            if (event.caption != null) {
                text.setText(event.caption);
            }
        } else {
            if (event.user != null) {
                hasProfile = true;
                avatar.load(event.user.photo);
            } else if (event.group != null) {
                avatar.load(event.group.photo);
            }
            text.setText(event.text);
        }
    }

    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = new WeakReference<>(presenter);
    }
}
