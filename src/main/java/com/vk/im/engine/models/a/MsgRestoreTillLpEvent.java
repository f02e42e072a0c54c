/*
 * Immutable event value pairing a dialog id with a message id; both fields drive equality, hashing
 * and the text form.
 */
package com.vk.im.engine.models.a;

public final class MsgRestoreTillLpEvent implements LpEvent {

    private final int dialogId;
    private final int tillMsgVkId;

    public MsgRestoreTillLpEvent(int dialogId, int tillMsgVkId) {
        this.dialogId = dialogId;
        this.tillMsgVkId = tillMsgVkId;
    }

    public final int getDialogId() {
        return this.dialogId;
    }

    public final int getTillMsgVkId() {
        return this.tillMsgVkId;
    }

    @Override
    public boolean equals(Object other) {
        // True for the same reference, or for another instance of this class whose dialog id and
        // message id both match; null and other types give false.
        if(this != other) {
            if(other instanceof MsgRestoreTillLpEvent) {
                MsgRestoreTillLpEvent event = (MsgRestoreTillLpEvent)other;
                boolean same;
                if(this.dialogId == event.dialogId) {
                    same = true;
                } else {
                    same = false;
                }

                if(same) {
                    if(this.tillMsgVkId == event.tillMsgVkId) {
                        same = true;
                    } else {
                        same = false;
                    }

                    if(same) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Computes dialogId * 31 + tillMsgVkId in int arithmetic, which wraps on overflow. For
        // example, dialog 2 and message 5 hash to 67. Equal events always hash alike, but distinct
        // pairs can collide, such as (0, 31) and (1, 0).
        return this.dialogId * 31 + this.tillMsgVkId;
    }

    @Override
    public String toString() {
        return "MsgRestoreTillLpEvent(dialogId=" + this.dialogId + ", tillMsgVkId=" + this.tillMsgVkId + ")";
    }
}
