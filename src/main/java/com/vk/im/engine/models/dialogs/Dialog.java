/*
 * Keeps the state of one dialog in mutable fields with defaults and moves that state through the
 * Serializer. The Serializer constructor reads the fields in exactly the order serializeTo writes
 * them, so the two must change together. The fields peerId through meta are only set through their
 * setters, and equals does not compare them either. Read-only helpers derive the peer type from
 * id, and derive from chatSettings whether the account is still in the dialog.
 */
package com.vk.im.engine.models.dialogs;

import com.vk.core.serialize.Serializer;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.MsgRequestStatus;
import com.vk.im.engine.models.PeerType;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.conversations.BotKeyboard;
import com.vk.im.engine.models.messages.DraftMsg;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.PinnedMsg;
import com.vk.im.engine.utils.ImDialogsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A dialog as the dialogs list and the chat screen show it: its read marks, unread count,
 * notification settings, chat settings, pinned message, bot keyboard, draft and message request
 * state. The id is the peer's dialog id (see ImDialogsUtils).
 */
public class Dialog extends Serializer.StreamParcelableAdapter {
    /**
     * Builds a Dialog from a Serializer when a Dialog is read back from the stream.
     */
    public static final Serializer.ParcelableCreator<Dialog> CREATOR = new DialogCreator();
    private int id = 0;
    /**
     * Only the weight's long value is stored; the Serializer constructor rebuilds it with new
     * Weight(long).
     */
    private Weight weight = Weight.empty();
    private int readTillInMsgId = 0;
    private int readTillOutMsgId = 0;
    private int lastMsgId = 0;
    /**
     * The stream stores this as a plain int, and nothing here keeps it at or above zero.
     */
    private int countUnread = 0;
    private long notificationsDisabledUntil = 0;
    private boolean notificationsIsUseSound = true;
    /**
     * When a dialog is read, WritePermission.fromId maps any unknown code to ENABLED, so ENABLED
     * is both the default and the fallback.
     */
    private WritePermission writePermission = WritePermission.ENABLED;
    /**
     * Null means no chat settings are known. isWritable treats null as still writable.
     */
    private ChatSettings chatSettings = null;
    private boolean pinnedMsgVisible = false;
    private PinnedMsg pinnedMsg = null;
    private ConversationBar bar = null;
    private boolean keyboardVisible = false;
    private BotKeyboard keyboard = null;
    /**
     * Starts as the shared empty DraftMsg instance, not a fresh one per dialog.
     */
    private DraftMsg draft = DraftMsg.emptyDraft();
    private boolean markedUnread = false;
    private MsgRequestStatus msgRequestStatus = MsgRequestStatus.NONE;
    /**
     * The getter returns this same list object, so a caller's changes to it show up in equals and
     * serializeTo. It is written as an int array, so a null element fails when it is unboxed.
     */
    private List<Integer> mentionMsgIds = new ArrayList<Integer>();
    // What a dialog made from the API's model has besides (ImDialogsExt.fromApiModel); not written.
    private int peerId = 0;
    private String title = "";
    private Msg lastMessage = null;
    private boolean pinned = false;
    private boolean archived = false;
    private int flags = 0;
    private String extra = "";
    private String meta = "";

    public Dialog() {
    }

    /** Reads the fields in the order serializeTo writes them. */
    public Dialog(Serializer s) {
        // Each read here must line up, in type and position, with the matching write in
        // serializeTo. Reordering or skipping one shifts every later value.
        id = s.readInt();
        weight = new Weight(s.readLong());
        readTillInMsgId = s.readInt();
        readTillOutMsgId = s.readInt();
        lastMsgId = s.readInt();
        countUnread = s.readInt();
        notificationsDisabledUntil = s.readLong();
        notificationsIsUseSound = s.readBoolean();
        // An unknown stored code falls back to ENABLED, per WritePermission.fromId.
        writePermission = WritePermission.fromId(s.readInt());
        chatSettings = s.readStreamParcelable(ChatSettings.class.getClassLoader());
        pinnedMsgVisible = s.readBoolean();
        pinnedMsg = s.readStreamParcelable(PinnedMsg.class.getClassLoader());
        bar = s.readStreamParcelable(ConversationBar.class.getClassLoader());
        keyboardVisible = s.readBoolean();
        keyboard = s.readStreamParcelable(BotKeyboard.class.getClassLoader());
        draft = s.readStreamParcelable(DraftMsg.class.getClassLoader());
        markedUnread = s.readBoolean();
        msgRequestStatus = MsgRequestStatus.fromValue(s.readInt());
        // Turns the stored int array back into a new ArrayList; an empty array gives an empty
        // list.
        mentionMsgIds = toList(s.readIntArray());
    }

    @Override
    public void serializeTo(Serializer s) {
        // The write order is the stored layout that the Serializer constructor reads. A new field
        // must be added at the same position in both places.
        s.writeInt(id);
        s.writeLong(weight.getValue());
        s.writeInt(readTillInMsgId);
        s.writeInt(readTillOutMsgId);
        s.writeInt(lastMsgId);
        s.writeInt(countUnread);
        s.writeLong(notificationsDisabledUntil);
        s.writeBoolean(notificationsIsUseSound);
        s.writeInt(writePermission.getId());
        s.writeStreamParcelable(chatSettings);
        s.writeBoolean(pinnedMsgVisible);
        s.writeStreamParcelable(pinnedMsg);
        s.writeStreamParcelable(bar);
        s.writeBoolean(keyboardVisible);
        s.writeStreamParcelable(keyboard);
        s.writeStreamParcelable(draft);
        s.writeBoolean(markedUnread);
        s.writeInt(msgRequestStatus.getValue());
        // Copies the boxed list into a primitive array first, because the Serializer writes int
        // arrays.
        s.writeIntArray(toArray(mentionMsgIds));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Weight getWeight() {
        return weight;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public int getReadTillInMsgId() {
        return readTillInMsgId;
    }

    public void setReadTillInMsgId(int readTillInMsgId) {
        this.readTillInMsgId = readTillInMsgId;
    }

    public int getReadTillOutMsgId() {
        return readTillOutMsgId;
    }

    public void setReadTillOutMsgId(int readTillOutMsgId) {
        this.readTillOutMsgId = readTillOutMsgId;
    }

    public int getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(int lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getCountUnread() {
        return countUnread;
    }

    public void setCountUnread(int countUnread) {
        this.countUnread = countUnread;
    }

    public long getNotificationsDisabledUntil() {
        return notificationsDisabledUntil;
    }

    public void setNotificationsDisabledUntil(long notificationsDisabledUntil) {
        this.notificationsDisabledUntil = notificationsDisabledUntil;
    }

    public boolean getNotificationsIsUseSound() {
        return notificationsIsUseSound;
    }

    public void setNotificationsIsUseSound(boolean notificationsIsUseSound) {
        this.notificationsIsUseSound = notificationsIsUseSound;
    }

    public WritePermission getWritePermission() {
        return writePermission;
    }

    public void setWritePermission(WritePermission writePermission) {
        this.writePermission = writePermission;
    }

    public ChatSettings getChatSettings() {
        return chatSettings;
    }

    public void setChatSettings(ChatSettings chatSettings) {
        this.chatSettings = chatSettings;
    }

    public boolean isPinnedMsgVisible() {
        return pinnedMsgVisible;
    }

    public void setPinnedMsgVisible(boolean pinnedMsgVisible) {
        this.pinnedMsgVisible = pinnedMsgVisible;
    }

    public PinnedMsg getPinnedMsg() {
        return pinnedMsg;
    }

    public void setPinnedMsg(PinnedMsg pinnedMsg) {
        this.pinnedMsg = pinnedMsg;
    }

    public ConversationBar getBar() {
        return bar;
    }

    public void setBar(ConversationBar bar) {
        this.bar = bar;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public BotKeyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(BotKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public DraftMsg getDraft() {
        return draft;
    }

    public void setDraft(DraftMsg draft) {
        this.draft = draft;
    }

    public boolean isMarkedUnread() {
        return markedUnread;
    }

    public void setMarkedUnread(boolean markedUnread) {
        this.markedUnread = markedUnread;
    }

    public MsgRequestStatus getMsgRequestStatus() {
        return msgRequestStatus;
    }

    public void setMsgRequestStatus(MsgRequestStatus msgRequestStatus) {
        this.msgRequestStatus = msgRequestStatus;
    }

    public List<Integer> getMentionMsgIds() {
        return mentionMsgIds;
    }

    public void setMentionMsgIds(List<Integer> mentionMsgIds) {
        this.mentionMsgIds = mentionMsgIds;
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Msg getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Msg lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    /** What the peer lets the account do: write or not. */
    public WritePermission getPermissions() {
        // Returns the same value as getWritePermission.
        return writePermission;
    }

    public PeerType getPeerType() {
        // The peer type comes from the dialog id alone, through ImDialogsUtils, and no field
        // stores it.
        return ImDialogsUtils.getPeerType(id);
    }

    /** Whether the dialog is a group chat (a chat's peer id), whose messages come from several members. */
    public boolean isGroup() {
        // Only PeerType.CHAT counts as a group; every other peer type gives false.
        return getPeerType() == PeerType.CHAT;
    }

    /** Whether the account is still in the dialog: in a chat, neither kicked nor gone. */
    public boolean isWritable() {
        // A null chatSettings gives true. Otherwise the result is false as soon as either isKicked
        // or isLeft is true; for example, kicked=false and left=true gives false.
        return chatSettings == null || !(chatSettings.isKicked() || chatSettings.isLeft());
    }

    /** Whether [member] takes part in the dialog now; any known member does outside chats. */
    public boolean isMemberOf(Member member) {
        // A null member or a member of type UNKNOWN gives false before isWritable is checked. Any
        // other member follows isWritable.
        return member != null && !member.isType(MemberType.UNKNOWN) && isWritable();
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        // Unboxes each element in list order; a null element throws a NullPointerException.
        for (int i = 0; i < array.length; i++) array[i] = list.get(i);
        return array;
    }

    private static List<Integer> toList(int[] array) {
        List<Integer> list = new ArrayList<>(array.length);
        // Boxes each value into a list sized to the array, keeping the array's order.
        for (int value : array) list.add(value);
        return list;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof lets subclasses of Dialog compare equal to a Dialog that has the same field
        // values.
        if (!(other instanceof Dialog)) return false;
        Dialog d = (Dialog) other;
        // Compares the serialized fields only, so two dialogs that differ only in peerId, title,
        // lastMessage, pinned, archived, flags, extra or meta are equal.
        return id == d.id && Objects.equals(weight, d.weight) && readTillInMsgId == d.readTillInMsgId &&
                readTillOutMsgId == d.readTillOutMsgId && lastMsgId == d.lastMsgId &&
                countUnread == d.countUnread && notificationsDisabledUntil == d.notificationsDisabledUntil &&
                notificationsIsUseSound == d.notificationsIsUseSound &&
                Objects.equals(writePermission, d.writePermission) &&
                Objects.equals(chatSettings, d.chatSettings) && pinnedMsgVisible == d.pinnedMsgVisible &&
                Objects.equals(pinnedMsg, d.pinnedMsg) && Objects.equals(bar, d.bar) &&
                keyboardVisible == d.keyboardVisible && Objects.equals(keyboard, d.keyboard) &&
                Objects.equals(draft, d.draft) && markedUnread == d.markedUnread &&
                Objects.equals(msgRequestStatus, d.msgRequestStatus) &&
                Objects.equals(mentionMsgIds, d.mentionMsgIds);
    }

    @Override
    public int hashCode() {
        // Hashes six of the fields that equals compares, so equal dialogs always get the same
        // hash.
        return Objects.hash(id, weight, lastMsgId, countUnread, pinnedMsg, draft);
    }

    @Override
    public String toString() {
        // Prints only four fields, which keeps large members such as draft and keyboard out of
        // logs.
        return "Dialog(id=" + id + ", weight=" + weight + ", lastMsgId=" + lastMsgId + ", countUnread=" + countUnread + ")";
    }
}
