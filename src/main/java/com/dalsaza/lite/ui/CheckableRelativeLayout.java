/*
 * Relative layout that implements Checkable by delegating its checked state to a CompoundButton
 * child located after inflation. Down, up and cancel touches go to that button before the layout's
 * own handling. The optional listener hears of both the button's own state changes and setChecked
 * calls.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewDebug;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private CompoundButton checkBox;
    private CheckableRelativeLayout$OnCheckedChangedListener checkedListener;
    /**
     * Reports changes of the inner button to the layout-level listener, passing this layout rather
     * than the button.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (CheckableRelativeLayout.this.checkedListener != null) {
                CheckableRelativeLayout.this.checkedListener.onCheckedChanged(CheckableRelativeLayout.this, isChecked);
            }
        }
    };

    public CheckableRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a CompoundButton with this id. A missing view makes the next
        // line throw NullPointerException, and another type fails the cast.
        this.checkBox = (CompoundButton) findViewById(16908289);
        this.checkBox.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        int action = event.getAction();
        // forward down, cancel and up events to the check box
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            result = false | this.checkBox.onTouchEvent(event);
        }
        // If the button consumed the event, the short-circuit skips super.onTouchEvent.
        return result || super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checkBox != null) {
            this.checkBox.setChecked(checked);
        }
        if (this.checkedListener != null) {
            // Fires even when the state is unchanged. When the state did change, the button's own
            // listener has already reported the same value.
            this.checkedListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangedListener(CheckableRelativeLayout$OnCheckedChangedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public void toggle() {
        this.checkBox.toggle();
    }
}
