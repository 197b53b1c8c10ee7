package com.valtetor.gardenphotoframes.applicationcrop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File, EXIF and background-job helpers of the crop screen.
 */
public class BitmapUtils {

    /**
     * Ignores null and swallows any error from close, so it can sit in a finally block without
     * hiding the first exception.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // nothing to do
        }
    }

    /**
     * The clockwise rotation, in degrees, that the file's EXIF orientation asks for.
     */
    public static int getExifRotation(File imageFile) {
        // No file, no orientation tag or unreadable EXIF all give 0, meaning no turn.
        if (imageFile == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Mirrored and transposed orientations fall to the default and also give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The photo's file: file: uris directly, content: uris through the media store's data column.
     */
    public static File getFromMediaUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file: uri carries the path directly.
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // A provider without the data column gives no path, and the method falls
                    // through to null.
                    String path = columnIndex == -1 ? null : cursor.getString(columnIndex);
                    if (path != null) {
                        return new File(path);
                    }
                }
            } catch (RuntimeException e) {
                // no file behind this uri
            } finally {
                // Runs on every way out of the try, including the early return.
                closeSilently(cursor);
            }
        }
        return null;
    }

    /**
     * Runs the job off the main thread while a progress dialog shows the message, and closes the
     * dialog through the handler when the job ends.
     */
    public static void startBackgroundJob(CropBaseActivity activity, String title, String message, final Runnable job, final Handler handler) {
        // Indeterminate and not cancelable, so the dialog stays up until the job ends.
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    // Posted from finally, so the dialog closes even when the job throws. The
                    // handler decides which thread dismisses it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked because the dialog may already have been dismissed by the
                            // time this runs.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
