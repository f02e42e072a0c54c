/*
 * Requests Android runtime permissions and reports each outcome to a PermissionCallback.
 * requestPermissions reports already-granted permissions at once, stores the callback under a new
 * request id, and starts ShadowActivity with the rest. onRequestPermissionsResult later removes
 * the callback by that id and delivers the results. The two methods share the id counter and the
 * lock-guarded map of pending callbacks.
 */
package ru.pelraro.libverify.utils.permissions;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PermissionRequester {

    /**
     * The grant and deny calls for a request always come before its onFinished call.
     */
    public interface PermissionCallback {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);

        void onFinished(boolean allGranted);
    }

    /**
     * Package-private, so only code in this package can deliver results. grantResults must be at
     * least as long as permissions. An unknown or already used id does nothing, because the
     * callback is removed under the lock and then invoked outside it.
     */
    static void onRequestPermissionsResult(final int requestId, final String[] permissions, final int[] grantResults) {
        final PermissionCallback callback;
        synchronized (PermissionRequester.class) {
            callback = pendingCallbacks.get(requestId);
            if (callback != null) {
                pendingCallbacks.remove(requestId);
            }
        }

        if (callback != null) {
            int allGrantedCount = 0;
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onPermissionGranted(permissions[i]);
                    ++allGrantedCount;
                } else {
                    callback.onPermissionDenied(permissions[i]);
                }
            }

            // Counts only the permissions in this result. If A was already granted and only B was
            // requested, granting B gives onFinished(true). An empty result also gives true, since
            // 0 equals 0.
            callback.onFinished(allGrantedCount == permissions.length);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(final Context context, final String[] permissions, final PermissionCallback callback) {
        // Runtime permissions do not exist before API 23, so everything counts as granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (final String permission : permissions) {
                callback.onPermissionGranted(permission);
            }
            callback.onFinished(true);
            return;
        }

        final ArrayList<String> permissionsToRequest = new ArrayList<>(permissions.length);
        for(final String permission : permissions) {
            if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted(permission);
            } else {
                permissionsToRequest.add(permission);
            }
        }

        // Reached when every permission was already granted or the array was empty, so no activity
        // is started.
        if (permissionsToRequest.size() == 0) {
            callback.onFinished(true);
            return;
        }

        // The remaining permissions are requested by ShadowActivity, which reports back by request id
        final Intent intent = new Intent(context, ShadowActivity.class);
        // The atomic counter starts at 0 and gives distinct ids without taking the lock.
        final int requestId = requestCounter.getAndIncrement();
        // The callback is stored before startActivity, so a result can always find it.
        synchronized (PermissionRequester.class) {
            pendingCallbacks.put(requestId, callback);
        }

        // Starting an activity from a context that is not an Activity requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request_id", requestId);
        intent.putExtra("permissions", permissionsToRequest.toArray(new String[permissionsToRequest.size()]));

        context.startActivity(intent);
    }

    private static AtomicInteger requestCounter = new AtomicInteger(0);

    private static LongSparseArray<PermissionCallback> pendingCallbacks = new LongSparseArray<>();
}
