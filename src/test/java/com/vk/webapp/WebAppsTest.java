package com.vk.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.ChangePasswordActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.ApiStandIn;
import com.vk.search.fragment.RestoreSearchFragment;
import com.vk.webapp.dialogs.PermissionBottomSheetDialog;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Web apps in VkUiFragment: the pay page, the security page's password bridge, the restore page, the phone-number command. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void startServer() throws IOException {
        api.answer("account.getPhoneNumber.json", "{\"response\":{\"sign\":\"s1\",\"phone_number\":\"79001234567\"}}");
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private static <T extends Fragment> T top(MainActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The page's call comes on the WebView's bridge thread. */
    private static void fromPage(Runnable call) throws Exception {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        ApiStandIn.idleUntil(() -> true);
    }

    private static String lastJs(VkUiFragment fragment) {
        return shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void payPageOpensAtItsAddress() {
        MainActivity activity = start();
        new VKPayNavigator("vkpay/transfer?to=5").open(activity);
        VKPayFragment pay = top(activity);
        assertEquals("https://web-view.vkpay.io/transfer?to=5", shadowOf(pay.getWebView()).getLastLoadedUrl());
        assertEquals(1, pay.getArguments().getInt("orientation"));
    }

    @Test
    public void securityPageOpensThePasswordScreenAndLogsOutAfterConfirming() throws Exception {
        MainActivity activity = start();
        new NeedChangePasswordFragment.Builder("password").open(activity);
        NeedChangePasswordFragment page = top(activity);
        assertEquals("https://127.0.0.1:8081/security/#?lang=en&security_issue=password", shadowOf(page.getWebView()).getLastLoadedUrl());
        PasswordJsInterface bridge = (PasswordJsInterface) page.createJsInterface();

        fromPage(() -> bridge.VKWebAppChangePassword(null));
        assertFalse(page.isActive());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());

        fromPage(() -> bridge.VKWebAppLogout(null));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log out of your account on this device?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(5, VKAccountManager.getCurrent().getUid());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiStandIn.idleUntil(() -> VKAccountManager.getCurrent().getUid() == 0);
    }

    @Test
    public void phoneNumberCommandAsksThenSendsTheNumberOrItsFailure() throws Exception {
        MainActivity activity = start();
        VkUiFragment.Builder builder = new VkUiFragment.Builder("https://127.0.0.1:8081/app7");
        builder.args.putInt(VkUiFragment.KEY_APP_ID, 7);
        builder.open(activity);
        VkUiFragment app = top(activity);
        VkUiFragment.JsInterface bridge = app.createJsInterface();

        fromPage(() -> bridge.VKWebAppGetPhoneNumber("{\"request_id\":\"r1\"}"));
        PermissionBottomSheetDialog sheet = (PermissionBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        sheet.getDialog().findViewById(R.id.confirmation_deny).performClick();
        ApiStandIn.idleUntil(() -> lastJs(app) != null);
        assertTrue(lastJs(app).contains("\"type\":\"VKWebAppGetPhoneNumberFailed\""));
        assertTrue(lastJs(app).contains("\"request_id\":\"r1\""));

        fromPage(() -> bridge.VKWebAppGetPhoneNumber("{\"request_id\":\"r2\"}"));
        sheet = (PermissionBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        sheet.getDialog().findViewById(R.id.confirmation_confirm).performClick();
        ApiStandIn.idleUntil(() -> lastJs(app).contains("VKWebAppGetPhoneNumberResult"));
        assertEquals("7", api.lastCall("account.getPhoneNumber").get("app_id"));
        assertTrue(lastJs(app).contains("\"phone_number\":\"79001234567\""));
        assertTrue(lastJs(app).contains("\"sign\":\"s1\""));

        // Allowed once, the number is sent without asking again.
        int calls = api.count("account.getPhoneNumber");
        fromPage(() -> bridge.VKWebAppGetPhoneNumber("{\"request_id\":\"r3\"}"));
        ApiStandIn.idleUntil(() -> api.count("account.getPhoneNumber") == calls + 1 && lastJs(app).contains("r3"));
    }

    /** The restore page: the phone-verification SDK refuses the number, the user search hands its pick to the page. */
    @Test
    public void verificationIsRefusedAndTheSearchPickReachesThePage() throws Exception {
        api.answer("users.search.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":42,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = start();
        new RestoreFragment.Builder().open(activity);
        RestoreFragment page = top(activity);
        assertEquals("https://127.0.0.1:8081/restore", shadowOf(page.getWebView()).getLastLoadedUrl());
        RestoreJsInterface bridge = (RestoreJsInterface) page.createJsInterface();

        fromPage(() -> bridge.VKWebAppLibverifyRequest("{\"phone\":\"79001234567\"}"));
        ApiStandIn.idleUntil(() -> lastJs(page) != null);
        assertTrue(lastJs(page).contains("\"type\":\"VKWebAppLibverifyRequestFailed\""));
        fromPage(() -> bridge.VKWebAppLibverifyCheck("{\"code\":\"1234\"}"));
        ApiStandIn.idleUntil(() -> lastJs(page).contains("VKWebAppLibverifyCheckFailed"));

        fromPage(() -> bridge.VKWebAppUsersSearch("{\"access_token\":\"t1\"}"));
        ApiStandIn.idleUntil(() -> top(activity) instanceof RestoreSearchFragment);
        RestoreSearchFragment search = top(activity);
        EditText query = search.getView().findViewById(R.id.restore_search_query);
        query.setText("Ann");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LinearLayout results = search.getView().findViewById(R.id.restore_search_results);
        ApiStandIn.idleUntil(() -> results.getChildCount() == 1);
        assertEquals("Ann", api.lastCall("users.search").get("q"));
        assertEquals("t1", api.lastCall("users.search").get("access_token"));
        results.getChildAt(0).performClick();

        ApiStandIn.idleUntil(() -> top(activity) instanceof RestoreFragment);
        RestoreFragment back = top(activity);
        ApiStandIn.idleUntil(() -> lastJs(back) != null && lastJs(back).contains("VKWebAppUsersSearchResult"));
        assertTrue(lastJs(back).contains("\"user_id\":42"));
    }

    /** The contacts provider as the device would answer: contact 7, Ann Lee, +4712345. */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (uri.getPath().startsWith("/contacts/7")) cursor.addRow(new Object[]{"7", "Ann Lee"});
            else if (args != null && args[0].equals("7")) cursor.addRow(new Object[]{"+4712345"});
            return cursor;
        }
    }

    @Test
    public void contactsCommandReturnsThePickedContact() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        MainActivity activity = start();
        new VkUiFragment.Builder("https://127.0.0.1:8081/app8").open(activity);
        VkUiFragment app = top(activity);
        VkUiFragment.JsInterface bridge = app.createJsInterface();

        fromPage(() -> bridge.VKWebAppOpenContacts("{\"request_id\":\"c1\"}"));
        ApiStandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        ApiStandIn.idleUntil(() -> lastJs(app) != null);
        assertTrue(lastJs(app).contains("\"type\":\"VKWebAppOpenContactsResult\""));
        assertTrue(lastJs(app).contains("\"name\":\"Ann Lee\""));
        assertTrue(lastJs(app).contains("\"phone\":\"+4712345\""));
        assertTrue(lastJs(app).contains("\"request_id\":\"c1\""));
    }

    @Test
    public void qrCommandDecodesThePictureTheCameraShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity activity = start();
        new VkUiFragment.Builder("https://127.0.0.1:8081/app9").open(activity);
        VkUiFragment app = top(activity);
        VkUiFragment.JsInterface bridge = app.createJsInterface();

        fromPage(() -> bridge.VKWebAppOpenQR("{\"request_id\":\"q1\"}"));
        com.vk.webapp.helpers.QRReaderDialog reader = (com.vk.webapp.helpers.QRReaderDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        android.hardware.Camera camera = reader.getCamera();
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode("HELLO-QR-1", com.google.zxing.BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        ApiStandIn.idleUntil(() -> lastJs(app) != null);
        assertTrue(lastJs(app).contains("\"type\":\"VKWebAppOpenQRResult\""));
        assertTrue(lastJs(app).contains("\"qr_data\":\"HELLO-QR-1\""));
    }
}
