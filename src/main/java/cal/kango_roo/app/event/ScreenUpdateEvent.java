/*
 * Immutable event whose only payload is a Type. The Type names a screen transition, or the case
 * where the shared group no longer exists.
 */
package cal.kango_roo.app.event;

/**
 * 画面更新イベント
 *
 */
public class ScreenUpdateEvent {

    /**
     * Fixed at construction; subscribers branch on this value alone.
     */
    public final Type type;

    public ScreenUpdateEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        /**
         * ログイン画面へ遷移
         */
        ACTION_SHOW_LOGINVIEW,

        /**
         * グループ画面へ遷移
         */
        ACTION_SHOW_GROUPVIEW,

        /**
         * メンバー画面へ遷移
         */
        ACTION_SHOW_MEMBERVIEW,

        /**
         * グループが存在しなくなった場合
         */
        ACTION_SHAREGROUP_NOT_EXIST,
    }

}
