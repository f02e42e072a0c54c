package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.extensions.ViewGroupExt;
import com.vk.emoji.Emoji;
import com.vk.im.engine.models.attaches.AttachMarket;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.views.msg.MsgPartSnippetView;

/**
 * Shows a market attachment as a large snippet view with its image list, title and price.
 * createView inflates the view, loads the fallback description string and attaches click and
 * long-click listeners. bind, which must come after it, stores the current callback, message,
 * nested message and attachment, then fills the view. The listeners read those stored fields when
 * the event fires, so after recycling they report the item from the latest bind.
 */
public class MsgPartMarketLargeHolder extends MsgPartHolderBase {
    private AttachMarket attachMarket;
    private MsgListAdapterCallback callback;
    private Msg msg;
    private String marketDescText;
    private MsgPartSnippetView snippetView;
    private NestedMsg nestedMsg;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Resources res = parent.getContext().getResources();
        this.snippetView = (MsgPartSnippetView) inflater.inflate(R.layout.vkim_msg_part_market_large, parent, false);
        // This description text replaces the title for any market item whose title is null or
        // empty.
        this.marketDescText = res.getString(R.string.vkim_msg_list_market_desc);
        ViewGroupExt.setOnClickListener(this.snippetView, new View.OnClickListener() {
            public void onClick(View v) {
                // A click is ignored while no callback has been bound.
                if (MsgPartMarketLargeHolder.this.callback != null) {
                    MsgPartMarketLargeHolder.this.callback.onAttachClick(MsgPartMarketLargeHolder.this.msg, MsgPartMarketLargeHolder.this.nestedMsg, MsgPartMarketLargeHolder.this.attachMarket);
                }
            }
        });
        this.snippetView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning false here leaves the long press unconsumed when nobody is listening.
                if (MsgPartMarketLargeHolder.this.callback == null) {
                    return false;
                }
                MsgPartMarketLargeHolder.this.callback.onAttachLongClick(MsgPartMarketLargeHolder.this.msg, MsgPartMarketLargeHolder.this.nestedMsg, MsgPartMarketLargeHolder.this.attachMarket);
                return true;
            }
        });
        return this.snippetView;
    }

    @Override
    public void bind(MsgPartHolderBindArgs data) {
        this.callback = data.callback;
        this.msg = data.msg;
        this.nestedMsg = data.nestedMsg;
        // The cast fails with ClassCastException if the bound attachment is not an AttachMarket.
        this.attachMarket = (AttachMarket) data.attach;
        this.snippetView.setImageList(this.attachMarket.getImageList());
        // Emoji replacement runs only on a non-empty title. The fallback resource string is passed
        // unchanged.
        this.snippetView.setTitle(TextUtils.isEmpty(this.attachMarket.getTitle()) ? this.marketDescText : Emoji.getInstance().replaceEmoji(this.attachMarket.getTitle()), 1);
        this.snippetView.setPriceText(this.attachMarket.getPrice());
        bindCommon(data, this.snippetView);
    }
}
