package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the runtime-permission library of the same name (its support-library builds are not
 * served): checks, requests with a rationale dialog, and the result split into granted and denied.
 */
public final class EasyPermissions {
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A denied permission whose rationale the system no longer shows: "don't ask again" was ticked. */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This stub always goes on to the rationale check and the system request, unlike the library,
     * which first reports permissions already held as granted to the callbacks without asking.
     */
    public static void requestPermissions(Activity host, String rationale, int positiveButton, int negativeButton, int requestCode, String... perms) {
        withRationale(host, rationale, positiveButton, negativeButton, host, requestCode, perms,
                () -> ActivityCompat.requestPermissions(host, perms, requestCode));
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        withRationale(host.getActivity(), rationale, android.R.string.ok, android.R.string.cancel, host, requestCode, perms, () -> {
            // Below Android M nothing is requested and no callback follows, whereas the library
            // counts every permission as held there and reports them granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                host.requestPermissions(perms, requestCode);
            }
        });
    }

    public static void requestPermissions(android.support.v4.app.Fragment host, String rationale, int requestCode, String... perms) {
        withRationale(host.getActivity(), rationale, android.R.string.ok, android.R.string.cancel, host, requestCode, perms,
                () -> host.requestPermissions(perms, requestCode));
    }

    /** Asks at once, or first shows the rationale when the system says to; cancelling it denies all. */
    private static void withRationale(Activity activity, String rationale, int positiveButton, int negativeButton, Object host,
                                      int requestCode, String[] perms, Runnable request) {
        boolean show = false;
        for (String perm : perms) {
            show |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!show) {
            request.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (d, w) -> request.run())
                .setNegativeButton(negativeButton, (d, w) -> {
                    if (host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks) host).onPermissionsDenied(requestCode, java.util.Arrays.asList(perms));
                    }
                })
                .setCancelable(false)
                .show();
    }

    /** Splits the result and tells each receiver that is PermissionCallbacks. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        // No method that carries the library's AfterPermissionGranted annotation is run here once
        // all are granted, unlike in the library.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
