/*
 * Draws a name label with a small pointer for each tag on the viewer's current photo, and turns
 * taps on those labels into opening the tagged user's profile. Each label can sit below or above
 * its tag frame. Both spots are first nudged away from labels drawn earlier, and the one that
 * still overlaps less is used. The final bounds of each label are stored by tag index, and touch
 * handling hit-tests against that list, so taps match the last draw. The list is emptied on size
 * or visibility changes and refilled by the next draw.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;

import com.vk.core.ui.Font;
import com.vk.core.util.Screen;
import com.vk.dto.photo.PhotoTag;
import com.vk.profile.ui.BaseProfileFragment;

import java.util.ArrayList;

import me.brasavel.appkit.utils.V;

class TagView extends View {
    final PhotoViewer viewer;
    /**
     * White label text at 12 dp; its ascent and descent set each label's height.
     */
    private Paint textPaint;
    /**
     * First paints the pointer bitmap white in the constructor, then fills label backgrounds with
     * a color chosen on each draw.
     */
    private Paint bgPaint;
    private Paint arrowPaint;
    /**
     * Scratch rect: holds the pointer path bounds in the constructor and the final label
     * background in onDraw.
     */
    private RectF bgRect = new RectF();
    /**
     * Upward pointer bitmap drawn under a label that sits below its tag; arrowDown is the same
     * image turned 180 degrees.
     */
    private Bitmap arrowUp;
    private Bitmap arrowDown;
    // label bounds of the tags already drawn, in draw order
    private ArrayList<Rect> tagRects = new ArrayList<>();
    /**
     * Scratch copy for intersection tests, because Rect.intersect overwrites the rect it is called
     * on.
     */
    private Rect tmpRect = new Rect();
    /**
     * Tag index of the label under the finger, or -1 when none; that label is drawn with the
     * pressed colors.
     */
    private int pressedIndex = -1;
    /**
     * Set when a down event lands on a tappable label; move, up and cancel events are consumed
     * only while it is set.
     */
    private boolean tracking = false;
    private ColorFilter pressedFilter;
    private ColorFilter normalFilter;
    /**
     * Distance in pixels the finger may move from the down point before the press is dropped.
     */
    private int touchSlop;
    private float downX;
    private float downY;

    public TagView(PhotoViewer viewer, Context context) {
        super(context);
        this.viewer = viewer;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTypeface(Font.defaultTypeface());
        this.textPaint.setTextSize(V.dp(12.0f));
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.bgPaint.setColor(Color.WHITE);
        // The pointer outline spans 16 by 5 units, with its tip at the top and a flat base at y 5.
        Path path = new Path();
        path.moveTo(12.586f, 3.633f);
        path.lineTo(9.414f, 0.567f);
        path.rCubicTo(-0.781f, -0.755f, -2.045f, -0.758f, -2.829f, 0.0f);
        path.lineTo(3.415f, 3.633f);
        path.cubicTo(2.633f, 4.388f, 1.105f, 5.0f, 0.0f, 5.0f);
        path.rLineTo(16.0f, 0.0f);
        path.cubicTo(14.895f, 5.0f, 13.369f, 4.391f, 12.586f, 3.633f);
        path.close();
        path.computeBounds(this.bgRect, true);
        Matrix matrix = new Matrix();
        // Scaling by screen density turns the units into pixels; at density 2 the shape becomes 32
        // by 10.
        matrix.postScale(Screen.density(), Screen.density(), 0.0f, 0.0f);
        path.transform(matrix);
        path.computeBounds(this.bgRect, true);
        // The height comes from the bounds' bottom rather than their height, so the bitmap starts
        // at y 0 and keeps the small gap above the tip.
        this.arrowUp = Bitmap.createBitmap(Math.round(this.bgRect.width()), (int) this.bgRect.bottom, Bitmap.Config.ARGB_8888);
        new Canvas(this.arrowUp).drawPath(path, this.bgPaint);
        Matrix matrix2 = new Matrix();
        matrix2.setRotate(180.0f);
        // Rotating the finished bitmap gives the downward pointer, drawn under a label that sits
        // above its tag.
        this.arrowDown = Bitmap.createBitmap(this.arrowUp, 0, 0, this.arrowUp.getWidth(), this.arrowUp.getHeight(), matrix2, false);
        this.arrowPaint = new Paint();
        this.arrowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // SRC_IN keeps the white pointer's shape but repaints it in the same two colors that
        // onDraw uses for the pressed and normal label backgrounds.
        this.pressedFilter = new PorterDuffColorFilter(-13421773, PorterDuff.Mode.SRC_IN);
        this.normalFilter = new PorterDuffColorFilter(-654311424, PorterDuff.Mode.SRC_IN);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent's horizontal scale serves as the zoom factor for both axes.
        float scaleX = ((View) getParent()).getScaleX();
        canvas.save();
        float invScale = 1.0f / scaleX;
        // Undoing the zoom keeps text and padding at a fixed size on screen. Positions are then
        // computed in zoomed units by multiplying by the scale. Example: zoom 2, canvas width
        // 1000, tag x1 40 and x2 60 gives center 500, which is 1000 after scaling. A 100-pixel
        // label then starts at 950.
        canvas.scale(invScale, invScale);
        int index = 0;
        for (PhotoTag tag : PhotoViewer.getPhoto(this.viewer).tags) {
            String name = tag.name;
            float textWidth = this.textPaint.measureText(name);
            // Tag coordinates are treated as percentages of the canvas size.
            double centerX = (tag.x1 / 100.0d * canvas.getWidth() + tag.x2 / 100.0d * canvas.getWidth()) / 2.0d;
            double scale = scaleX;
            float halfWidth = textWidth / 2.0f;
            float left = Math.round(centerX * scale - halfWidth);
            // baseline for a label placed under the tag frame
            float belowY = Math.round((tag.y2 / 100.0d * canvas.getHeight() - this.textPaint.ascent() / scaleX) * scale);
            // The pointer stays at the frame's center even when the label is clamped or shifted
            // later, so it still points at the tag.
            float arrowX = left + halfWidth;
            float clampedLeft = left;
            // The label is clamped into the zoomed view width. If it is wider than the view, the
            // right-edge rule wins and x goes negative.
            if (left < 0.0f) {
                clampedLeft = 0.0f;
            }
            float x = clampedLeft;
            if (clampedLeft + textWidth > canvas.getWidth() * scaleX) {
                x = canvas.getWidth() * scaleX - textWidth;
            }
            Rect rect;
            // Entries are reused by index, so redrawing does not allocate new rects.
            if (this.tagRects.size() <= index) {
                rect = new Rect();
                this.tagRects.add(rect);
            } else {
                rect = this.tagRects.get(index);
            }
            // baseline for a label placed above the tag frame
            float aboveY = Math.round((tag.y1 / 100.0d * canvas.getHeight() - this.textPaint.descent() / scaleX) * scale);
            int rectLeft = (int) x;
            int rectTop = (int) (Math.round(this.textPaint.ascent()) + belowY);
            int rectRight = (int) (x + textWidth);
            rect.set(rectLeft, rectTop, rectRight, (int) (Math.round(this.textPaint.descent()) + belowY));
            // 8 dp of horizontal and 5 dp of vertical padding around the text make the background
            // bounds.
            rect.inset(V.dp(-8.0f), V.dp(-5.0f));
            // Caps on the nudge: horizontally half the padded width minus one pointer width, which
            // keeps the centered pointer under the label; vertically half the padded height.
            int maxShiftX = rect.width() / 2 - this.arrowUp.getWidth();
            int maxShiftY = rect.height() / 2;
            int viewWidth = Math.round(canvas.getWidth() * scaleX);
            // An extra 2 dp margin is used only during the search, so labels that just touch still
            // count as colliding.
            rect.inset(V.dp(-2.0f), V.dp(-2.0f));

            // shift of the lower label that leaves the least overlap with earlier labels
            float belowDy = 0.0f;
            float belowDx = 0.0f;
            // belowBest starts above any reachable area, so the first candidate always wins. It is
            // shared by all candidates and all earlier labels. A vertical winner sets only belowDy
            // and a horizontal winner only belowDx, so the two can combine.
            float belowBest = 2.1474836E9f;
            for (int k = 0; k < index; k++) {
                Rect other = this.tagRects.get(k);
                this.tmpRect.set(other);
                // Only earlier labels that overlap this one are considered; tmpRect is the copy
                // that intersect may overwrite.
                if (this.tmpRect.intersect(rect)) {
                    if (rect.top < other.bottom) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        // Move down just far enough to clear the other label's bottom, capped.
                        // Example: top 100, other bottom 112, cap 15 gives a shift of 12.
                        PhotoViewer.getTempRect(this.viewer).offset(0, Math.min(maxShiftY, other.bottom - rect.top));
                        // The score is the overlap left after the shift, 0 when fully clear. The
                        // viewer's temp rect is reset before each candidate because intersect
                        // overwrites it.
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < belowBest) {
                            belowDy = Math.min(maxShiftY, other.bottom - rect.top);
                            belowBest = area;
                        }
                    }
                    if (rect.bottom > other.top) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        PhotoViewer.getTempRect(this.viewer).offset(0, -Math.min(maxShiftY, rect.bottom - other.top));
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < belowBest) {
                            belowDy = -Math.min(maxShiftY, rect.bottom - other.top);
                            belowBest = area;
                        }
                    }
                    if (rect.left < other.right) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        // A move to the right is also limited by the room left before the view's
                        // right edge; with view width 1000 and right 990, it is at most 10.
                        int shift = Math.min(viewWidth - rect.right, Math.min(maxShiftX, other.right - rect.left));
                        PhotoViewer.getTempRect(this.viewer).offset(shift, 0);
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < belowBest) {
                            belowDx = shift;
                            belowBest = area;
                        }
                    }
                    if (rect.right > other.left) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        // A move to the left is also limited by rect.left, so the label is not
                        // pushed past x 0.
                        int shift = -Math.min(rect.left, Math.min(maxShiftX, rect.right - other.left));
                        PhotoViewer.getTempRect(this.viewer).offset(shift, 0);
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < belowBest) {
                            belowDx = shift;
                            belowBest = area;
                        }
                    }
                }
            }

            // The upper candidate keeps the same clamped horizontal span but uses the baseline
            // above the frame, with the same padding and search margin.
            rect.set(rectLeft, (int) (Math.round(this.textPaint.ascent()) + aboveY), rectRight, (int) (Math.round(this.textPaint.descent()) + aboveY));
            rect.inset(V.dp(-8.0f), V.dp(-5.0f));
            rect.inset(V.dp(-2.0f), V.dp(-2.0f));

            // same search for the upper label
            float aboveDx = 0.0f;
            float aboveDy = 0.0f;
            float aboveBest = 2.1474836E9f;
            for (int k = 0; k < index; k++) {
                Rect other = this.tagRects.get(k);
                // Rect.intersects leaves both rects unchanged, so no copy is needed here.
                if (Rect.intersects(other, rect)) {
                    if (rect.top < other.bottom) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        PhotoViewer.getTempRect(this.viewer).offset(0, Math.min(maxShiftY, other.bottom - rect.top));
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < aboveBest) {
                            aboveDy = Math.min(maxShiftY, other.bottom - rect.top);
                            aboveBest = area;
                        }
                    }
                    if (rect.bottom > other.top) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        PhotoViewer.getTempRect(this.viewer).offset(0, -Math.min(maxShiftY, rect.bottom - other.top));
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < aboveBest) {
                            aboveDy = -Math.min(maxShiftY, rect.bottom - other.top);
                            aboveBest = area;
                        }
                    }
                    if (rect.left < other.right) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        int shift = Math.min(viewWidth - rect.right, Math.min(maxShiftX, other.right - rect.left));
                        PhotoViewer.getTempRect(this.viewer).offset(shift, 0);
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < aboveBest) {
                            aboveDx = shift;
                            aboveBest = area;
                        }
                    }
                    if (rect.right > other.left) {
                        PhotoViewer.getTempRect(this.viewer).set(rect);
                        int shift = -Math.min(rect.left, Math.min(maxShiftX, rect.right - other.left));
                        PhotoViewer.getTempRect(this.viewer).offset(shift, 0);
                        float area = PhotoViewer.getTempRect(this.viewer).intersect(other)
                                ? PhotoViewer.getTempRect(this.viewer).width() * PhotoViewer.getTempRect(this.viewer).height() : 0;
                        if (area < aboveBest) {
                            aboveDx = shift;
                            aboveBest = area;
                        }
                    }
                }
            }

            // The chosen shifts move each candidate's text origin.
            float aboveX = aboveDx + x;
            float aboveTextY = aboveY + aboveDy;
            float belowX = x + belowDx;
            float belowTextY = belowY + belowDy;

            // remaining overlap of the shifted lower label
            int belowLeft = (int) belowX;
            int belowTop = (int) belowTextY;
            rect.set(belowLeft, Math.round(this.textPaint.ascent()) + belowTop, (int) (belowX + textWidth), belowTop + Math.round(this.textPaint.descent()));
            // Overlap is measured again without the 2 dp margin and summed over all earlier
            // labels, while the search compared one label at a time.
            rect.inset(V.dp(-8.0f), V.dp(-5.0f));
            float belowOverlap = 0.0f;
            for (int k = 0; k < index; k++) {
                this.tmpRect.set(rect);
                if (this.tmpRect.intersect(this.tagRects.get(k))) {
                    belowOverlap += this.tmpRect.width() * this.tmpRect.height();
                }
            }

            // remaining overlap of the shifted upper label
            int aboveLeft = (int) aboveX;
            int aboveTop = (int) aboveTextY;
            rect.set(aboveLeft, Math.round(this.textPaint.ascent()) + aboveTop, (int) (aboveX + textWidth), aboveTop + Math.round(this.textPaint.descent()));
            rect.inset(V.dp(-8.0f), V.dp(-5.0f));
            float aboveOverlap = 0.0f;
            for (int k = 0; k < index; k++) {
                this.tmpRect.set(rect);
                if (this.tmpRect.intersect(this.tagRects.get(k))) {
                    aboveOverlap += this.tmpRect.width() * this.tmpRect.height();
                }
            }

            float textX;
            float textY;
            boolean above;
            // Ties go below, including when neither candidate overlaps anything.
            if (aboveOverlap < belowOverlap) {
                textX = aboveX;
                textY = aboveTextY;
                above = true;
            } else {
                above = false;
                textY = belowTextY;
                textX = belowX;
            }
            this.bgRect.set(textX, Math.round(this.textPaint.ascent()) + textY, textX + textWidth, Math.round(this.textPaint.descent()) + textY);
            this.bgRect.inset(V.dp(-8.0f), V.dp(-5.0f));
            // The stored rect holds the final background bounds in zoomed units, without the
            // search margin; touch handling hit-tests against it, and later labels avoid it.
            rect.set((int) this.bgRect.left, (int) this.bgRect.top, (int) this.bgRect.right, (int) this.bgRect.bottom);
            // The pressed label uses the first color and all others the second, matching the
            // pointer filters.
            this.bgPaint.setColor(this.pressedIndex == index ? -13421773 : -654311424);
            this.arrowPaint.setColorFilter(this.pressedIndex == index ? this.pressedFilter : this.normalFilter);
            canvas.drawRoundRect(this.bgRect, V.dp(2.0f), V.dp(2.0f), this.bgPaint);
            if (above) {
                // The down pointer hangs from the label's bottom edge. arrowUp's width is used
                // because both bitmaps are the same size.
                canvas.drawBitmap(this.arrowDown, arrowX - this.arrowUp.getWidth() / 2, this.bgRect.bottom, this.arrowPaint);
            } else {
                canvas.drawBitmap(this.arrowUp, arrowX - this.arrowUp.getWidth() / 2, this.bgRect.top - this.arrowUp.getHeight(), this.arrowPaint);
            }
            // Text is drawn at the chosen baseline, inside the padded background.
            canvas.drawText(name, textX, textY, this.textPaint);
            index++;
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Stale bounds are dropped so old positions can't be hit; the next draw rebuilds them.
        this.tagRects.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int pressed;
        // Event coordinates are multiplied by the zoom to match the stored bounds. The first
        // matching label in draw order wins, and tags with uid 0 are not tappable.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            float scaleX = ((View) getParent()).getScaleX();
            for (int i = 0; i < this.tagRects.size(); i++) {
                if (this.tagRects.get(i).contains((int) (motionEvent.getX() * scaleX), (int) (motionEvent.getY() * scaleX)) && PhotoViewer.getPhoto(this.viewer).tags.get(i).uid != 0) {
                    this.pressedIndex = i;
                    this.tracking = true;
                    // Asks ancestors not to intercept the rest of this gesture while the label is
                    // pressed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    this.downX = motionEvent.getX();
                    this.downY = motionEvent.getY();
                    return true;
                }
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && this.tracking) {
            // Moving past the slop on either axis drops the press, but the events are still
            // consumed.
            if (this.pressedIndex != -1 && (Math.abs(this.downX - motionEvent.getX()) > this.touchSlop || Math.abs(this.downY - motionEvent.getY()) > this.touchSlop)) {
                this.pressedIndex = -1;
                invalidate();
            }
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL && this.tracking) {
            this.pressedIndex = -1;
            this.tracking = false;
            invalidate();
            return true;
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP || !this.tracking) {
            return false;
        } else {
            pressed = this.pressedIndex;
            // The profile opens only if the press survived until the finger lifted; the tag's uid
            // picks which profile.
            if (pressed != -1) {
                playSoundEffect(SoundEffectConstants.CLICK);
                new BaseProfileFragment.Builder(PhotoViewer.getPhoto(this.viewer).tags.get(pressed).uid).open(getContext());
            }
            this.pressedIndex = -1;
            invalidate();
            return true;
        }
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Also cleared when visibility changes, for the same reason as a size change.
        this.tagRects.clear();
    }
}
