/*
 * Starts image or video picking through a chooser and turns the returned Intent into a local File
 * that has been checked to be media. handlePickerResult first tries to resolve the Uri to a
 * filesystem path with getPathFromUri. A path goes to FileCheckTask, which only validates the
 * file, and no path goes to CopyToFileTask, which copies the content first. Both tasks report
 * through ResultCallback and share the MIME probes and renameWithExtension.
 */
package com.vk.core.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vk.attachpicker.util.AsyncTask;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.core.dialogs.VKProgressDialog;
import com.vk.core.fragments.FragmentImpl;

import java.io.File;

public class IntentUtils {

    /**
     * The tasks call onSuccess with a media file they accepted and onFailure otherwise.
     */
    public interface ResultCallback {
        void onFailure();

        void onSuccess(File file);
    }

    /**
     * Validates a file that is already local, without copying or renaming it.
     */
    static class FileCheckTask extends AsyncTask<File, Float, File> {
        private VKProgressDialog progressDialog;
        final ResultCallback callback;
        final File file;
        final Activity activity;

        FileCheckTask(Activity activity, ResultCallback callback, File file) {
            this.callback = callback;
            this.file = file;
            this.activity = activity;
        }

        @Override
        protected File doInBackground(File... files) throws Throwable {
            String mediaMimeType = IntentUtils.getMediaMimeType(this.file);
            String videoMimeType = IntentUtils.getVideoMimeType(this.file);
            // A file counts as media when either probe returns a MIME type, e.g. a plain text file
            // gets null from both and ends in onFailure.
            boolean isMedia = (mediaMimeType == null && videoMimeType == null) ? false : true;
            if (isMedia && this.file != null && this.file.length() > 0) {
                return this.file;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shows the same cancellable loading dialog as CopyToFileTask, with cancellation
            // handled by FileCheckCancelListener.
            this.progressDialog = LoadingDialog.create(this.activity, Integer.valueOf(2131822768));
            this.progressDialog.setOnCancelListener(new FileCheckCancelListener(this));
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(File file) {
            this.progressDialog.dismiss();
            if (file != null) {
                this.callback.onSuccess(file);
            } else {
                this.callback.onFailure();
            }
        }
    }

    /**
     * Opens a chooser over apps handling GET_CONTENT for any image type, and the result returns to
     * the fragment under requestCode, ready for handlePickerResult.
     */
    public static void pickImage(FragmentImpl fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    public static void pickVideo(FragmentImpl fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"), requestCode);
    }

    /**
     * An empty or null path, which getPathFromUri gives for Uris it cannot resolve, sends the Uri
     * down the copying route.
     */
    public static void handlePickerResult(Activity activity, Intent intent, ResultCallback callback) {
        Uri data = intent.getData();
        String path = getPathFromUri(activity, data);
        if (TextUtils.isEmpty(path)) {
            IntentUtils.loadFromContentUri(activity, data, callback);
        } else {
            IntentUtils.loadFromFile(activity, new File(path), callback);
        }
    }

    /**
     * Maps a Uri to a filesystem path, or null. External storage documents give a path only on the
     * primary volume, downloads documents query the public downloads table by numeric id, and
     * media documents query the image, video or audio table by _id. Plain content Uris query their
     * _data column, and file Uris give their own path. Any exception, such as a non-numeric
     * downloads id, yields null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String str = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String[] split;
                if (IntentUtils.isExternalStorageDocument(uri)) {
                    // Document ids have the form volume:relative path, e.g. primary:DCIM/a.jpg
                    // becomes the external storage directory plus /DCIM/a.jpg, and other volumes
                    // leave the result null.
                    split = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(Environment.getExternalStorageDirectory());
                        builder.append("/");
                        builder.append(split[1]);
                        str = builder.toString();
                    }
                } else if (IntentUtils.isDownloadsDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    str = IntentUtils.queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
                } else if (IntentUtils.isMediaDocument(uri)) {
                    split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    str = IntentUtils.queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                str = IntentUtils.queryDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                str = uri.getPath();
            }
        } catch (Exception e) {
            return null;
        }
        return str;
    }

    /**
     * True when at least one activity resolves the intent, with no query flags passed.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    // Reads the "_data" column of the first row matching the query, or null if there is none.
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String string;
        Cursor cursor;
        try {
            // Only the _data column is requested, with no sort order, and a null selection with
            // null args matches every row.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider has no _data column. The
                        // handler below closes the cursor and rethrows, and getPathFromUri then
                        // returns null.
                        string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        if (cursor != null) {
                            cursor.close();
                        }
                        return string;
                    }
                } catch (Throwable readError) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw readError;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            string = null;
        } catch (Throwable error) {
            cursor = null;
            if (cursor != null) {
                cursor.close();
            }
            throw error;
        }
        return string;
    }

    private static void loadFromContentUri(Activity activity, Uri uri, ResultCallback callback) {
        new CopyToFileTask(activity, callback, uri).execute(new Uri[]{uri});
    }

    private static void loadFromFile(Activity activity, File file, ResultCallback callback) {
        new FileCheckTask(activity, callback, file).execute(new File[]{file});
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Replaces the text after the name's last dot with the MIME subtype, e.g. a.tmp with
     * image/jpeg becomes a.jpeg in the same directory. If the rename fails, the original file is
     * returned unchanged.
     */
    static File renameWithExtension(File file, String mimeType) {
        String extension = mimeType.substring(mimeType.lastIndexOf("/") + 1);
        String parent = file.getParent();
        String name = file.getName();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(name.substring(0, name.lastIndexOf(".")));
        stringBuilder.append('.');
        stringBuilder.append(extension);
        File renamed = new File(parent, stringBuilder.toString());
        if (file.renameTo(renamed)) {
            return renamed;
        }
        return file;
    }

    /**
     * Decodes only the bounds, so no pixels are loaded. An undecodable file leaves outWidth or
     * outHeight at -1, which maps to null, as does any throwable.
     */
    static String getMediaMimeType(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return (options.outWidth == -1 || options.outHeight == -1) ? null : options.outMimeType;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Treats the file as video only when the retriever reads a duration above zero, and then
     * returns its MIME type. A missing duration makes parseLong throw, which like any other
     * failure gives null. Once created, the retriever is released in the finally block, and
     * release errors are ignored.
     */
    static String getVideoMimeType(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            return Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) > 0
                    ? mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) : null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
