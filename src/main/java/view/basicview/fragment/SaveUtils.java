/*
 * Writes a bitmap as a PNG into the shared Pictures collection and returns whether it was written.
 * From Android 10 it inserts a MediaStore entry and writes through that entry's stream. Below that
 * it writes a file in the public Pictures folder and asks the media scanner to index it so
 * galleries see it.
 */
package view.basicview.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import common.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveUtils {
    /** Saves a PNG to the album: through MediaStore from API 29, in the Pictures folder below. */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        // Each save gets its own name: qr_ followed by the current milliseconds.
        String name = "qr_" + System.currentTimeMillis() + ".png";
        File file = null;
        try {
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result of mkdirs is ignored. If the folder can't be made, the
                // FileOutputStream below throws an IOException and the method returns false.
                dir.mkdirs();
                file = new File(dir, name);
                out = new FileOutputStream(file);
            }
            boolean saved;
            // try-with-resources closes the stream even if compress throws, and the file is closed
            // before the scanner is asked to read it.
            try (OutputStream stream = out) {
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            if (file != null) {
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            }
            return saved;
        } catch (IOException e) {
            LogUtils.e("SaveUtils", e.toString());
            return false;
        }
    }
}
