package com.vk.stories;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.vk.api.stories.StoryShare;
import com.vk.api.stories.StoryShareTargets;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Sends a story (KEY_ATTACHMENT) to the chosen friends with an optional message; the search field
 * narrows the list by name.
 */
public class ShareStoryActivity extends AppCompatActivity {
    /**
     * The intent extra that holds the story's attachment string passed to StoryShare.
     */
    public static final String KEY_ATTACHMENT = "attachment";

    /**
     * Every friend the share-targets request returned. It is never filtered itself.
     */
    private final List<UserProfile> targets = new ArrayList<>();
    /**
     * The part of targets that matches the current query. It is the adapter's data.
     */
    private final List<UserProfile> shown = new ArrayList<>();
    /**
     * User ids of the checked friends. It is kept apart from shown, so a check survives when the
     * filter hides and later shows that friend again.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private ContentLoadingProgressBar progressView;
    private Disposable shareDisposable;
    private Disposable targetsDisposable;
    private EditText messageField;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.story_share);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        EditText search = new EditText(this);
        search.setId(R.id.story_share_search);
        search.setHint(R.string.story_share_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        root.addView(search);

        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.story_share_targets);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TargetsAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new KeyboardHidingScrollListener(this));
        // A height of 0 with weight 1 lets the list take all the space left between the search
        // field and the send row.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        messageField = new EditText(this);
        messageField.setHint(R.string.story_share_message);
        root.addView(messageField);
        Button send = new Button(this);
        send.setId(R.id.story_share_send);
        send.setText(R.string.story_share_send);
        send.setOnClickListener(v -> share());
        root.addView(send);
        progressView = new ContentLoadingProgressBar(this);
        // Hidden until share() starts a send.
        progressView.setVisibility(ContentLoadingProgressBar.GONE);
        root.addView(progressView);
        setContentView(root);

        // Loads the friends once. Failures go to StoryShareErrorHandler.
        targetsDisposable = new StoryShareTargets().toUiObservable().subscribe(profiles -> {
            targets.addAll(profiles);
            // Filtering with the field's current text makes a query typed before the load finished
            // apply to the new list.
            filter(search.getText().toString());
        }, new StoryShareErrorHandler(this));
    }

    /**
     * Keeps the profiles whose name contains the trimmed query, ignoring case. For example, " an "
     * becomes "an" and matches "Anna". An empty query is contained in every name, so it shows
     * everyone.
     */
    private void filter(String query) {
        shown.clear();
        for (UserProfile profile : targets) {
            if (profile.fullName.toLowerCase().contains(query.trim().toLowerCase())) {
                shown.add(profile);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void share() {
        // Does nothing when no friend is checked or when a send is already pending
        // (shareDisposable is set).
        if (chosen.isEmpty() || shareDisposable != null) {
            return;
        }
        progressView.show();
        // The message may be empty. Only the chosen list has to be non-empty.
        shareDisposable = new StoryShare(chosen, getIntent().getStringExtra(KEY_ATTACHMENT), messageField.getText().toString())
                .toUiObservable()
                .doOnError(error -> ToastUtils.show(error.getMessage()))
                .subscribe(sent -> {
                    progressView.hide();
                    ToastUtils.show(getText(R.string.story_share_sent));
                    finish();
                }, new ShareFailureHandler(this));
    }

    @Override
    protected void onDestroy() {
        // Always set by onCreate, so it needs no null check, unlike shareDisposable.
        targetsDisposable.dispose();
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        super.onDestroy();
    }

    static ContentLoadingProgressBar getProgressView(ShareStoryActivity activity) {
        return activity.progressView;
    }

    static void setShareDisposable(ShareStoryActivity activity, Disposable disposable) {
        activity.shareDisposable = disposable;
    }

    private class TargetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CheckedTextView view = new CheckedTextView(parent.getContext());
            // StateListDrawable uses the first state set that matches, and the empty set matches
            // every state. So the checked entry has to be added before it.
            StateListDrawable checkMark = new StateListDrawable();
            checkMark.addState(new int[]{android.R.attr.state_checked},
                    ContextCompat.getDrawable(parent.getContext(), android.R.drawable.checkbox_on_background));
            checkMark.addState(new int[0],
                    ContextCompat.getDrawable(parent.getContext(), android.R.drawable.checkbox_off_background));
            view.setCheckMarkDrawable(checkMark);
            int padding = Screen.dp(16);
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckedTextView view = (CheckedTextView) holder.itemView;
            UserProfile profile = shown.get(position);
            view.setText(profile.fullName);
            // Rows are recycled, so the check is set again from chosen on every bind.
            view.setChecked(chosen.contains(profile.uid));
            view.setOnClickListener(v -> {
                // The cast makes Java call remove(Object) and not remove(int index). remove
                // returns false when the id was not there, so the click adds it; a click toggles
                // the friend.
                if (!chosen.remove((Integer) profile.uid)) {
                    chosen.add(profile.uid);
                }
                // Reads the holder's position at click time, because the position given at bind
                // time can be out of date by then.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
