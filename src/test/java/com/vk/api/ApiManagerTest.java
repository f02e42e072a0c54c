/*
 * Checks the API client as the Application sets it up, against an ApiStandIn class rule. The tests
 * cover synchronous and Rx calls with the parameters they send, and callbacks that run on the main
 * thread and show errors as toasts. Error answers and network failures must become their exception
 * types. A confirmation request must open a dialog, and accepting it repeats the call with
 * confirm=1. The last tests cover ping, long-poll and raw URL calls, and sticker packs parsed and
 * then round-tripped through Serializer. Each test sets the answers it needs before calling.
 */
package com.vk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vk.api.base.ApiRequest;
import com.vk.api.i.GroupsIsMessagesAllowed;
import com.vk.api.internal.ApiManager;
import com.vk.api.internal.HttpUrlCall;
import com.vk.api.internal.LongPollCall;
import com.vk.api.internal.exceptions.NetworkNotAvailableException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKNetworkIOException;
import com.vk.api.sdk.ui.VKConfirmationActivity;
import com.vk.api.users.UsersGet;
import com.vk.api.stickers.StickersGetInfo;
import com.vk.core.serialize.Serializer;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.dto.stickers.StickersData;
import com.vk.api.wall.WallSetFixed;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ResultlessCallback;
import com.vk.api.wall.WallCloseComments;

import io.reactivex.observers.TestObserver;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import com.dalsaza.lite.ApiStandIn;

/** The app's API client, as the Application sets it up, against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void requestIsSentAndItsParsedResultComesBack() throws Exception {
        api.answer("messages.isMessagesFromGroupAllowed.json", "{\"response\":{\"is_allowed\":1}}");

        // is_allowed 1 is read as TRUE; the later answer with 0 comes back as FALSE through
        // toObservable.
        assertEquals(Boolean.TRUE, new GroupsIsMessagesAllowed(3, 7).executeSync());
        // The request is built from only 3 and 7, yet access_token "token-7" and v "5.94" are also
        // expected, so the client adds them.
        api.assertSent("messages.isMessagesFromGroupAllowed", "group_id", "3", "user_id", "7", "access_token", "token-7", "v", "5.94");

        api.answer("messages.isMessagesFromGroupAllowed.json", "{\"response\":{\"is_allowed\":0}}");
        assertEquals(Boolean.FALSE, new GroupsIsMessagesAllowed(4, 7).toObservable().blockingFirst());
        api.assertSent("messages.isMessagesFromGroupAllowed", "group_id", "4");
    }

    /** A mended slip: users.get dropped its name case; the profiles carry their names and photos. */
    @Test
    public void usersGetSendsItsNameCaseAndReadsNamesAndPhotos() throws Exception {
        api.answer("users.get.json", "{\"response\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_50\":\"http://p/11.jpg\"},"
                + "{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\",\"photo_50\":\"http://p/12.jpg\"}]}");
        // The third argument is sent as name_case, and the field names are joined with commas into
        // "photo_50,sex".
        List<UserProfile> users = new UsersGet(new int[]{11, 12}, new String[]{"photo_50", "sex"}, "gen").executeSync();
        // fullName is the first and last name joined by a space, and photo comes from photo_50.
        assertEquals("Ann Lee", users.get(0).fullName);
        assertEquals("http://p/11.jpg", users.get(0).photo);
        assertEquals("Bob Ray", users.get(1).fullName);
        assertEquals("http://p/12.jpg", users.get(1).photo);
        api.assertSent("users.get", "user_ids", "11,12", "fields", "photo_50,sex", "name_case", "gen");
    }

    @Test
    public void callbackHearsTheResultOnTheMainThreadAndErrorsAreShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        ResultlessCallback callback = new ResultlessCallback(activity) {
            @Override
            public void onSuccess() {
                // The success callback fails unless it runs on the main looper, and the latch is
                // released only after that check.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                done.countDown();
            }
        };
        api.answer("wall.pin.json", "{\"response\":1}");
        new WallSetFixed(8, 7, true).setCallback(callback).execute();
        ApiStandIn.idleUntil(() -> done.getCount() == 0);
        // WallSetFixed with true sends wall.pin with post_id 8 and owner_id 7; with false it sends
        // wall.unpin.
        api.assertSent("wall.pin", "post_id", "8", "owner_id", "7");

        api.answer("wall.unpin.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        new WallSetFixed(8, 7, false).setCallback(callback).execute();
        ApiStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // An error answer reaches the callback as a toast in the form "Error <code>: <message>".
        assertEquals("Error 15: Access denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAnswersAndRefusedConnectionsBecomeTheirExceptions() throws Exception {
        api.answer("messages.isMessagesFromGroupAllowed.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        // An error answer in the synchronous path throws, carrying the code and the message from
        // the JSON.
        VKApiExecutionException error = assertThrows(VKApiExecutionException.class, () -> new GroupsIsMessagesAllowed(3, 7).executeSync());
        assertEquals(15, error.getCode());
        assertEquals("Access denied", error.getErrorMsg());

        // The port comes from a socket that is closed at once, so a later connection to it is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiManager manager = ApiRequest.getApiManager();
        HttpUrlCall refused = new HttpUrlCall("http://127.0.0.1:" + closedPort + "/x", 0, 0, false);
        // While a network is active, a refused connection becomes VKNetworkIOException.
        assertThrows(VKNetworkIOException.class, () -> manager.execute(refused, body -> body, null));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network info, the same call becomes NetworkNotAvailableException instead.
        assertThrows(NetworkNotAvailableException.class, () -> manager.execute(refused, body -> body, null));
    }

    @Test
    public void confirmationRequestOpensTheScreenAndTheAnswerRepeatsTheCall() throws Exception {
        // The first call gets error 24 with a confirmation_text, and the repeated call gets a
        // success.
        api.answer("wall.closeComments.1.json", "{\"error\":{\"error_code\":24,\"error_msg\":\"Confirmation required\",\"confirmation_text\":\"Close the comments?\"}}");
        api.answer("wall.closeComments.2.json", "{\"response\":1}");
        TestObserver<Boolean> result = new WallCloseComments(5, 7).toObservable().test();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // Pumps the looper until an activity start is seen, keeping the intent in the array so
        // that the lambda can assign it.
        ApiStandIn.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The confirmation activity is built from that intent, and the dialog it shows is expected
        // to carry the confirmation_text.
        Robolectric.buildActivity(VKConfirmationActivity.class, started[0]).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close the comments?", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button is what leads to the repeated call with confirm=1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Waits up to 10 s for the observable to finish, and then requires a single true value.
        assertTrue(result.awaitTerminalEvent(10, TimeUnit.SECONDS));
        result.assertValue(true);
        api.assertSent("wall.closeComments", "confirm", "1", "post_id", "5");
    }

    @Test
    public void pingLongPollAndRawUrlReachTheServer() throws Exception {
        ApiManager manager = ApiRequest.getApiManager();
        assertTrue(manager.ping());

        api.answer("lp.json", "{\"ts\":5,\"updates\":[[4,1]]}");
        // The timeout of 25000 ms is sent as wait 25, which is 25000 / 1000 seconds, next to act
        // a_check and the given key and ts.
        LongPollCall poll = new LongPollCall.Builder().setUrl(api.server.url() + "/lp").setKey("k1").setTs(4)
                .setTimeout(25000).setVersion("3").build();
        // The parser returns the body unchanged, so the raw long-poll JSON comes back as it is.
        assertEquals("{\"ts\":5,\"updates\":[[4,1]]}", manager.executeLongPoll(poll, body -> body));
        api.assertSent("lp", "act", "a_check", "key", "k1", "ts", "4", "wait", "25");

        api.answer("queue.json", "{\"events\":[]}");
        // The query parameter in a raw URL, id=9, reaches the server as a parameter.
        assertEquals("{\"events\":[]}", manager.execute(new HttpUrlCall(api.server.url() + "/queue?id=9", 0, 0, false), body -> body, null));
        api.assertSent("queue", "id", "9");
    }

    @Test
    public void stickerPacksAreParsedSkippingBrokenOnesAndSurviveSerialization() throws Exception {
        // Three packs are answered; pack 2 has no preview_urls, and only 2 packs are reported as
        // loaded.
        api.answer("execute.getStickerProducts.json", "{\"response\":{\"updates\":9,\"stickers\":{\"count\":3,\"items\":["
                + "{\"id\":1,\"title\":\"Cats\",\"is_free\":false,\"is_recommended\":true,\"preview_urls\":[[\"s.png\"],[\"l/faststickers.jpg\"]],"
                + "\"background\":[{\"width\":64,\"url\":\"b64\"},{\"width\":128,\"url\":\"b128\"}],"
                + "\"stickers\":[{\"id\":11,\"images\":[{\"width\":128,\"url\":\"i128\"}],\"animation_url\":\"a11\"},{\"id\":12}]},"
                + "{\"id\":2,\"title\":\"No previews\"},"
                + "{\"id\":3,\"title\":\"Dogs\",\"is_promoted\":true,\"preview_urls\":[]}]}}}");
        List<Collection<StickerStockItem>> loaded = new ArrayList<>();
        StickersGetInfo request = new StickersGetInfo(new StickersGetInfo.StickersListener() {
            public boolean isInappAvailable() {
                return false;
            }

            public void onStickersLoaded(Collection<StickerStockItem> packs) {
                loaded.add(packs);
            }
        });
        // Turning in-app purchases off for the request is what sends no_inapp 1.
        request.requestWithoutInapp();
        StickersData data = request.executeSync();
        api.assertSent("execute.getStickerProducts", "type", "stickers", "no_inapp", "1", "func_v", "3");

        assertEquals(2, loaded.get(0).size());
        StickerStockItem cats = data.getStickersById().get(1);
        // Cats has is_recommended set and is the only recommended pack; Dogs has is_promoted
        // without is_free and is the only promoted free pack.
        assertEquals(List.of(cats), data.getRecommendedStickers());
        assertEquals(List.of(data.getStickersById().get(3)), data.getPromotedFreeStickers());
        // Sticker id 12 maps back to the Cats pack that lists it.
        assertEquals(cats, data.getStickersByItemId().get(12));

        StickerStockItem back = (StickerStockItem) Serializer.fromByteArray(Serializer.toByteArray(cats), getClass().getClassLoader());
        assertEquals("Cats", back.getTitle());
        // With backgrounds of widths 64 and 128, asking for 100 yields the 128 one, and it
        // survives the round trip.
        assertEquals("b128", back.getImageUrl(100));
        assertEquals("i128", back.getStickerImageUrl(11, 100));
        // Sticker 11 has an animation_url and counts as animated; sticker 12 has none and does
        // not.
        assertTrue(back.isStickerAnimated(11));
        assertEquals("a11", back.getStickerUrlById(11));
        assertEquals(false, back.isStickerAnimated(12));
    }
}
