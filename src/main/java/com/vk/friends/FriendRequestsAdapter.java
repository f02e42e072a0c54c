/*
 * Keeps the loaded profiles in items and derives the displayed rows from them: rows holds at most
 * one Section, as a header at position 0, followed by every profile. Each change to items runs
 * rebuild, which refills rows and redraws the whole list. The view type follows the row's class,
 * and a Section binds its own header holder. A profile row's buttons report to actionListener with
 * the row's position; the counts and deferredItems are only held here for callers.
 */
package com.vk.friends;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.RequestUserProfile;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.functions.VoidF1;
import com.dalsaza.lite.functions.VoidF2Int;
import com.vk.common.widget.HeaderHolder;
import com.vk.imageloader.view.VKImageView;
import com.vk.lists.Clearable;
import com.vk.lists.NextFromHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests list: the incoming requests, then the suggestions, under the header of the
 * section that asks to head the list; the sections say where dividers go. A row answers its
 * request with its two buttons; once answered, it says how.
 */
public class FriendRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Clearable {

    /** A part of the list whose header the section places and binds. */
    public abstract static class Section {
        protected final FriendRequestsAdapter adapter;

        public Section(FriendRequestsAdapter adapter) {
            this.adapter = adapter;
        }

        /** Whether the header goes above the list's first row, that profile's. */
        public abstract boolean shouldShowAtTop(RequestUserProfile profile);

        /**
         * requestPosition is the header's row position, which rebuild always makes 0.
         */
        public abstract void bindHeader(RecyclerView.ViewHolder holder, int requestPosition);

        /** Whether a divider goes between two profiles' rows, at positions oldPosition and newPosition. */
        public abstract boolean shouldShowDivider(RequestUserProfile oldProfile, RequestUserProfile newProfile, int oldPosition, int newPosition);
    }

    /**
     * A header's type comes from its section's class: IncomingRequestsSection gives 1, and any
     * other section gives 2.
     */
    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_INCOMING_HEADER = 1;
    private static final int TYPE_SUGGESTIONS_HEADER = 2;

    private final Activity activity;
    private final VoidF1<UserProfile> profileClickListener;
    private final VoidF2Int<RequestUserProfile, Boolean> actionListener;
    /**
     * Order matters: in rebuild, the first section whose shouldShowAtTop accepts the first profile
     * heads the list, while hasDividerBelow asks every section.
     */
    private final Section[] sections;
    /**
     * items holds only profiles, and rows adds the header, so with a header items[i] shows at row
     * i + 1.
     */
    private final ArrayList<RequestUserProfile> items = new ArrayList<>();
    private final ArrayList<Object> rows = new ArrayList<>();
    private final NextFromHolder nextFromHolder = new NextFromHolder();
    private List<RequestUserProfile> deferredItems;
    private int notificationsCount;
    private int requestCount;

    public FriendRequestsAdapter(Activity activity, VoidF1<UserProfile> profileClickListener, VoidF2Int<RequestUserProfile, Boolean> actionListener) {
        this.activity = activity;
        this.profileClickListener = profileClickListener;
        this.actionListener = actionListener;
        this.sections = new Section[]{new IncomingRequestsSection(this), new SuggestionsSection(this)};
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestsCount(int count) {
        this.requestCount = count;
    }

    public int getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(int count) {
        this.notificationsCount = count;
    }

    /** The profiles in the list. */
    public int getTotalCount() {
        // This counts profiles, not rows: with a header, three profiles give getItemCount 4 but
        // getTotalCount 3.
        return items.size();
    }

    /** The new requests (notifications) in all, which their pages by offset run through. */
    public int size() {
        return notificationsCount;
    }

    public NextFromHolder nextFromHolder() {
        return nextFromHolder;
    }

    public List<RequestUserProfile> getDeferredItems() {
        return deferredItems;
    }

    public void setDeferredItems(List<RequestUserProfile> items) {
        this.deferredItems = items;
    }

    /** The profile at that row, null for a header. */
    public RequestUserProfile itemAt(int position) {
        // Out-of-range positions give null rather than throwing, which lets hasDividerBelow ask
        // for the row past the last one.
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        Object row = rows.get(position);
        return row instanceof RequestUserProfile ? (RequestUserProfile) row : null;
    }

    public void addItems(List<RequestUserProfile> profiles) {
        // A null list is ignored and nothing is redrawn.
        if (profiles != null) {
            items.addAll(profiles);
            rebuild();
        }
    }

    public void updateItem(RequestUserProfile oldProfile, RequestUserProfile newProfile) {
        // The profile is found by equals; with no match nothing changes, and with duplicates only
        // the first is replaced.
        int index = items.indexOf(oldProfile);
        if (index >= 0) {
            items.set(index, newProfile);
            rebuild();
        }
    }

    @Override
    public void clear() {
        // Only the profiles go; the counts, deferredItems and nextFromHolder keep their values.
        items.clear();
        rebuild();
    }

    /** The list: the header of the first section that asks to head it, then the profiles. */
    private void rebuild() {
        rows.clear();
        // With no profiles, no header is added either, so rows ends up empty.
        if (!items.isEmpty()) {
            for (Section section : sections) {
                // Only the first profile decides the header; later profiles never add another.
                if (section.shouldShowAtTop(items.get(0))) {
                    rows.add(section);
                    break;
                }
            }
        }
        rows.addAll(items);
        // Every row is redrawn, since rows may have gained or lost the header and shifted all
        // positions.
        notifyDataSetChanged();
    }

    /** Whether a section draws a divider between the row at that position and the next one, both profiles. */
    public boolean hasDividerBelow(int position) {
        // These are row positions: a header row or the last row yields null here, so no divider is
        // drawn below them.
        RequestUserProfile oldProfile = itemAt(position);
        RequestUserProfile newProfile = itemAt(position + 1);
        if (oldProfile == null || newProfile == null) {
            return false;
        }
        for (Section section : sections) {
            if (section.shouldShowDivider(oldProfile, newProfile, position, position + 1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof RequestUserProfile) {
            return TYPE_PROFILE;
        }
        // Every row that is not a profile is a Section, since rebuild adds nothing else.
        return row instanceof IncomingRequestsSection ? TYPE_INCOMING_HEADER : TYPE_SUGGESTIONS_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROFILE) {
            return new RequestHolder(parent);
        }
        // Both header types get the same HeaderHolder, which the section's bindHeader fills.
        return new HeaderHolder(parent, R.plurals.friends_requests_count);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Section) {
            ((Section) row).bindHeader(holder, position);
        } else {
            ((RequestHolder) holder).bind((RequestUserProfile) row);
        }
    }

    private class RequestHolder extends RecyclerView.ViewHolder {
        private final VKImageView photo;
        private final TextView name;
        private final TextView info;
        private final TextView status;
        private final TextView accept;
        private final TextView decline;
        /**
         * Set by bind and read by the click handlers at tap time, so a recycled holder reports the
         * profile it shows now.
         */
        private RequestUserProfile profile;

        RequestHolder(ViewGroup parent) {
            super(LayoutInflater.from(activity).inflate(R.layout.friend_request_item, parent, false));
            photo = itemView.findViewById(R.id.photo);
            name = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.subtitle);
            status = itemView.findViewById(R.id.friend_request_status);
            accept = itemView.findViewById(R.id.friend_request_accept);
            decline = itemView.findViewById(R.id.friend_request_decline);
            itemView.setOnClickListener(v -> profileClickListener.call(profile));
            // The position passed on is the row's current adapter position, which counts the
            // header row and can be RecyclerView.NO_POSITION while updates are pending.
            accept.setOnClickListener(v -> actionListener.call(profile, true, getAdapterPosition()));
            decline.setOnClickListener(v -> actionListener.call(profile, false, getAdapterPosition()));
        }

        void bind(RequestUserProfile profile) {
            this.profile = profile;
            photo.load(profile.photo);
            name.setText(profile.fullName);
            // A mutual count of 0 or less leaves the line empty; a count of 3 gives the
            // friends_mutual plural for 3.
            info.setText(profile.mutualCount > 0 ? activity.getResources().getQuantityString(R.plurals.friends_mutual, profile.mutualCount, profile.mutualCount) : "");
            // Suggestions offer add and hide, and incoming requests offer accept and decline.
            accept.setText(profile.isSuggestion ? R.string.friends_add : R.string.friends_accept);
            decline.setText(profile.isSuggestion ? R.string.friends_hide : R.string.friends_decline);
            // accepted stays null until the row is answered; then both buttons hide and status
            // shows the outcome. For example, an accepted suggestion reads friends_request_sent
            // and a declined request reads friends_request_declined.
            boolean answered = profile.accepted != null;
            accept.setVisibility(answered ? View.GONE : View.VISIBLE);
            decline.setVisibility(answered ? View.GONE : View.VISIBLE);
            status.setVisibility(answered ? View.VISIBLE : View.GONE);
            if (answered) {
                status.setText(profile.isSuggestion
                        ? (profile.accepted ? R.string.friends_request_sent : R.string.friends_suggestion_hidden)
                        : (profile.accepted ? R.string.friends_request_accepted : R.string.friends_request_declined));
            }
        }
    }
}
