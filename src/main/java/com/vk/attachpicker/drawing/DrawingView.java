/*
 * Records touch gestures as strokes, one path and one paint per stroke, and draws them on screen
 * and, through drawStrokes, onto any canvas the caller passes. A stroke begins on a down event,
 * grows on each move and up, and ends on up or cancel. The listener hears each start and each end.
 * Touch is ignored until setTouchEnabled(true).
 */
package com.vk.attachpicker.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.core.util.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's brush layer: while touch is on, a finger draws strokes in the current colour;
 * the strokes are kept in view coordinates, so the save flow draws them again onto the photo.
 */
public class DrawingView extends View {
    /**
     * Parallel lists: the paint at index i draws the path at index i, so a colour change affects
     * only later strokes.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int color = DrawingColors.COLORS[0];
    private boolean touchEnabled;
    /**
     * The stroke in progress; it is null between gestures, so a move without a down adds nothing.
     */
    private Path current;
    private StickersDrawingView.StickerListener listener;

    public DrawingView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Hears a stroke's start and end. */
    public void setListener(StickersDrawingView.StickerListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return paths.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to the views underneath.
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(Screen.dp(6));
                paint.setColor(color);
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                paths.add(current);
                paints.add(paint);
                if (listener != null) {
                    listener.onDrawingStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the stroke without adding the cancelled point.
                if (current != null && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    current.lineTo(event.getX(), event.getY());
                }
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    current = null;
                    if (listener != null) {
                        listener.onInteractionEnd();
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Draws the strokes onto the canvas, in the coordinates they were drawn in. */
    public void drawStrokes(Canvas canvas) {
        // Strokes are drawn in the order they were made, so later strokes cover earlier ones.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }
}
