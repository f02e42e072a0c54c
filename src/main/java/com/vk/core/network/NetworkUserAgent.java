/*
 * Builds two user-agent strings once, at construction. One is for the app's own requests and one
 * is for web views. Both use the app version, OS release and device model; the first also adds the
 * SDK level, CPU ABI, maker, language and screen size. Both pass through sanitize, so the header
 * values hold only printable ASCII.
 */
package com.vk.core.network;

import android.graphics.Point;
import android.os.Build;
import android.os.Build.VERSION;

import com.vk.core.b.BuildInfo;
import com.vk.core.util.AppContextHolder;
import com.vk.core.util.Screen;

import java.util.Locale;

import okio.Buffer;

public class NetworkUserAgent {
    private final String userAgent;
    private final String webViewUserAgent;

    public NetworkUserAgent() {
        String version = BuildInfo.INSTANCE.getVersionName();
        Point size = Screen.getDisplaySize(AppContextHolder.context);
        // The screen size is written with the larger side first, so a 1080x1920 display appears as
        // 1920x1080 in either orientation.
        this.userAgent = sanitize(String.format(Locale.US, "ExampleAndroidApp/%s-%d (Android %s; SDK %d; %s; %s %s; %s; %dx%d)", new Object[]{version, Integer.valueOf(3439), VERSION.RELEASE, Integer.valueOf(VERSION.SDK_INT), Build.CPU_ABI, Build.MANUFACTURER, Build.MODEL, System.getProperty("user.language"), Integer.valueOf(Math.max(size.x, size.y)), Integer.valueOf(Math.min(size.x, size.y))}));
        this.webViewUserAgent = sanitize(String.format(Locale.US, "ExampleApp/%s (Linux; U; Android %s; %s Build/%s)", new Object[]{version, VERSION.RELEASE, Build.MODEL, Build.ID}));
    }

    // Replaces every code point outside printable ASCII with '?'.
    public static String sanitize(String value) {
        int length = value.length();
        int i = 0;
        // Fast path: scans by code point and returns the original string unchanged when every
        // character is printable.
        while (i < length) {
            int codePointAt = value.codePointAt(i);
            if (codePointAt <= 31 || codePointAt >= 127) {
                // At the first bad code point, copies the clean prefix and then rewrites the rest,
                // putting a single '?' (63) in place of each bad code point.
                Buffer buffer = new Buffer();
                buffer.writeUtf8(value, 0, i);
                while (i < length) {
                    codePointAt = value.codePointAt(i);
                    // Stepping by charCount keeps surrogate pairs together, so a character outside
                    // the BMP becomes one '?' rather than two. For example, "Möto" becomes "M?to".
                    int charCount = Character.charCount(codePointAt);
                    buffer.writeUtf8CodePoint((codePointAt <= 31 || codePointAt >= 127) ? 63 : codePointAt);
                    i += charCount;
                }
                return buffer.readUtf8();
            }
            i += Character.charCount(codePointAt);
        }
        return value;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getWebViewUserAgent() {
        return this.webViewUserAgent;
    }
}
