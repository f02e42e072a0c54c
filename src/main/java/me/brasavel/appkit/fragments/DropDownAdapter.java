/*
 * ArrayAdapter for a spinner whose row layout comes from the fragment's spinnerItemLayout;
 * drop-down rows get text tinted with the theme's accent and primary text colors.
 */
package me.brasavel.appkit.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.ui.themes.VKThemeHelper;

class DropDownAdapter extends ArrayAdapter {
    final AppKitFragment fragment;

    public DropDownAdapter(Context context, AppKitFragment fragment) {
        super(context, fragment.spinnerItemLayout, 16908308);
        this.fragment = fragment;
        setDropDownViewResource(17367049);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        // Only freshly created rows are tinted, since reused convertViews keep the list set
        // earlier. The cast requires the row view to be a TextView. ColorStateList takes the first
        // matching state set, so the accent color applies for the listed state and the empty set
        // gives primary text otherwise.
        if (convertView == null) {
            int selectionColor = VKThemeHelper.resolveColor(R.attr.accent);
            int textColor = VKThemeHelper.resolveColor(R.attr.text_primary);
            ((TextView) v).setTextColor(new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{selectionColor, textColor}));
        }
        return v;
    }
}
