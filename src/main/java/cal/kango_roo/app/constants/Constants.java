/*
 * Collects the app's web URLs and the mutable static state that screens share, plus enums that map
 * job kinds, notification modes and screen keys to numeric ids. The server bases are read from JVM
 * system properties once, when the class loads, and every derived URL is concatenated at that same
 * moment. The non-final static fields are plain, unsynchronized globals, so any reader sees
 * whatever was last assigned anywhere in the app. The Calendar fields start at the current time
 * when the class is first loaded.
 */
package cal.kango_roo.app.constants;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * アプリ全体で使う定数と共有状態
 */
public class Constants {

    public static final String URL_COMMUNITY_PARAMS = "?utm_source=nscal&utm_medium=appli&utm_campaign=normal";
    public static final String URL_COMMUNITY_PARAMS_CAMPAIGN_MENU = "?utm_source=nscal&utm_medium=appli&utm_campaign=menu";
    /**
     * Read once at class initialization; if the "ns.baseUrl" property is unset, the literal
     * default is used.
     */
    public static final String baseUrl = System.getProperty("ns.baseUrl", "https://cal.portal.example/");

    public static final String COMMUNITY_SERVER_URL = System.getProperty("ns.communityUrl", "https://www.portal.example");
    public static final String RSS_URL = System.getProperty("ns.rssUrl", "https://img.portal.example/upload/xml/nscal_info_android.xml");

    /**
     * Each path ends in a slash and the parameter string starts with "?", so the query lands right
     * after it, giving base + "/kq/?utm_source=…" for the quiz URL.
     */
    public static final String URL_KANGOROO = COMMUNITY_SERVER_URL + "/" + URL_COMMUNITY_PARAMS;
    public static final String URL_QUIZ = COMMUNITY_SERVER_URL + "/kq/" + URL_COMMUNITY_PARAMS;
    public static final String URL_MOVIE = COMMUNITY_SERVER_URL + "/mv/" + URL_COMMUNITY_PARAMS;
    public static final String URL_COMIC = COMMUNITY_SERVER_URL + "/comic/" + URL_COMMUNITY_PARAMS;
    public static final String URL_LIFESTYLE = COMMUNITY_SERVER_URL + "/lifestyle/" + URL_COMMUNITY_PARAMS;
    public static final String URL_WORK = COMMUNITY_SERVER_URL + "/work/" + URL_COMMUNITY_PARAMS;
    public static final String URL_BBS = COMMUNITY_SERVER_URL + "/ca/" + URL_COMMUNITY_PARAMS;
    public static final String URL_CAREER = COMMUNITY_SERVER_URL + "/career/" + URL_COMMUNITY_PARAMS;
    /**
     * Brand and mchannel carry the menu campaign parameters instead of the normal ones.
     */
    public static final String URL_BRAND = COMMUNITY_SERVER_URL + "/brand/" + URL_COMMUNITY_PARAMS_CAMPAIGN_MENU;
    public static final String URL_MCHANNEL = COMMUNITY_SERVER_URL + "/mchannel/" + URL_COMMUNITY_PARAMS_CAMPAIGN_MENU;
    /**
     * Account and policy pages get no tracking query; only register adds its own "from" parameter.
     */
    public static final String URL_REGISTER = COMMUNITY_SERVER_URL + "/regist/?from=nscal";
    public static final String URL_REMINDER = COMMUNITY_SERVER_URL + "/reminder/";
    public static final String URL_EDIT_EMAIL = COMMUNITY_SERVER_URL + "/member/email/";
    public static final String URL_EDIT_PASSWORD = COMMUNITY_SERVER_URL + "/member/pwd/";
    public static final String URL_DELETE = COMMUNITY_SERVER_URL + "/member/withdraw/";
    public static final String URL_USER_POLICY = COMMUNITY_SERVER_URL + "/rule/";
    public static final String URL_PRIVACY = COMMUNITY_SERVER_URL + "/privacy/";
    public static final String URL_OMIKUJI = COMMUNITY_SERVER_URL + "/omikuji/" + URL_COMMUNITY_PARAMS;


    public static final String URL_FAQ = "https://faq.portal.example/%e3%83%8a%e3%82%b9%e3%82%ab%e3%83%ac/p157";

    // 招待用URLのベース
    public static final String baseSheme = "https://www.portal.example/appli/cal/invite?id=";

    /**
     * Holds a Calendar day constant such as Calendar.MONDAY and may be changed at runtime.
     */
    public static int iFirstDayOfWeek = Calendar.MONDAY; //週の始まり（変更可能）
    public static boolean isShift = false; //シフト表か、スケジュール表か。

    public static boolean isAdd = false; //登録か編集か
    public static boolean isSave = false;

    //リスト現在表示項目
    public static Calendar listCal = Calendar.getInstance();

    //カレンダー現在表示項目
    public static Calendar calStartDate = Calendar.getInstance();

    /**
     * Like the other Calendar fields, this is fixed at class-load time; nothing here refreshes it.
     */
    public static Calendar calSelected = Calendar.getInstance();

    public static Calendar calToday = Calendar.getInstance();

    public static boolean isGroupMemberSort = false; //グループメンバーソート用

    /**
     * Stays null until some code assigns a group id.
     */
    public static Integer showShareGroupId;

    public static final int CURRENT_ITEM_DEFAULT = 4501;
    /**
     * Starts at CURRENT_ITEM_DEFAULT, so restoring that constant returns it to the initial
     * position.
     */
    public static int currentItem = CURRENT_ITEM_DEFAULT;

    public static boolean isNetLoginError = false;

    /**
     * Cleared by the ExportTaskStickyEvent constructor when an export result is reported.
     */
    public static boolean isExporting = false;

    public static boolean SETTHEME = true;
    public static String SCHEME_URL = "";

    /**
     * Each job kind has a distinct id spaced by 1000, presumably used to tell the jobs apart.
     */
    public enum TypeJobService {
        Widget(1000),
        Alarm(2000),
        UpdateShareGroups(3000),
        CalendarChanged(4000);

        private int mId;

        TypeJobService(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    public enum TypeNotification {
        OFF(1),
        ONLY_BADGE(2),
        NOTIFY_BADGE_SOUND(3),
        NOTIFY_BADGE(4);

        private int mId;

        private TypeNotification(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by id, for example 3 gives
         * NOTIFY_BADGE_SOUND, while null or an unknown id such as 5 gives null.
         */
        public static TypeNotification valueOf(Integer id) {
            if (id != null) {
                for (TypeNotification t : values()) {
                    // id is unboxed here, which is safe because null was already excluded.
                    if (t.getId() == id) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Maps a URL key to a screen; mId lives on the enum constant itself, so it is shared by every
     * user of that constant.
     */
    public enum TypeAppScreen {
        RSS("info");

        private int mId;
        private String mUrl;

        TypeAppScreen() {}
        TypeAppScreen(String url) {
            mUrl = url;
        }

        /**
         * The match is exact and case-sensitive, so "info" gives RSS, while "INFO", an empty
         * string or null give null.
         */
        public static TypeAppScreen urlToScreen(String url) {
            if (!StringUtils.isEmpty(url)) {
                for (TypeAppScreen t : values()) {
                    if (StringUtils.equals(t.mUrl, url)) {
                        return t;
                    }
                }
            }
            return null;
        }

        /**
         * Mutates the singleton constant and returns it for chaining, so the id stays set for all
         * later callers.
         */
        public TypeAppScreen setId(int id) {
            this.mId = id;
            return this;
        }

        public int getId() {
            return mId;
        }
    }
    
}
