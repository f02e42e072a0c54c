/*
 * An IOException subtype that marks a download as cancelled.
 */
package com.vk.core.network;

import java.io.IOException;

class DownloadCancelationException extends IOException {
    DownloadCancelationException() {
    }
}
