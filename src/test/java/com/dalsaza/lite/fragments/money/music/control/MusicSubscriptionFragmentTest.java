/*
 * Opens the music section's subscription screen while the first subscription load is answered with
 * an API error, then retries and checks the screen's full text and a purchase's outcome. The price
 * is not in the API answer; BillingStore supplies it under the store_product_id that the answer
 * names. The screen is read from the fragment in main_container.
 */
package com.dalsaza.lite.fragments.money.music.control;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.billing.BillingStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The music section's "Subscription": a failed load tries again; the trial and the store's price show; buying ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MusicSubscriptionFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @Test
    public void subscriptionShowsItsTrialAndPriceAndBuyingEndsUnpaid() throws Exception {
        // The error answer must reach the first load, since "Try again" is expected before the
        // subscription shows; the plain answer serves the load after the retry.
        api.answer("store.getMusicSubscription.1.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        api.answer("store.getMusicSubscription.json", "{\"response\":{\"id\":1,\"title\":\"Music without limits\",\"store_product_id\":\"music_month\",\"trial_days\":30}}");
        // Keyed by "music_month", the answer's store_product_id; the value reappears in the
        // renewal sentence below.
        BillingStore.setPrice("music_month", "$2.99");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        Toolbar musicBar = activity.findViewById(R.id.toolbar);
        musicBar.getMenu().performIdentifierAction(R.string.music_subscription_open, 0);
        // Texts are read from this fragment's view only, so the expected string holds that view's
        // texts in order, its title line twice.
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();

        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Try again") != null);
        ApiStandIn.findText(root, "Try again").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Try it free") != null);
        // Each text ends with its own newline, hence the trailing "\n"; the trial's 30 days and
        // the store price both come from the setup above.
        assertEquals("Music subscription\nMusic subscription\nMusic without limits\nFree trial\n30 days\nTry it free\n"
                + "After the trial the subscription renews at $2.99 a month until you cancel it.\n", ApiStandIn.texts(root));

        // The buy button is expected to end with the not-completed toast rather than a finished
        // purchase.
        root.findViewById(R.id.details_buy_button).performClick();
        ApiStandIn.idleUntil(() -> "The purchase was not completed.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
