/*
 * Shows a simple gift's picture inside a message bubble. createView builds the image once and sets
 * listeners that read the holder's fields at tap time. Each bind replaces those fields, so a tap
 * reports the last bound message and attach. The long-click listener receives the holder itself,
 * and the static getters read the same fields from outside the class.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.im.engine.models.attaches.AttachGiftSimple;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.views.FrescoImageView;

/** A gift in a message: its picture; a tap or a long press reports the gift. */
public class MsgPartGiftSimpleSmallHolder extends MsgPartHolderBase {
    /**
     * Set in createView. bind draws into it, so createView has to run first.
     */
    private FrescoImageView imageView;
    private MsgListAdapterCallback callback;
    private Msg msg;
    private NestedMsg nestedMsg;
    private AttachGiftSimple attach;

    static MsgListAdapterCallback getCallback(MsgPartGiftSimpleSmallHolder holder) {
        return holder.callback;
    }

    static Msg getMsg(MsgPartGiftSimpleSmallHolder holder) {
        return holder.msg;
    }

    static NestedMsg getNestedMsg(MsgPartGiftSimpleSmallHolder holder) {
        return holder.nestedMsg;
    }

    static AttachGiftSimple getAttach(MsgPartGiftSimpleSmallHolder holder) {
        return holder.attach;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The layout's root is the image view itself, so the inflated view is cast directly.
        imageView = (FrescoImageView) inflater.inflate(R.layout.vkim_msg_part_gift_small, parent, false);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps before the first bind, or with no callback set, do nothing.
                if (callback != null) {
                    callback.onAttachClick(msg, nestedMsg, attach);
                }
            }
        });
        imageView.setOnLongClickListener(new MsgPartGiftSimpleSmallHolderLongClickListener(this));
        return imageView;
    }

    @Override
    public void bind(MsgPartHolderBindArgs data) {
        callback = data.callback;
        msg = data.msg;
        nestedMsg = data.nestedMsg;
        // Only gift attaches may be bound here; any other attach type makes this cast throw.
        attach = (AttachGiftSimple) data.attach;
        imageView.setRemoteImage(attach.getImageList());
        // Made visible after the picture is set.
        bindCommon(data, imageView);
    }
}
