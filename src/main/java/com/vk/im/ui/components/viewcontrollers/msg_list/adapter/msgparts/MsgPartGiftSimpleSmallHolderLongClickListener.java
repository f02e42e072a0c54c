/*
 * Handles a long press on a small simple gift attachment by passing the holder's message, nested
 * message and attachment to the holder's callback, which is read through static accessors on the
 * holder.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.view.View;

class MsgPartGiftSimpleSmallHolderLongClickListener implements View.OnLongClickListener {
    final MsgPartGiftSimpleSmallHolder holder;

    MsgPartGiftSimpleSmallHolderLongClickListener(MsgPartGiftSimpleSmallHolder msgPartGiftSimpleSmallHolder) {
        this.holder = msgPartGiftSimpleSmallHolder;
    }

    public boolean onLongClick(View v) {
        // With no callback set, returning false leaves the long press unconsumed, so Android
        // treats it as unhandled.
        if (MsgPartGiftSimpleSmallHolder.getCallback(this.holder) == null) {
            return false;
        }
        MsgPartGiftSimpleSmallHolder.getCallback(this.holder).onAttachLongClick(MsgPartGiftSimpleSmallHolder.getMsg(this.holder), MsgPartGiftSimpleSmallHolder.getNestedMsg(this.holder), MsgPartGiftSimpleSmallHolder.getAttach(this.holder));
        return true;
    }
}
