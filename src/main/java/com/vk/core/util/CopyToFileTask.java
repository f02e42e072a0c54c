/*
 * Copies the content behind a Uri into a temporary file on a background thread and keeps the file
 * only if it reads as an image or as a video with a positive duration. While the task runs it
 * shows a cancellable progress dialog, and cancelling the dialog cancels the task through
 * LoadCancelListener. The outcome goes to the callback: onSuccess with the renamed file, or
 * onFailure.
 */
package com.vk.core.util;

import android.app.Activity;
import android.net.Uri;

import com.vk.attachpicker.util.AsyncTask;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.core.dialogs.VKProgressDialog;
import com.vk.core.f.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class CopyToFileTask extends AsyncTask<Uri, Float, File> {

    final Activity activity;
    final IntentUtils.ResultCallback callback;
    final Uri uri;
    private VKProgressDialog progressDialog;

    CopyToFileTask(Activity activity, IntentUtils.ResultCallback callback, Uri uri) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    protected File doInBackground(Uri... params) throws Throwable {
        File outFile = FileUtils.newTempFile();
        FileOutputStream fileOutputStream = new FileOutputStream(outFile);
        InputStream sourceStream = null;
        boolean isMedia = false;
        File result = null;

        try {
            sourceStream = activity.getContentResolver().openInputStream(uri);

            final byte[] buffer = new byte[1024];

            while (true) {
                int quantity = sourceStream.read(buffer, 0, buffer.length);

                if (quantity == -1) {
                    break;
                }

                // Cancellation is checked after each read, so a cancelled copy stops with a
                // partial file, which still goes through the media checks below.
                if (isCancelled()) break;

                fileOutputStream.write(buffer, 0, quantity);
            }

            // The image check wins, so a file that passes both checks takes its extension from the
            // image MIME type.
            String mediaMime = IntentUtils.getMediaMimeType(outFile);
            final String videoMime = IntentUtils.getVideoMimeType(outFile);
            isMedia = mediaMime != null || videoMime != null;

            if (mediaMime != null) {
                result = IntentUtils.renameWithExtension(outFile, mediaMime);
            } else if (videoMime != null) {
                result = IntentUtils.renameWithExtension(outFile, videoMime);
            } else {
                throw new IOException("Not an media");
            }
        } catch (Throwable t) {
            // a failed or non-media copy is removed and yields no result
            FileUtils.delete(outFile);
            isMedia = false;
        } finally {
            FileUtils.Streams.closeQuietly(sourceStream);
            FileUtils.Streams.closeQuietly(fileOutputStream);
        }

        // A file must both be media and be non-empty to count, so a zero-byte media file still
        // returns null and ends in onFailure.
        if (isMedia && result != null && result.length() > 0) {
            return result;
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = LoadingDialog.create(activity, Integer.valueOf(2131822768));
        progressDialog.setOnCancelListener(new LoadCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();

        if (file != null) {
            callback.onSuccess(file);
        } else {
            callback.onFailure();
        }
    }
}
