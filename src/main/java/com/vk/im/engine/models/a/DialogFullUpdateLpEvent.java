/*
 * Immutable event value naming one dialog by id, with equality, hashing and text form based only
 * on that id.
 */
package com.vk.im.engine.models.a;

public final class DialogFullUpdateLpEvent implements LpEvent {

    private final int dialogId;

    public DialogFullUpdateLpEvent(int dialogId) {
        this.dialogId = dialogId;
    }

    public final int getDialogId() {
        return this.dialogId;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Another instance of this class is equal exactly
        // when the dialog ids match, and null or any other type is unequal.
        if(this != other) {
            if(other instanceof DialogFullUpdateLpEvent) {
                DialogFullUpdateLpEvent event = (DialogFullUpdateLpEvent)other;
                boolean same;
                if(this.dialogId == event.dialogId) {
                    same = true;
                } else {
                    same = false;
                }

                if(same) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the id itself, consistent with equals: an event for dialog 42 hashes to 42.
        return this.dialogId;
    }

    @Override
    public String toString() {
        return "DialogFullUpdateLpEvent(dialogId=" + this.dialogId + ")";
    }
}
