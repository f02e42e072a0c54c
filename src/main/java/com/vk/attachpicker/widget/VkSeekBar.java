/*
 * Maps the SeekBar's integer progress 0..STEPS to a float: getValue divides by STEPS and setValue
 * rounds the product back, so values move in steps of 0.001.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.widget.SeekBar;

/** A seek bar of values from 0 to 1; the listener hears each change, set by a finger or by setValue. */
public class VkSeekBar extends SeekBar {
    private static final int STEPS = 1000;

    public interface OnValueChangedListener {
        void onValueChanged(VkSeekBar seekBar, float progress);
    }

    public VkSeekBar(Context context) {
        super(context);
        setMax(STEPS);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        // Installing this listener replaces any OnSeekBarChangeListener already set, and the touch
        // start and stop events are ignored.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onValueChanged(VkSeekBar.this, getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public float getValue() {
        return (float) getProgress() / STEPS;
    }

    public void setValue(float value) {
        // For example, setValue(0.3337) stores progress 334, and getValue then returns 0.334.
        setProgress(Math.round(value * STEPS));
    }
}
