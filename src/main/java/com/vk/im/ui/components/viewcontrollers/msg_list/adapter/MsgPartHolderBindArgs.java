package com.vk.im.ui.components.viewcontrollers.msg_list.adapter;

import com.vk.im.engine.models.attaches.Attach;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;

/** What a message part is bound to: the message (or the nested one it sits in), its attach and the list's callback. */
public class MsgPartHolderBindArgs {
    public MsgListAdapterCallback callback;
    public Msg msg;
    public NestedMsg nestedMsg;
    public Attach attach;
}
