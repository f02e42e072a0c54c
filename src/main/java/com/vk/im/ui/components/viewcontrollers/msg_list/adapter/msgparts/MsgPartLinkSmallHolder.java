/*
 * Shows a link attachment as a two-row icon view. The first row holds the link title with emoji
 * replaced, and the second holds the site name taken from the URL. createView must run before
 * bind, because bind writes into the view it inflates and uses the fallback title it loads. Click
 * and long-click listeners are set up once per view. They read the callback, message, nested
 * message and attachment at event time, so a recycled view always reports whatever the latest bind
 * stored.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.extensions.ViewGroupExt;
import com.vk.emoji.Emoji;
import com.vk.im.engine.models.attaches.AttachLink;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.formatters.SiteNameExtractor;
import com.vk.im.ui.views.msg.MsgPartIconTwoRowView;

public class MsgPartLinkSmallHolder extends MsgPartHolderBase {
    private AttachLink attachLink;
    private MsgListAdapterCallback callback;
    private MsgPartIconTwoRowView iconTwoRowView;
    private Msg msg;
    private NestedMsg nestedMsg;
    private String singleLinkTitle;
    /**
     * This buffer is reused by every bind instead of building a new string for each subtitle.
     */
    private StringBuilder subtitleBuffer;

    public MsgPartLinkSmallHolder() {
        this.subtitleBuffer = new StringBuilder();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Resources res = parent.getContext().getResources();
        // Passing false for attachToRoot leaves adding the view to the list's own code. The cast
        // needs the layout's root to be a MsgPartIconTwoRowView.
        this.iconTwoRowView = (MsgPartIconTwoRowView) inflater.inflate(R.layout.vkim_msg_part_link_small, parent, false);
        // The listener reads the holder's fields when the click happens, not when it is created,
        // so it sees the latest bind. It does nothing while no callback is set.
        ViewGroupExt.setOnClickListener(this.iconTwoRowView, new View.OnClickListener() {
            public void onClick(View v) {
                if (MsgPartLinkSmallHolder.this.callback != null) {
                    MsgPartLinkSmallHolder.this.callback.onAttachClick(MsgPartLinkSmallHolder.this.msg, MsgPartLinkSmallHolder.this.nestedMsg, MsgPartLinkSmallHolder.this.attachLink);
                }
            }
        });
        this.iconTwoRowView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning false without a callback leaves the long press unhandled rather than
                // silently swallowing it.
                if (MsgPartLinkSmallHolder.this.callback == null) {
                    return false;
                }
                MsgPartLinkSmallHolder.this.callback.onAttachLongClick(MsgPartLinkSmallHolder.this.msg, MsgPartLinkSmallHolder.this.nestedMsg, MsgPartLinkSmallHolder.this.attachLink);
                return true;
            }
        });
        // This string is loaded once per view and serves as the title whenever a bound link has no
        // title.
        this.singleLinkTitle = res.getString(R.string.vkim_msg_link_single);
        return this.iconTwoRowView;
    }

    @Override
    public void bind(MsgPartHolderBindArgs data) {
        this.callback = data.callback;
        this.msg = data.msg;
        this.nestedMsg = data.nestedMsg;
        // The cast throws ClassCastException if the bind arguments carry any attachment other than
        // AttachLink.
        this.attachLink = (AttachLink) data.attach;
        // TextUtils.isEmpty is true for both null and "", so either case shows the fallback title.
        if (TextUtils.isEmpty(this.attachLink.getTitle())) {
            this.iconTwoRowView.setTitleText(this.singleLinkTitle);
        } else {
            this.iconTwoRowView.setTitleText(Emoji.getInstance().replaceEmoji(this.attachLink.getTitle()));
        }
        // Resetting the length to zero empties the shared buffer, so no text from the previously
        // bound link remains before the extractor fills it.
        this.subtitleBuffer.setLength(0);
        SiteNameExtractor.extract(this.attachLink.getUrl(), this.subtitleBuffer);
        this.iconTwoRowView.setSubtitleText(this.subtitleBuffer);
        bindCommon(data, this.iconTwoRowView);
    }
}
