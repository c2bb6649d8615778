/*
 * Saves a Bitmap as a PNG and returns a Uri for it, or null on any failure. saveImage picks one of
 * two paths. On Android 10 and later, when not saving to the app's own storage, it writes through
 * MediaStore. Otherwise it writes a File directly, to the app's external Pictures directory or to
 * a kango_roo folder at the root of external storage. Both paths take the display name from
 * getFileName, so each saved image gets a name stamped with the current second.
 */
package cal.kango_roo.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.util.Objects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class ImageUtil {
    /**
     * このクラスはコンストラクタによるインスタンス生成を行いません。
     */
    private ImageUtil() {
    }

    /**
     * Authority passed to FileProvider.getUriForFile; the target file must lie under a path that
     * this provider serves, or that call throws IllegalArgumentException.
     */
    private static final String FILEPROVIDER_AUTHORITY = "cal.kango_roo.app.fileprovider";

    /**
     * 画像保存。
     *
     * @param context コンテキスト
     * @param bitmap 画像
     * @param saveExternal アプリ専用の外部ストレージに保存する場合はtrue
     * @return 保存した画像のUri。失敗時はnull
     */
    public static Uri saveImage(Context context, Bitmap bitmap, boolean saveExternal) {
        // saveExternal=true always takes the direct-file path, and below API 29 (Q) the
        // direct-file path is used even for public storage; only API 29+ with saveExternal=false
        // goes through MediaStore.
        if (saveExternal || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveImageExternalStorage(context, bitmap, saveExternal);
        } else {
            return saveImageMediaStore(context, bitmap);
        }
    }

    /**
     * 画像保存。外部ストレージ(Pictures)。
     *
     * @param bitmap 画像
     * @return ContentProviderのUri(Android 10以降)
     */
    private static Uri saveImageMediaStore(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Uri retUri = null;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri mediaUri = null;
        try {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/kango_roo");
            // IS_PENDING=true keeps the new entry hidden from other apps until the PNG is fully
            // written and the flag is cleared below.
            values.put(MediaStore.Images.Media.IS_PENDING, true);

            mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If insert returned null, requireNonNull throws here, the catch below runs, and the
            // method returns null.
            OutputStream os = cr.openOutputStream(Objects.requireNonNull(mediaUri));
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            // A failed compress deletes the pending row, so no empty image entry is left in the
            // gallery.
            if (success) {
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, false);
                cr.update(mediaUri, values, null, null);
                retUri = mediaUri;
            } else {
                cr.delete(mediaUri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The row is deleted only if insert got as far as returning a Uri.
            if (mediaUri != null) {
                cr.delete(mediaUri, null, null);
            }
        }
        return retUri;
    }

    /**
     * 画像保存。外部ストレージ。
     *
     * @param context コンテキスト
     * @param bitmap 画像
     * @param saveExternal trueならアプリ専用ディレクトリ(既存ファイルは削除)、falseなら外部ストレージ直下のkango_roo
     * @return saveExternalがtrueならFileProviderのUri、falseならContentProviderのUri
     */
    private static Uri saveImageExternalStorage(Context context, Bitmap bitmap, boolean saveExternal) {
        Uri retUri = null;
        if (bitmap == null) {
            return null;
        }
        try {
            String fileName = getFileName();
            File dir;
            if (saveExternal) {
                // Index 0 is the primary external volume's app-specific Pictures directory.
                File[] rootDirectories = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES);
                if (rootDirectories.length > 0) {
                    dir = rootDirectories[0];
                } else {
                    dir = null;
                }
            } else {
                dir = new File(Environment.getExternalStorageDirectory(), "kango_roo");
            }
            // If no app-specific directory was found, dir is null here and this call throws, so
            // the outer catch returns null.
            dir.mkdirs();

            if (saveExternal) {
                try {
                    // Clearing the app-specific directory leaves only the newest image there; a
                    // failure to clear is ignored and the save continues.
                    FileUtils.cleanDirectory(dir);
                } catch (IOException ignored) { }
            }

            File file = new File(dir, fileName);
            // The Uri is built before any write, so a file outside the provider's paths fails
            // before anything is created.
            Uri outerUri = FileProvider.getUriForFile(context, FILEPROVIDER_AUTHORITY, file);

            boolean success;
            try (OutputStream os = new FileOutputStream(file)) {
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } catch (Exception e) {
                // A partly written file is not left behind.
                file.delete();
                throw e;
            }

            if (success) {
                if (saveExternal) {
                    retUri = outerUri;
                } else {
                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // DATA registers the already written file by its absolute path, so MediaStore
                    // indexes it instead of creating a new file; the Uri returned by insert
                    // becomes the result.
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    retUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retUri;
    }

    private static String getFileName() {
        // The name is built from a 14-digit timestamp with one-second resolution, so two saves in
        // the same second produce the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        return String.format(Locale.getDefault(), "kango_roo_ima_%s.png", sdf.format(new Date()));
    }
}
