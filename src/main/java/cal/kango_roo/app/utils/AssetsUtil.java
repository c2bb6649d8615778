/*
 * Reads asset files as raw bytes, or as text decoded with the platform default charset. Both
 * methods return null when the file cannot be opened or read.
 */
package cal.kango_roo.app.utils;

import cal.kango_roo.app.NsCalendarApplication;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Assetsユーティリティクラス
 */
public class AssetsUtil {

    private AssetsUtil() {}

    /**
     * assetsからbyte配列に読み込み
     *
     * @param fileName
     * @return
     */
    public static byte[] readBytes(String fileName) {
        InputStream in = null;
        try {
            in = NsCalendarApplication.getInstance().getResources().getAssets().open(fileName);
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing file, prints its stack trace and becomes a null
            // result.
            return null;
        } finally {
            // closeQuietly also covers the case where open failed and in is still null.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * assetsにテキストを読み込み
     *
     * @param fileName
     * @return
     */
    public static String readText(String fileName) {
        byte[] bytes = readBytes(fileName);
        return bytes == null ? null : new String(bytes);
    }

}
