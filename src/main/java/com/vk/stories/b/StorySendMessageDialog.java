/*
 * Builds the reply dialog in code. All three views start fully transparent. One text watcher is
 * shared by edits and by the show listener, and both queue AnimateButtonsRunnable with it. A send
 * passes only the author's id to StoryShare; sendDisposable blocks further sends while one is
 * pending.
 */
package com.vk.stories.b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.api.stories.StoryShare;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.stories.model.StoryEntry;

import java.util.Collections;

import io.reactivex.disposables.Disposable;

/**
 * A reply to a story: a message to its author with the story attached. The title and the field
 * fade in once the dialog shows; the send button stays dimmed while there is no text.
 */
public class StorySendMessageDialog extends Dialog {
    private final StoryEntry story;
    private final TextView secondaryView;
    private final EditText primaryView;
    private final TextView sendButton;
    /**
     * Set while a send is pending and after a successful one. A failure clears it so the user can
     * try again.
     */
    private Disposable sendDisposable;

    public StorySendMessageDialog(Context context, StoriesContainer container, StoryEntry story) {
        super(context);
        this.story = story;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Screen.dp(12);
        layout.setPadding(padding, padding, padding, padding);
        secondaryView = new TextView(context);
        secondaryView.setText(context.getString(R.string.story_reply_to, container.ownerName));
        primaryView = new EditText(context);
        primaryView.setId(R.id.story_reply_field);
        sendButton = new TextView(context);
        sendButton.setId(R.id.story_reply_send);
        sendButton.setText(R.string.story_share_send);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundColor(Color.rgb(0x2a, 0x5f, 0x9e));
        sendButton.setPadding(padding, padding, padding, padding);
        for (View view : new View[]{secondaryView, primaryView, sendButton}) {
            // Every view starts invisible. The fade-in depends on the runnable queued when the
            // dialog shows.
            view.setAlpha(0f);
            layout.addView(view);
        }
        setContentView(layout);
        // The same watcher goes to the field and to the show listener, so the runnable always
        // works from the latest text.
        StorySendMessageDialog$4 textListener = new StorySendMessageDialog$4(this);
        primaryView.addTextChangedListener(textListener);
        setOnShowListener(dialog -> sendButton.post(new AnimateButtonsRunnable(textListener)));
        sendButton.setOnClickListener(v -> send());
    }

    static View getPrimaryView(StorySendMessageDialog dialog) {
        return dialog.primaryView;
    }

    static View getSecondaryView(StorySendMessageDialog dialog) {
        return dialog.secondaryView;
    }

    static View getSendButton(StorySendMessageDialog dialog) {
        return dialog.sendButton;
    }

    /** Sends the text to the story's author; a failure shows its message and keeps the dialog. */
    private void send() {
        // Trimmed, so text of spaces only counts as empty and is not sent.
        String text = primaryView.getText().toString().trim();
        // Blocks a second tap while a send is pending.
        if (text.isEmpty() || sendDisposable != null) {
            return;
        }
        // The list holds one id, so the story goes only to its author, with the reply as the
        // message.
        sendDisposable = new StoryShare(Collections.singletonList(story.ownerId), story.getAttachment(), text)
                .toUiObservable()
                .subscribe(sent -> {
                    ToastUtils.show(getContext().getText(R.string.story_reply_sent));
                    dismiss();
                }, error -> {
                    // Clearing it lets the next tap of the button retry. The dialog stays open
                    // with the text kept.
                    sendDisposable = null;
                    ToastUtils.show(error.getMessage());
                });
    }
}
