/*
 * Tests PermissionHelper's three entry points on a plain activity. A missing permission is asked
 * for through a started request, and PermissionFragment passes the answer on to the denied or
 * granted callback. A permission that is already held runs the granted callback at once and
 * returns true. The log list records which callback ran, in order.
 */
package com.vk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Test
    public void missingPermissionIsAskedForAndTheAnswerReachesTheCallbacks() {
        // No permissions are granted at first, so the camera one is missing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = PermissionHelper.INSTANCE.getCameraPermissions();
        List<String> log = new ArrayList<>();
        // False means the permission was not already held; the callbacks run only once the answer
        // arrives.
        boolean had = PermissionHelper.INSTANCE.checkAndRequestPermissionsWithCallback(activity, camera, 3, 0,
                () -> { log.add("granted"); return Unit.INSTANCE; },
                denied -> { log.add("denied " + denied); return Unit.INSTANCE; });
        assertFalse(had);
        // The request is only started after the main looper runs, so the next step depends on this
        // idle.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, asked.requestCode);
        // Robolectric records a permission request as a started activity, carrying the requested
        // names in this extra.
        assertEquals(Manifest.permission.CAMERA, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // The fragment that PermissionFragment.get finds for the activity is the one that gets the
        // result.
        PermissionFragment fragment = PermissionFragment.get(activity);
        fragment.onRequestPermissionsResult(3, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // The denied callback gets the list of denied permissions, printed as
        // "[android.permission.CAMERA]".
        assertEquals(List.of("denied [" + Manifest.permission.CAMERA + "]"), log);

        PermissionHelper.INSTANCE.checkAndRequestPermissionsFromContextNoCode(activity, camera, 0,
                () -> { log.add("granted"); return Unit.INSTANCE; }, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The NoCode variant picks its own request code, so the code is read from the started
        // request.
        int code = Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode;
        fragment.onRequestPermissionsResult(code, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", log.get(1));

        // With the permission now held, checkAndRequestPermissions returns true and runs the
        // callback straight away.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.INSTANCE.checkAndRequestPermissions(activity, camera, 4, 0,
                () -> { log.add("held"); return Unit.INSTANCE; }));
        assertEquals("held", log.get(2));
    }
}
