/*
 * Shows each bitmap it receives as an icon that rises from the bottom centre, drifting sideways,
 * growing in and shrinking out. Icons are pooled as particles, each holding an ImageView and a
 * prebuilt animation; a particle is free while its icon has no animation attached. The pool grows
 * five at a time on demand up to 30, and icons parked at translationY 2000 sit out of the way
 * between runs. Detaching from the window cancels every animation and parks all icons.
 */
package com.dalsaza.lite.live.views.fly;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vk.core.util.Screen;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlyView extends FrameLayout implements FlyContract$View {


    private final List<Particle> particles;
    private final Random random;
    private final int iconSize;
    private FlyContract$Presenter presenter;

    public FlyView(Context context) {
        this(context, null);
    }

    public void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    public void dispose() {
        if (presenter != null) {
            presenter.dispose();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public FlyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        particles = new CopyOnWriteArrayList<>();
        random = new Random();
        iconSize = Screen.dp(64.f);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds five particles. Each one's random side, distance and duration are fixed here and reused
     * on every run.
     */
    private void spawnIcons() {
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            addView(imageView);

            imageView.setTranslationY(2000);
            // true makes the set's decelerate interpolator apply to every child animation.
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(new DecelerateInterpolator(0.8f));
            boolean side = random.nextBoolean();
            int directionX = side ? -1 : 1;

            // One random factor drives both horizontal reach and height. With width 1080, height
            // 1920, iconSize 192 and distKoef 0.5, centerX becomes (540 - 192) / 2 = 174, and endY
            // becomes 1920 * 0.75 - 192 = 1248.
            float distKoef = random.nextFloat();
            int centerX = (int) (getWidth() * distKoef);
            centerX = (centerX - iconSize) / 2;

            int endY = (int) (getHeight() * (distKoef / 2 + 0.5f) - iconSize);
            // Duration runs from 2500 to 3499. For 3000, shrinking starts at 2850 and each scale
            // phase lasts 300.
            int duration = 2500 + random.nextInt(1000);

            int startScale = (int) (duration * 0.95f);
            int scaleDuration = (int) (duration * 0.1f);

            TranslateAnimation translate =
                    new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, centerX * directionX,
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -endY);
            translate.setFillAfter(false);
            translate.setDuration(duration);
            set.addAnimation(translate);

            // Grows from nothing, anchored at the icon's bottom centre, during the first tenth of
            // the run.
            ScaleAnimation scale =
                    new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            scale.setFillAfter(false);
            scale.setDuration(scaleDuration);
            set.addAnimation(scale);

            // Shrinks around the icon's centre, starting at 95% of the duration.
            ScaleAnimation unscale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            unscale.setFillAfter(false);
            unscale.setStartOffset(startScale);
            unscale.setDuration(scaleDuration);
            set.addAnimation(unscale);

            TranslateAnimation translateBack =
                    new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, centerX * directionX,
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -endY);
            translateBack.setFillAfter(false);
            translateBack.setStartOffset(startScale);
            translateBack.setDuration(scaleDuration);
            set.addAnimation(translateBack);

            Particle particle = new Particle();
            particle.icon = imageView;
            particle.animation = set;

            particles.add(particle);
        }
    }

    private void resetIcons() {
        for (Particle p : particles) {
            if (p.icon.getAnimation() != null) {
                p.icon.getAnimation().cancel();
                p.icon.clearAnimation();
                p.icon.setAnimation(null);
            }
            p.icon.setTranslationY(2000);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {

        boolean showed = false;

        if (particles.size() == 0) {
            spawnIcons();
        }

        for (Particle p : particles) {
            if (p.icon.getAnimation() == null) {
                showed = true;
                // Lifts the icon from its parked position before the animation starts.
                p.icon.setTranslationY(0);
                p.icon.setImageBitmap(bitmap);
                p.icon.startAnimation(p.animation);

                // The listener is replaced on each run. At the end it parks the icon again and
                // resets the animation so the same set can be started next time.
                p.animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        p.icon.setTranslationY(2000);
                        animation.reset();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            }
        }
        // No free icon: add more (up to 30) and try again
        if (!showed && particles.size() < 30) {
            spawnIcons();
            showBitmap(bitmap);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels running animations before detaching, so no icon is left mid-flight and all are
        // parked for reuse.
        resetIcons();
        super.onDetachedFromWindow();
    }

    @Override
    public void setPresenter(FlyContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public FlyContract$Presenter getPresenter() {
        return presenter;
    }

    /**
     * A pooled icon paired with its animation; the same pair is reused for every bitmap shown on
     * it.
     */
    public class Particle {
        ImageView icon;
        AnimationSet animation;
    }
}
