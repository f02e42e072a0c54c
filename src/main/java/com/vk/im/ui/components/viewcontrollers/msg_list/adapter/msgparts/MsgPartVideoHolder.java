/*
 * Shows a video attach as a preview image, a title and a formatted length, in one view that is
 * tappable as a whole. createView finds the child views and sets the listeners once. bind stores
 * the callback, message, nested message and attach in fields, which the tap listener reads
 * directly and the long-click listener reads through the static getters. Each bind also converts
 * the video's previews into an image list for the preview view.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.core.util.DurationFormatter;
import com.vk.im.engine.models.Image;
import com.vk.im.engine.models.ImageList;
import com.vk.im.engine.models.VideoPreview;
import com.vk.im.engine.models.attaches.AttachVideo;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.views.FrescoImageView;

/** A video in a message: its preview, title and length; a tap or a long press reports the video. */
public class MsgPartVideoHolder extends MsgPartHolderBase {
    /**
     * One formatter per holder, reused on every bind.
     */
    private final DurationFormatter durationFormatter = new DurationFormatter();
    private View view;
    private FrescoImageView previewView;
    private TextView titleView;
    private TextView durationView;
    private MsgListAdapterCallback callback;
    private Msg msg;
    private NestedMsg nestedMsg;
    private AttachVideo attach;

    static MsgListAdapterCallback getCallback(MsgPartVideoHolder holder) {
        return holder.callback;
    }

    static Msg getMsg(MsgPartVideoHolder holder) {
        return holder.msg;
    }

    static NestedMsg getNestedMsg(MsgPartVideoHolder holder) {
        return holder.nestedMsg;
    }

    static AttachVideo getAttach(MsgPartVideoHolder holder) {
        return holder.attach;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // createView has to run before bind, which writes into these child views.
        view = inflater.inflate(R.layout.vkim_msg_part_video, parent, false);
        previewView = view.findViewById(R.id.vkim_video_preview);
        titleView = view.findViewById(R.id.vkim_video_title);
        durationView = view.findViewById(R.id.vkim_video_duration);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the fields at tap time, so it reports whatever bind stored last. With no
                // callback the tap does nothing.
                if (callback != null) {
                    callback.onAttachClick(msg, nestedMsg, attach);
                }
            }
        });
        view.setOnLongClickListener(new MsgPartVideoHolderLongClickListener(this));
        return view;
    }

    @Override
    public void bind(MsgPartHolderBindArgs data) {
        callback = data.callback;
        msg = data.msg;
        nestedMsg = data.nestedMsg;
        // Only video attaches may be bound here; the cast throws for any other type.
        attach = (AttachVideo) data.attach;
        // Each preview becomes an Image with the same width, height and url. Two previews of 320
        // by 240 and 640 by 480 give a list of two, and no previews give an empty list.
        ImageList previews = new ImageList();
        for (VideoPreview preview : attach.getPreviews()) {
            previews.add(new Image(preview.getWidth(), preview.getHeight(), preview.getUrl()));
        }
        previewView.setRemoteImage(previews);
        titleView.setText(attach.getTitle());
        durationView.setText(durationFormatter.format(attach.getDuration()));
        // Made visible only after every child view has its value.
        bindCommon(data, view);
    }
}
