/*
 * Builds a black column made of a stage and a button row. On the stage, the photo view, the crop
 * overlay and a plain preview of the source are stacked in that order. The overlay keeps its frame
 * in view pixels, with bounds equal to the photo's fitted frame, and getPart turns the frame into
 * fractions of the photo; rotate, reset and crop all work in those fractions. Rotate and reset run
 * one animation at a time, held in animator while it runs. Static package-level accessors expose
 * the screen's views and callback to the listener classes the screen passes itself to.
 */
package com.vk.attachpicker.f;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.util.Screen;

/**
 * The photo editor's crop: the photo fitted in the screen under a crop frame whose edges and corners a
 * finger drags; "Rotate" turns the photo a quarter to the left (the frame turns with it), "Reset" brings
 * back the whole photo upright. "Done" hands the rotated and cropped Bitmap to the callback. It enters with
 * a fade of the photo and the controls sliding up, while the plain preview covers the frame.
 */
public class CropScreen extends BaseScreen {
    /** Hears the screen: shown after its enter animation, the cropped photo, or cancel. */
    public interface Callback {
        void onShown(Activity activity);

        void onCrop(Bitmap result);

        void onCancel();
    }

    private final Activity activity;
    private final Bitmap source;
    private final Callback callback;
    private CropImageView imageView;
    private CropOverlayView overlay;
    private ImageView preview;
    private LinearLayout controls;
    private Animator animator;
    /**
     * Degrees the photo is shown and cropped turned by: 0, 90, 180 or 270.
     */
    private int rotation;
    /**
     * The rotation an animation is heading to; applyRotation makes it current.
     */
    private int pendingRotation;

    public CropScreen(Activity activity, Bitmap source, Callback callback) {
        this.activity = activity;
        this.source = source;
        this.callback = callback;
    }

    static void setAnimator(CropScreen screen, Animator animator) {
        screen.animator = animator;
    }

    static CropImageView imageView(CropScreen screen) {
        return screen.imageView;
    }

    static CropOverlayView overlay(CropScreen screen) {
        return screen.overlay;
    }

    static ImageView preview(CropScreen screen) {
        return screen.preview;
    }

    static View controls(CropScreen screen) {
        return screen.controls;
    }

    static Callback callback(CropScreen screen) {
        return screen.callback;
    }

    /** Applies the rotation that the animation showed: the photo is drawn turned, and the frame's bounds follow. */
    static void applyRotation(CropScreen screen) {
        // The view's own -90 degree turn is undone and redrawn as image rotation. Bounds are set
        // after the rotation changes because frameFor depends on the rotation.
        screen.rotation = screen.pendingRotation;
        screen.imageView.setRotation(0f);
        screen.imageView.setImageRotation(screen.rotation);
        screen.overlay.setBounds(screen.imageView.frameFor(screen.rotation));
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout stage = new FrameLayout(context);
        // Weight 1 with height 0 lets the stage take all the height the button row leaves.
        root.addView(stage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        imageView = new CropImageView(context, source);
        stage.addView(imageView);
        overlay = new CropOverlayView(context);
        stage.addView(overlay);
        preview = new ImageView(context);
        preview.setImageBitmap(source);
        stage.addView(preview);
        // Only a change in size refits the frame, and refitting resets the crop frame to the whole
        // photo, so a relayout at the same size keeps the user's frame.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                RectF frame = imageView.frameFor(rotation);
                overlay.setBounds(frame);
                overlay.setRect(frame);
            }
        });
        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER);
        addButton(controls, R.string.crop_cancel, v -> callback.onCancel());
        addButton(controls, R.string.crop_reset, v -> reset());
        addButton(controls, R.string.crop_rotate, v -> rotate());
        addButton(controls, R.string.crop_done, v -> callback.onCrop(crop()));
        root.addView(controls);
        // A pre-draw listener fires after layout, when the views have their sizes, just before the
        // photo is drawn.
        imageView.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimationStarter(this, activity));
        return root;
    }

    static TextView addButton(LinearLayout bar, int title, View.OnClickListener listener) {
        TextView button = new TextView(bar.getContext());
        button.setText(title);
        button.setTextColor(Color.WHITE);
        int padding = Screen.dp(14);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }

    public void setControlsEnabled(boolean enabled) {
        // The overlay's enabled flag also gates its touch handling, so the frame can't be dragged
        // while controls are disabled.
        for (int i = 0; i < controls.getChildCount(); i++) {
            controls.getChildAt(i).setEnabled(enabled);
        }
        overlay.setEnabled(enabled);
    }

    private void rotate() {
        // Taps are ignored while an animation is stored.
        if (animator != null) {
            return;
        }
        // A quarter turn to the left moves a point (x, y) of the photo, in parts of its sides, to (y, 1 - x).
        RectF part = overlay.getPart();
        // Each tap steps the rotation by 270 degrees: 0 to 270, then 270 to 180, and so on.
        pendingRotation = (rotation + 270) % 360;
        // With the frame at fractions (0.1, 0.2, 0.5, 0.6), the target becomes (0.2, 0.5, 0.6,
        // 0.9) of the turned photo's frame, while the view itself turns by -90 degrees.
        animateTo(ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, -90f),
                toView(new RectF(part.top, 1f - part.right, part.bottom, 1f - part.left), imageView.frameFor(pendingRotation)));
    }

    private void reset() {
        if (animator != null) {
            return;
        }
        // Reset fades the photo in and targets the whole upright frame.
        pendingRotation = 0;
        animateTo(ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f), imageView.frameFor(0));
    }

    private void animateTo(Animator animation, RectF rect) {
        // Controls are disabled and the view draws through a hardware layer before the 200 ms
        // animation starts; the end listener receives the target rectangle.
        setControlsEnabled(false);
        imageView.beginAnimation();
        animation.setDuration(200);
        animation.addListener(new CropAnimationEndListener(this, rect));
        animation.addListener(new ClearCropListener(this));
        animator = animation;
        animation.start();
    }

    /**
     * Maps fractions to view pixels: a frame from x 48 to 1032 (984 wide) puts a part left of 0.2
     * at 48 + 0.2 × 984 = 244.8.
     */
    private static RectF toView(RectF part, RectF frame) {
        return new RectF(frame.left + part.left * frame.width(), frame.top + part.top * frame.height(),
                frame.left + part.right * frame.width(), frame.top + part.bottom * frame.height());
    }

    /** The photo turned by the rotation, cut to the frame's part of it. */
    Bitmap crop() {
        Matrix matrix = new Matrix();
        // Turning the whole source first makes the frame's fractions, taken in the turned photo,
        // line up with the turned pixels.
        matrix.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        RectF part = overlay.getPart();
        int x = Math.round(part.left * turned.getWidth());
        int y = Math.round(part.top * turned.getHeight());
        // Width and height are clamped to fit inside the turned bitmap from x and y, and to at
        // least one pixel, which createBitmap requires. For a 1000 × 800 bitmap and part (0.25,
        // 0.1, 0.75, 0.9), this gives x 250, y 80, width 500 and height 640.
        int width = Math.max(1, Math.min(turned.getWidth() - x, Math.round(part.width() * turned.getWidth())));
        int height = Math.max(1, Math.min(turned.getHeight() - y, Math.round(part.height() * turned.getHeight())));
        return Bitmap.createBitmap(turned, x, y, width, height);
    }

    /** The photo, turned by its rotation and fitted in the view with a margin. */
    public static class CropImageView extends View {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * Degrees drawn, set through applyRotation; onDraw fits the photo to frameFor of this
         * value.
         */
        private int imageRotation;

        CropImageView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
        }

        void setImageRotation(int rotation) {
            imageRotation = rotation;
            invalidate();
        }

        /** Draws through a hardware layer while the photo turns or fades. */
        public void beginAnimation() {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        public void endAnimation() {
            setLayerType(LAYER_TYPE_NONE, null);
        }

        RectF frameFor(int rotation) {
            // At 90 or 270 degrees the photo's sides swap. With a 48 px margin in a 1080 × 1600
            // view, a 4000 × 3000 photo upright scales by min(984/4000, 1504/3000) ≈ 0.246 to 984
            // × 738 at top 431. Turned, the scale is min(984/3000, 1504/4000) ≈ 0.328, giving 984
            // × 1312 at top 144.
            boolean sideways = rotation % 180 != 0;
            float w = sideways ? bitmap.getHeight() : bitmap.getWidth();
            float h = sideways ? bitmap.getWidth() : bitmap.getHeight();
            float margin = Screen.dp(16);
            float scale = Math.min((getWidth() - 2 * margin) / w, (getHeight() - 2 * margin) / h);
            float left = (getWidth() - w * scale) / 2f;
            float top = (getHeight() - h * scale) / 2f;
            return new RectF(left, top, left + w * scale, top + h * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws about the frame's centre: it moves there, turns, scales so that the side lying
            // across fills the frame's width, then draws the bitmap centred on the origin.
            RectF frame = frameFor(imageRotation);
            float scale = frame.width() / (imageRotation % 180 != 0 ? bitmap.getHeight() : bitmap.getWidth());
            canvas.save();
            canvas.translate(frame.centerX(), frame.centerY());
            canvas.rotate(imageRotation);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
            canvas.restore();
        }
    }

    /** The crop frame over the photo's bounds; a finger drags the edges it lands near, a frame no smaller than 48 dp. */
    public static class CropOverlayView extends View {
        /**
         * bounds is the photo's fitted frame and rect is the crop frame. Both are in view pixels,
         * and dragging keeps rect inside bounds.
         */
        private final RectF bounds = new RectF();
        private final RectF rect = new RectF();
        private final Paint dim = new Paint();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Which edges the current gesture drags, chosen on the down event.
         */
        private boolean left, top, right, bottom;

        CropOverlayView(Context context) {
            super(context);
            dim.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(Screen.dp(2));
        }

        void setBounds(RectF frame) {
            bounds.set(frame);
        }

        public void setRect(RectF frame) {
            rect.set(frame);
            invalidate();
        }

        /** The frame in parts of the photo's sides. */
        RectF getPart() {
            // For example, bounds from 48 to 1032 across and a rect left of 244.8 give (244.8 -
            // 48) / 984 = 0.2.
            return new RectF((rect.left - bounds.left) / bounds.width(), (rect.top - bounds.top) / bounds.height(),
                    (rect.right - bounds.left) / bounds.width(), (rect.bottom - bounds.top) / bounds.height());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Four strips dim everything outside the frame. The strips above and below are full
            // width, and the side strips cover only the frame's height, so none of them overlap.
            canvas.drawRect(0, 0, getWidth(), rect.top, dim);
            canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, rect.top, rect.left, rect.bottom, dim);
            canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, dim);
            canvas.drawRect(rect, line);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            float touch = Screen.dp(24);
            float min = Screen.dp(48);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Left is tried before right and top before bottom, so a touch grabs at most one
                // edge in each direction, and two near a corner. A down away from all edges
                // returns false, so the view gets no more of that gesture.
                left = Math.abs(x - rect.left) < touch;
                right = !left && Math.abs(x - rect.right) < touch;
                top = Math.abs(y - rect.top) < touch;
                bottom = !top && Math.abs(y - rect.bottom) < touch;
                return left || right || top || bottom;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each edge is clamped to the bounds and kept min away from the opposite edge.
                // With right at 500 and min at 144 px, left can go no further than 356.
                if (left) rect.left = Math.max(bounds.left, Math.min(x, rect.right - min));
                if (right) rect.right = Math.min(bounds.right, Math.max(x, rect.left + min));
                if (top) rect.top = Math.max(bounds.top, Math.min(y, rect.bottom - min));
                if (bottom) rect.bottom = Math.min(bounds.bottom, Math.max(y, rect.top + min));
                invalidate();
            }
            return true;
        }
    }
}
