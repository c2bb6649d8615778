/*
 * Resolves display titles for sound URIs. File URIs use their last path segment, URIs with the
 * "media" authority query the MediaStore title column, and other URIs query the openable display
 * name. getSoundInfo pairs the URI string with that title. The string overloads treat null or
 * empty input as null.
 */
package cal.kango_roo.app.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import cal.kango_roo.app.NsCalendarApplication;

import org.apache.commons.lang3.StringUtils;

/**
 * オーディオユーティリティクラス
 */
public class AudioUtil {

    private AudioUtil() {}

    public static String[] getSoundInfo(Uri uri) {
        String soundTitle = getSoundTitle(uri);
        // Returns null instead of a pair when no title is found, for example when the query
        // returns no rows.
        if (StringUtils.isNotEmpty(soundTitle)) {
            return new String[] {uri.toString(), soundTitle};
        }
        return null;
    }

    public static String getSoundTitle(String uriStr) {
        if (StringUtils.isEmpty(uriStr)) {
            return null;
        }
        return getSoundTitle(Uri.parse(uriStr));
    }

    /**
     * 着メロ・アラーム音のタイトルを取得
     *
     * @param uri
     * @return
     */
    public static String getSoundTitle(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // Needs no content resolver. A path ending in /ring.mp3 yields "ring.mp3".
            return uri.getLastPathSegment();
        }
        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        if ("media".equals(uri.getAuthority())) {
            String[] projection = new String[] { MediaStore.Audio.Media.TITLE };
            // Any exception from this query is discarded silently, and the method falls through to
            // return null.
            try {
                cursor = cr.query(uri, projection, null, null, null);
                // moveToFirst is false for an empty result, which also leads to the final null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            String[] projection = new String[] { OpenableColumns.DISPLAY_NAME };
            // In this branch a failure is logged at info level before falling through to null.
            try {
                cursor = cr.query(uri, projection, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                LogUtil.i("AudioUtil", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Null or empty input gives null rather than an empty Uri.
     */
    public static Uri getSoundUri(String uriStr) {
        if (StringUtils.isEmpty(uriStr)) {
            return null;
        }
        return Uri.parse(uriStr);
    }
}
