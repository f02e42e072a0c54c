/*
 * Privacy edit screen for stories: it swaps in a stories-specific list layout, restyles the
 * inherited toolbar with an outline theme and a tinted back icon, supplies a title header view,
 * and finishes the host activity when closed.
 */
package com.vk.stories;

import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vk.core.ui.Font;
import com.vk.core.ui.themes.VKThemeHelper;
import com.vk.core.util.Screen;
import com.dalsaza.lite.R;
import com.dalsaza.lite.fragments.PrivacyEditFragment;

public class StoryPrivacySettingsFragment extends PrivacyEditFragment {
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Toolbar toolbar = getToolbar();
        // Styling is skipped when the inherited layout provides no toolbar.
        if (toolbar != null) {
            VKThemeHelper.applyToolbarTheme(toolbar, R.attr.toolbar_outline);
            toolbar.setNavigationIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_back_outline_24)));
            // MULTIPLY scales the icon's existing colors by the header tint instead of replacing
            // them.
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(toolbar.getContext(), R.color.header_tint), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void close() {
        // Finishing the activity after the inherited close removes the whole screen, not only this
        // fragment; the null check covers a fragment that is no longer attached.
        super.close();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected View[] buildHeaderViews() {
        TextView textView = new TextView(getActivity());
        int dimensionPixelSize = textView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_large);
        // Horizontal padding comes from a dimension resource, while top and bottom use fixed 17
        // and 19 dp converted to pixels.
        textView.setPadding(dimensionPixelSize, Screen.dp(17), dimensionPixelSize, Screen.dp(19));
        textView.setTextColor(-10855071);
        // The text is 20 dp and does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        textView.setText(StoryPrivacyTexts.header);
        textView.setTypeface(Font.getTitleTypeface());
        return new View[]{textView};
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setLayout runs in onCreate, which in the fragment lifecycle comes before the view
        // hierarchy is built.
        setLayout(R.layout.stories_privacy_item_list_layout);
    }
}
