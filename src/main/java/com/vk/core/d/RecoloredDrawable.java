/*
 * Wraps another drawable and tints it with a single colour or with a colour list that depends on
 * state, applying the colour through an SRC_IN colour filter. Each state change reapplies the
 * tint, passes the state on, and picks one of two alpha values depending on whether the state set
 * contains the selected state. Drawing, sizing, opacity and bounds go to the wrapped drawable. As
 * that drawable's callback, the wrapper passes its invalidate and schedule requests on to its own
 * host.
 */
package com.vk.core.d;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;

public class RecoloredDrawable extends Drawable implements Drawable.Callback {
    /**
     * Used while the state set contains the selected state; normalAlpha covers every other state.
     * Both start fully opaque.
     */
    private int selectedAlpha = 255;
    private int normalAlpha = 255;
    private Drawable drawable;
    private ColorStateList tintList;

    public RecoloredDrawable(Drawable source, int color) {
        // A colour list with a single empty state set matches every state, so the given colour
        // applies in all of them.
        this(source, new ColorStateList(new int[][]{new int[0]}, new int[]{color}));
    }

    public RecoloredDrawable(Drawable source, ColorStateList tintList) {
        // mutate() lets this wrapper change the filter, alpha and state without touching other
        // drawables that share the same constant state.
        this.drawable = source.mutate();
        // Registering as the callback routes the inner drawable's invalidate and schedule requests
        // through this wrapper.
        this.drawable.setCallback(this);
        this.tintList = tintList;
        // Applies the tint for the empty state right away, so the inner drawable is coloured
        // before any state is set.
        onStateChange(new int[0]);
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public void setColor(int color) {
        setColorStateList(new ColorStateList(new int[][]{new int[0]}, new int[]{color}));
    }

    public void setColorStateList(ColorStateList tintList) {
        this.tintList = tintList;
        // Re-tints for the current state now rather than waiting for the next state change.
        onStateChange(getState());
        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    public boolean isStateful() {
        // Statefulness follows only the tint list, so a wrapper built from a single colour reports
        // false.
        return this.tintList.isStateful();
    }

    protected boolean onStateChange(int[] stateSet) {
        super.onStateChange(stateSet);
        // Takes the colour for this state set and falls back to the list's default colour. For
        // example, an unselected state with a list that defines only a selected colour gets the
        // default.
        this.drawable.setColorFilter(this.tintList.getColorForState(stateSet, this.tintList.getDefaultColor()), Mode.SRC_IN);
        int length = stateSet.length;
        boolean selected = false;
        for (int i = 0; i < length; i++) {
            // 16842913 is android.R.attr.state_selected
            if (stateSet[i] == 16842913) {
                selected = true;
                break;
            }
        }
        this.drawable.setState(stateSet);
        Drawable drawable = this.drawable;
        int alpha;
        if (selected) {
            alpha = this.selectedAlpha;
        } else {
            alpha = this.normalAlpha;
        }
        drawable.setAlpha(alpha);
        // Reports a change for every state set, even when the tint and alpha stay the same.
        return true;
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        // Overwrites both stored alphas, so selected and unselected states share this value until
        // it is set again.
        this.selectedAlpha = alpha;
        this.normalAlpha = alpha;
        this.drawable.setAlpha(alpha);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Keeps the inner bounds equal to the wrapper's, since draw() hands the canvas over
        // unchanged.
        this.drawable.setBounds(left, top, right, bottom);
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
