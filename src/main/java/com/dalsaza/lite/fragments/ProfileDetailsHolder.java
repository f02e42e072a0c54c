/*
 * Holds one profile detail row for ProfileDetailsFragment. bindData shows each of the title, text,
 * subtitle, image and contact views only when the item's matching field is non-empty, and hides it
 * otherwise. A row is clickable only when its item has an action. A tap starts that action through
 * the fragment; if no activity handles it, the fallback action is tried, and when there is no
 * fallback a long toast is shown instead.
 */
package com.dalsaza.lite.fragments;

import android.content.ActivityNotFoundException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vk.imageloader.view.VKImageView;
import com.vk.profile.data.DetailsItem;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import me.brasavel.appkit.views.UsableRecyclerView;

import com.dalsaza.lite.R;

class ProfileDetailsHolder extends RecyclerHolder<DetailsItem>
  implements UsableRecyclerView.Clickable
{
  final ProfileDetailsFragment fragment;
  private TextView titleView;
  private TextView subtitleView;
  private TextView textView;
  private VKImageView imageView;
  private TextView contactView;

  public ProfileDetailsHolder(ProfileDetailsFragment fragment)
  {
    super(2131493770, fragment.getRowContext());
    this.fragment = fragment;
    this.titleView = ((TextView)this.itemView.findViewById(R.id.title));
    this.subtitleView = ((TextView)this.itemView.findViewById(2131364472));
    this.textView = ((TextView)this.itemView.findViewById(2131362353));
    this.contactView = ((TextView)this.itemView.findViewById(R.id.contact));
    this.imageView = ((VKImageView)this.itemView.findViewById(2131363785));
    // The same colour marks the selection in both selectable views.
    int highlightColor = ContextCompat.getColor(fragment.getRowContext(), 2131099901);
    this.textView.setHighlightColor(highlightColor);
    this.subtitleView.setHighlightColor(highlightColor);
  }

  /**
   * Reads the holder's current item, so the answer follows the last bound DetailsItem.
   */
  public boolean isClickable()
  {
    return this.item.action != null;
  }

  @Override
  public void bindData(DetailsItem item)
  {
    if (!TextUtils.isEmpty(item.title))
    {
      this.titleView.setText(item.title);
      this.titleView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.titleView.setVisibility(View.GONE);
    }
    // Visibility is decided by item.text, but the view shows item.displayText, so a row with empty
    // text stays hidden even if displayText is set.
    if (!TextUtils.isEmpty(item.text))
    {
      this.textView.setText(item.displayText);
      this.textView.setVisibility(View.VISIBLE);
      // Text and subtitle are made selectable so they can be copied; the title is not.
      this.textView.setTextIsSelectable(true);
    }
    else
    {
      this.textView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(item.subtitle))
    {
      this.subtitleView.setText(item.subtitle);
      this.subtitleView.setVisibility(View.VISIBLE);
      this.subtitleView.setTextIsSelectable(true);
    }
    else
    {
      this.subtitleView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(item.imageUrl))
    {
      this.imageView.setVisibility(View.VISIBLE);
      this.imageView.load(item.imageUrl);
    }
    else
    {
      this.imageView.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(item.contact))
    {
      this.contactView.setVisibility(View.GONE);
    }
    else
    {
      this.contactView.setVisibility(View.VISIBLE);
      this.contactView.setText(item.contact);
    }
  }

  public void onClick()
  {
    try
    {
      this.fragment.startRowIntent(this.item.action);
    }
    catch (ActivityNotFoundException e)
    {
      // Only ActivityNotFoundException from the first intent is caught, and the fallback intent is
      // started without a further catch.
      if (this.item.fallbackAction != null)
        this.fragment.startRowIntent(this.item.fallbackAction);
      else
        Toast.makeText(this.fragment.getRowContext(), 2131822513, Toast.LENGTH_LONG).show();
    }
  }
}
