package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the library's dialog that sends the user to the app's system settings, where a
 * permanently denied permission can still be granted.
 */
public final class AppSettingsDialog {
    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * The return from the system settings brings no activity result in this stub, unlike the
     * library, which starts the settings screen for a result so that onActivityResult hears it.
     */
    public void show() {
        Context context = builder.context;
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setPositiveButton(builder.positiveButton, (d, w) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(builder.negativeButton, null)
                .show();
    }

    public static class Builder {
        final Context context;
        int title;
        int positiveButton = android.R.string.ok;
        int negativeButton = android.R.string.cancel;

        public Builder(Activity activity) {
            this.context = activity;
        }

        public Builder(Fragment fragment) {
            this.context = fragment.getActivity();
        }

        public Builder(android.support.v4.app.Fragment fragment) {
            this.context = fragment.requireActivity();
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(int text) {
            this.negativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
