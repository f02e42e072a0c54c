/*
 * Drives FlyPresenter through a FlyContract$View wrapper that records each bitmap handed to
 * showBitmap and then forwards it to a real FlyView. The checks count recorded bitmaps, so a fly
 * call that shows nothing leaves the count unchanged. The presenter's user has id 7, so calls with
 * 7 are the user's own and calls with 8 come from someone else. The times are in milliseconds, and
 * the boolean marks the call that later own likes must wait 3 s after.
 */
package com.dalsaza.lite.live.views.fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalsaza.lite.UserProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live stream's flying icons: each shown event starts an icon with its logo; own likes wait 3 s after a sticker. */
@RunWith(RobolectricTestRunner.class)
public class FlyViewTest {
    private final List<Bitmap> shown = new ArrayList<>();

    /**
     * Pumps the main looper at most 300 times with 10 ms sleeps, about 3 s in all, until the
     * expected count is reached. The extra 100 ms sleep and final idle let one late, unwanted
     * bitmap arrive, so the exact-count assertion can catch it.
     */
    private void waitForShown(int expected) throws InterruptedException {
        for (int i = 0; i < 300 && shown.size() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, shown.size());
    }

    @Test
    public void likesAndStickersFlyAndTheUsersOwnLikesWaitAfterASticker() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlyView view = new FlyView(activity);
        activity.setContentView(view);
        // The view gets an exact 1080x1920 measure and layout so that the icons have room to fly
        // within.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Each call is forwarded to the real view, so the presenter still sees the same presenter
        // and drawing as without the wrapper.
        FlyContract$View recording = new FlyContract$View() {
            public void showBitmap(Bitmap bitmap) {
                shown.add(bitmap);
                view.showBitmap(bitmap);
            }

            public void setPresenter(FlyContract$Presenter presenter) {
                view.setPresenter(presenter);
            }

            public FlyContract$Presenter getPresenter() {
                return view.getPresenter();
            }
        };
        // The profile's id 7 is what makes the later fly(7, ...) calls the user's own.
        FlyPresenter presenter = new FlyPresenter(new UserProfile(new JSONObject("{\"id\":7}")), recording);
        recording.setPresenter(presenter);

        // A like from user 8 at 1000 ms has no flagged call before it, so it shows.
        presenter.fly(8, 1000, false);
        waitForShown(1);
        // After one shown bitmap the view has 5 children, and the first is an ImageView that
        // already holds a drawable.
        assertEquals(5, view.getChildCount());
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());

        // An own flagged call at 10000 ms shows and starts the 3 s wait for own likes.
        presenter.fly(7, 10000, true);
        waitForShown(2);
        // At 12000 ms, which is 2000 ms after the flagged call, the own like from 7 is held back.
        // The like from 8 at the same time shows, so the count goes from 2 to 3.
        presenter.fly(7, 12000, false);
        presenter.fly(8, 12000, false);
        waitForShown(3);
        // 13001 − 10000 = 3001 ms, just past the 3 s wait, so this own like shows and the count
        // reaches 4.
        presenter.fly(7, 13001, false);
        waitForShown(4);
        // The count stays at 4 after both flyWithUrl calls; the own like at 21000 comes 1000 ms
        // after the flagged call at 20000.
        presenter.flyWithUrl(7, "", 0, 20000, true);
        presenter.flyWithUrl(7, "res:" + com.dalsaza.lite.R.drawable.vk_like_logo, 0, 21000, false);
        waitForShown(4);
    }
}
