package com.dalsaza.lite.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.vk.imageloader.view.VKImageView;

/**
 * A user's row: photo and name (R.id.photo, R.id.title), the online mark where the layout has one,
 * and taps: the row itself when clickable, the action icon (R.id.action) when it has one, both
 * reaching onClick.
 */
public class UserHolder<T extends UserProfile> extends RecyclerHolder<T> implements View.OnClickListener {
    private kotlin.jvm.functions.Function1<? super T, kotlin.Unit> clickListener;

    /** A clickable row (R.layout.user_item) whose taps and long presses go to onClick's and onLongClick's functions. */
    public static <T extends UserProfile> UserHolder<T> actionable(ViewGroup parent) {
        return new UserHolder<>(parent, R.layout.user_item, false, true, false);
    }

    public UserHolder<T> onClick(kotlin.jvm.functions.Function1<? super T, kotlin.Unit> listener) {
        clickListener = listener;
        return this;
    }

    public UserHolder<T> onLongClick(kotlin.jvm.functions.Function1<? super T, kotlin.Unit> listener) {
        itemView.setOnLongClickListener(v -> {
            listener.invoke(item);
            return true;
        });
        return this;
    }

    public UserHolder(ViewGroup parent, int layout, boolean showOnline, boolean clickable, boolean hasAction) {
        super(layout, parent);
        if (clickable) {
            itemView.setOnClickListener(this);
        }
        if (hasAction) {
            itemView.findViewById(R.id.action).setOnClickListener(this);
        }
    }

    /** The online mark for a photo of that size (dp), shown only while the user is online. */
    public static void bindOnlineStatus(ImageView onlineIcon, UserProfile user, int photoSize) {
        onlineIcon.setVisibility(user != null && user.online ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(T user) {
        super.bind(user);
        ((TextView) itemView.findViewById(R.id.title)).setText(user.fullName);
        ((VKImageView) itemView.findViewById(R.id.photo)).load(user.photo);
    }

    public android.content.res.Resources getResources() {
        return itemView.getResources();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null && item != null) {
            clickListener.invoke(item);
        }
    }
}
