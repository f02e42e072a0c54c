package com.vk.im.ui.components.dialogs_list;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.PeerType;
import com.vk.im.engine.models.Profile;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.models.typing.MsgComposing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the dialogs list presenter holds: the loaded dialogs with their profiles and flags, and the loads running. */
public class State {
    public Member member;
    public final Holder<DialogsHistory> dialogs = new Holder<>(new DialogsHistory());
    public final Holder<ProfilesInfo> profiles = new Holder<>(new ProfilesInfo());
    public final Map<Integer, List<? extends MsgComposing>> composing = new HashMap<>();
    public final SparseArray<CharSequence> msgBodies = new SparseArray<>();
    public SparseBooleanArray containsSending = new SparseBooleanArray();
    public SparseBooleanArray containsFailed = new SparseBooleanArray();
    public EntityValue<Integer> requestsCount;
    public boolean initLoading;
    public boolean moreLoading;
    public boolean moreLoadFailed;

    /** The rows to show: each dialog with its title (the chat's, else its peer's name) and latest message. */
    public List<DialogItem> getDialogsList() {
        List<DialogItem> items = new ArrayList<>();
        for (Dialog dialog : dialogs.get().list) {
            String title = titleOf(dialog, profiles.get());
            CharSequence body = msgBodies.get(dialog.getId(), "");
            items.add(new DialogItem(dialog, title, body, containsSending.get(dialog.getId()), containsFailed.get(dialog.getId())));
        }
        return items;
    }

    /** A dialog's title: the chat's, else its peer's name. */
    public static String titleOf(Dialog dialog, ProfilesInfo profiles) {
        if (dialog.getPeerType() == PeerType.CHAT && dialog.getChatSettings() != null) {
            return dialog.getChatSettings().getTitle();
        }
        Profile profile = profiles.getProfile(dialog.getId());
        return profile != null ? profile.getName() : "";
    }

    /** One value that a load replaces as a whole. */
    public static class Holder<T> {
        private T value;

        Holder(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
