/*
 * Shows a game leaderboard as a bottom sheet dialog. setupDialog reads a parcelable
 * LeaderboardData from the arguments and builds a RecyclerView whose adapter shows a header row
 * for the app, one row per leaderboard entry, and a footer row. It also adds a separate footer
 * view to the sheet's CoordinatorLayout, and onResume later sizes the dialog window with a capped
 * width. The optional listener is told when the sheet is cancelled, when it is dragged until
 * hidden, and when the footer row is tapped. Closing through the separate footer view does not
 * notify it.
 */
package com.dalsaza.lite.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.core.util.Screen;
import com.vk.core.util.StringUtils;
import com.vk.dto.games.GameLeaderboard;
import com.vk.imageloader.view.VKImageView;
import com.dalsaza.lite.api.apps.AppsGetGameLeaderboard;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.util.ArrayList;

import me.brasavel.appkit.views.UsableRecyclerView;

import com.dalsaza.lite.R;

public class LeaderboardFragment extends BottomSheetDialogFragment
{
    /**
     * Optional callback; each notify method checks it for null, so leaving it unset only silences
     * notifications.
     */
    public LeaderboardListener listener;
    /**
     * Read from the "leaderboard_data" argument in setupDialog; the header and footer rows are
     * bound to it.
     */
    private AppsGetGameLeaderboard.LeaderboardData leaderboardData;
    private UsableRecyclerView recyclerView;
    /**
     * Entries shown as player rows, taken from leaderboardData, so it stays null until setupDialog
     * has run and the adapter reads it.
     */
    private ArrayList<GameLeaderboard> leaderboard;
    /**
     * Dragging the sheet until it is hidden reports a dismissal to the listener before the sheet is dismissed.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback()
    {
        @Override
        public void onSlide(View bottomSheet, float slideOffset)
        {
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState)
        {
            // Only the hidden state counts; dragging or settling at any other position is ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
            {
                notifyDismissed();
                dismiss();
            }
        }
    };

    /**
     * Shared by the hidden-sheet callback and onCancel, so both routes report the same event.
     */
    private void notifyDismissed()
    {
        if (this.listener != null)
            this.listener.onDismissRequested();
    }

    private void setLeaderboard(ArrayList<GameLeaderboard> leaderboard)
    {
        this.leaderboard = leaderboard;
    }

    /**
     * Called only from the footer row's click handler.
     */
    private void notifyFooterClicked()
    {
        if (this.listener != null)
            this.listener.onFooterClicked();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any exception in this block is swallowed, so a failed lookup leaves the dialog at its
        // default size instead of failing the resume.
        try
        {
            // immersive full screen with a stable layout
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // "window" is the value of Context.WINDOW_SERVICE; the display metrics give the pixel
            // width that is compared with the cap.
            Display display = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // the sheet is at most 480dp wide
            int width;
            // For example, a 1080px-wide screen where 480dp is 1440px gets 1080, and a 2560px-wide
            // screen where 480dp is 960px gets 960.
            if (metrics.widthPixels < Screen.dp(480))
                width = metrics.widthPixels;
            else
                width = Screen.dp(480);
            // Height stays MATCH_PARENT; only the width is capped.
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);
        // Must run before the adapter is set, because item counting and binding read leaderboard
        // and leaderboardData; a missing argument leaves leaderboardData null and the next line
        // throws.
        this.leaderboardData = (AppsGetGameLeaderboard.LeaderboardData) getArguments().getParcelable("leaderboard_data");
        setLeaderboard(this.leaderboardData.leaderboard);
        this.recyclerView = new UsableRecyclerView(getContext());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(new LeaderboardAdapter());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Keeps 48dp free below the list inside its container.
        params.setMargins(0, 0, 0, Screen.dp(48));
        // setContentView places the list inside the bottom sheet container, so the list's parent
        // carries the CoordinatorLayout params whose behavior is read next.
        dialog.setContentView(this.recyclerView, params);
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) this.recyclerView.getParent()).getLayoutParams()).getBehavior();
        if ((behavior != null) && (behavior instanceof BottomSheetBehavior))
        {
            BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) behavior;
            sheetBehavior.setBottomSheetCallback(this.sheetCallback);
            // The sheet first peeks at 70% of the screen height, for example 1344px on a 1920px
            // screen; dragging it to hidden then goes through sheetCallback.
            sheetBehavior.setPeekHeight((int) (Screen.getHeight() * 70.0F / 100.0F));
        }
        ((View) this.recyclerView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // The list's grandparent is the CoordinatorLayout, so the footer view added to it sits
        // beside the sheet and does not scroll with the list.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.recyclerView.getParent().getParent();
        View footerView = LayoutInflater.from(getContext()).inflate(2131493299, coordinatorLayout, false);
        TextView footerText = (TextView) footerView.findViewById(2131364651);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            footerView.setElevation(200.0F);
        // The footer text depends only on whether the first entry is highlighted; an empty
        // leaderboard makes get(0) throw IndexOutOfBoundsException.
        int textRes;
        if (this.leaderboard.get(0).highlighted)
            textRes = 2131821770;
        else
            textRes = 2131821768;
        footerText.setText(getString(textRes));
        // This footer only dismisses; unlike the footer row inside the list, it does not call
        // notifyFooterClicked.
        footerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LeaderboardFragment.this.dismiss();
            }
        });
        // Added as the last child, which together with the elevation set on Lollipop and later
        // keeps it drawn above the sheet.
        coordinatorLayout.addView(footerView);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        super.onCancel(dialogInterface);
        // Cancelling, such as by back press or a touch outside, reports the dismissal; the dialog
        // then closes by itself.
        notifyDismissed();
    }

    /**
     * Header row showing the app's title, icon and points from the LeaderboardData, not from a
     * leaderboard entry.
     */
    public static class LeaderboardUserHolder extends RecyclerHolder<AppsGetGameLeaderboard.LeaderboardData>
    {
        private VKImageView avatarView;
        private TextView nameView;
        private TextView pointsView;

        public LeaderboardUserHolder(ViewGroup parent)
        {
            super(2131493300, parent);
            this.nameView = ((TextView) this.itemView.findViewById(2131364722));
            this.pointsView = ((TextView) this.itemView.findViewById(2131364718));
            this.avatarView = ((VKImageView) this.itemView.findViewById(R.id.image));
        }

        @Override
        public void bindData(AppsGetGameLeaderboard.LeaderboardData data)
        {
            this.nameView.setText(data.app.title);
            CharSequence pointsText = "";
            // Type 1 shows a formatted point count, or a separate string when points is 0. Type 2
            // uses a plural string chosen by points. Any other type leaves the text empty.
            switch (data.app.leaderboardType)
            {
            case 1:
                // Zero points takes the plain string instead of formatting "0".
                if (data.points != 0)
                {
                    pointsText = Html.fromHtml(getFormattedString(2131821773, new Object[] { StringUtils.formatNumber(data.points) }));
                    break;
                }
                pointsText = getString(2131821468);
                break;
            case 2:
                // getQuantityString picks the plural form from data.points, and the same number is
                // formatted into the text.
                pointsText = Html.fromHtml(getQuantityString(2131689529, data.points, new Object[] { StringUtils.formatNumber(data.points) }));
                break;
            default:
                break;
            }
            this.pointsView.setText(pointsText);
            this.avatarView.load(data.app.icon.getImageByWidth(Screen.dp(72)).getUrl());
        }
    }

    /**
     * Positions map onto the list with an offset of one. For three entries getItemCount is 5:
     * position 0 is the header, positions 1 to 3 bind entries 0 to 2, and position 4 is the
     * footer.
     */
    public class LeaderboardAdapter extends UsableRecyclerView.Adapter<UsableRecyclerView.Holder>
    {
        private final int footerType = 2;
        private final int headerType = 0;
        private final int playerType = 1;

        public LeaderboardAdapter()
        {
        }

        @Override
        public UsableRecyclerView.Holder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Unknown types return null; getItemViewType only produces the three constants.
            switch (viewType)
            {
            case headerType:
                return new LeaderboardFragment.LeaderboardUserHolder(parent);
            case playerType:
                return new LeaderboardItemHolder(LeaderboardFragment.this, parent);
            case footerType:
                return new LeaderboardFragment.LeaderboardFooterHolder(parent);
            default:
                return null;
            }
        }

        @Override
        public void onBindViewHolder(UsableRecyclerView.Holder holder, int position)
        {
            // Player rows subtract one from the position to skip the header.
            int viewType = getItemViewType(position);
            if (viewType == headerType)
                ((LeaderboardFragment.LeaderboardUserHolder) holder).bind(LeaderboardFragment.this.leaderboardData);
            else if (viewType == playerType)
                ((LeaderboardItemHolder) holder).bind(LeaderboardFragment.this.leaderboard.get(position - 1));
            else if (viewType == footerType)
                ((LeaderboardFragment.LeaderboardFooterHolder) holder).bind(LeaderboardFragment.this.leaderboardData);
        }

        @Override
        public int getItemCount()
        {
            // Adds two rows for the header and the footer, so an empty list still gives 2.
            return LeaderboardFragment.this.leaderboard.size() + 2;
        }

        // header first, footer last, one player row for each entry in between
        @Override
        public int getItemViewType(int position)
        {
            if (position == 0)
                return headerType;
            if (position == getItemCount() - 1)
                return footerType;
            return playerType;
        }
    }

    /**
     * Footer row whose content is fixed at construction, so bindData does nothing; tapping it
     * notifies the listener and dismisses.
     */
    public class LeaderboardFooterHolder extends RecyclerHolder<AppsGetGameLeaderboard.LeaderboardData>
    {
        public LeaderboardFooterHolder(ViewGroup parent)
        {
            super(2131493301, parent);
            TextView titleView = (TextView) this.itemView.findViewById(2131364564);
            titleView.setText(2131821488);
            TextView subtitleView = (TextView) this.itemView.findViewById(2131364567);
            subtitleView.setText(2131821520);
            ImageView hiddenImage = (ImageView) this.itemView.findViewById(2131362981);
            hiddenImage.setVisibility(View.GONE);
            VKImageView iconView = (VKImageView) this.itemView.findViewById(R.id.image);
            iconView.setBackgroundResource(2131231152);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconView.setImageResource(2131231363);
            // Overrides the inflated height to 72dp and adds 8dp of bottom padding.
            this.itemView.getLayoutParams().height = Screen.dp(72);
            this.itemView.setPadding(0, 0, 0, Screen.dp(8));
            this.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The listener hears about the click before the sheet is dismissed.
                    LeaderboardFragment.this.notifyFooterClicked();
                    LeaderboardFragment.this.dismiss();
                }
            });
        }

        @Override
        public void bindData(AppsGetGameLeaderboard.LeaderboardData data)
        {
        }
    }

    /**
     * Implemented by whoever sets listener; both methods are called right before the sheet
     * dismisses.
     */
    public static abstract interface LeaderboardListener
    {
        public abstract void onDismissRequested();

        public abstract void onFooterClicked();
    }
}
