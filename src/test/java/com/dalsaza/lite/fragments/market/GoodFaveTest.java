/*
 * Opens GoodFragment for good 2 of owner 7, with answers for its details, comments and
 * fave.addProduct, then uses the toolbar's fave item. The toolbar helper finds the first shown
 * Toolbar depth-first. The test waits for the add item, performs it, and waits for the remove item
 * to take its place. It then checks the parameters sent with fave.addProduct.
 */
package com.dalsaza.lite.fragments.market;

import static com.dalsaza.lite.ApiStandIn.idleUntil;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.navigation.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A good's fave item adds it to the faves; the fave event brings the screen the new state. */
@RunWith(RobolectricTestRunner.class)
public class GoodFaveTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Tests the root before its children and skips toolbars that are not shown, returning null
     * when no shown one exists.
     */
    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar && view.isShown()) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theFaveItemAddsTheGoodAndTheEventShowsItFaved() throws Exception {
        api.answer("market.getById.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":2,\"owner_id\":7,\"title\":\"Lamp\"}]}}");
        api.answer("market.getComments.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("fave.addProduct.json", "{\"response\":1}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bundle args = new Bundle();
        args.putInt("owner_id", 7);
        args.putInt("id", 2);
        new Navigator(GoodFragment.class, args).open(activity);
        // Waits until a shown toolbar exists and its menu holds the add item, so the action is not
        // performed on a menu that does not offer it yet.
        idleUntil(() -> toolbar(root) != null && toolbar(root).getMenu().findItem(R.string.good_fave_add) != null);

        toolbar(root).getMenu().performIdentifierAction(R.string.good_fave_add, 0);
        // The remove item appearing, not just the API call, shows that the screen received the new
        // faved state.
        idleUntil(() -> toolbar(root).getMenu().findItem(R.string.good_fave_remove) != null);
        api.assertSent("fave.addProduct", "owner_id", "7", "id", "2");
    }
}
