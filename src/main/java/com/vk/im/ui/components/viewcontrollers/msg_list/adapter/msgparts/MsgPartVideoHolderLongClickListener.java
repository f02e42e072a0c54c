/*
 * Handles a long press on a video attachment. It forwards the holder's message, nested message and
 * attachment to its callback, read through static accessors on the holder.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.view.View;

class MsgPartVideoHolderLongClickListener implements View.OnLongClickListener {
    final MsgPartVideoHolder holder;

    MsgPartVideoHolderLongClickListener(MsgPartVideoHolder msgPartVideoHolder) {
        this.holder = msgPartVideoHolder;
    }

    public boolean onLongClick(View  v) {
        // Without a callback it returns false, so the press stays unconsumed.
        if (MsgPartVideoHolder.getCallback(this.holder) == null) {
            return false;
        }
        MsgPartVideoHolder.getCallback(this.holder).onAttachLongClick(MsgPartVideoHolder.getMsg(this.holder), MsgPartVideoHolder.getNestedMsg(this.holder), MsgPartVideoHolder.getAttach(this.holder));
        return true;
    }
}
