/*
 * The shared text is read from the intent, and then up to 50 of the user's main dialogs are loaded
 * from the messages engine into two parallel lists: dialogs holds the Dialog objects, titles their
 * names, and the adapter shows titles. A tap on row n sends to dialogs.get(n), so both lists must
 * stay in step. The load is disposed when the screen is destroyed.
 */
package com.dalsaza.lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.commands.dialogs.DialogsHistoryExtGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.models.Profile;
import com.vk.im.engine.models.PeerType;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistoryExt;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Sharing into the app: another app's text (ACTION_SEND) goes as a message to the dialog picked from
 * the user's dialogs; the screen closes once it is sent, or when the sending is cancelled.
 */
public class SendActivity extends AppCompatActivity {
    private final List<Dialog> dialogs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Disposable load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.send_title);
        setContentView(R.layout.send_activity);
        ListView list = findViewById(R.id.send_dialogs);
        TextView status = findViewById(R.id.send_status);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        String text = getSharedText();
        // With no text, no click listener is set and nothing loads, so the rows stay empty and the
        // notice stays on screen.
        if (TextUtils.isEmpty(text)) {
            status.setText(R.string.send_nothing);
            return;
        }
        list.setOnItemClickListener((parent, view, position, id) -> new SendActivity$ProgressTask(this, dialogs.get(position).getId(), text).start());
        status.setText(R.string.loading);
        // The first 50 dialogs of the main filter are requested from the actual source; an error
        // shows its message in the status line.
        load = ImEngineHolder.get().submit(new DialogsHistoryExtGetCmd(new DialogsHistoryGetArgs(Weight.initial(), DialogsFilter.MAIN, 50, Source.ACTUAL, true, this)))
                .subscribe(this::showDialogs, error -> status.setText(error.getMessage()));
    }

    /** The shared text, with the subject above it when there is one. */
    private String getSharedText() {
        Intent intent = getIntent();
        if (!Intent.ACTION_SEND.equals(intent.getAction())) {
            return null;
        }
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (TextUtils.isEmpty(subject)) {
            return text != null ? text.toString() : null;
        }
        // For example, the subject "Hi" and the text "there" give "Hi\nthere"; a subject without
        // text is returned alone, and with no subject the text, or null, is returned.
        return text != null ? subject + "\n" + text : subject;
    }

    private void showDialogs(DialogsHistoryExt history) {
        dialogs.clear();
        titles.clear();
        for (Dialog dialog : history.getHistory().list) {
            // A dialog whose name can't be found is still listed with an empty title, so each row
            // keeps matching its entry in dialogs.
            String title = "";
            // A chat takes its title from its chat settings; any other dialog uses the profile
            // found by the dialog's id.
            if (dialog.getPeerType() == PeerType.CHAT && dialog.getChatSettings() != null) {
                title = dialog.getChatSettings().getTitle();
            } else {
                Profile profile = history.getProfiles().getProfile(dialog.getId());
                if (profile != null) {
                    title = profile.getName();
                }
            }
            dialogs.add(dialog);
            titles.add(title);
        }
        ((TextView) findViewById(R.id.send_status)).setText(dialogs.isEmpty() ? getString(R.string.send_no_dialogs) : "");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // load stays null when there was nothing to share, because no request was made.
        if (load != null) {
            load.dispose();
        }
        super.onDestroy();
    }
}
