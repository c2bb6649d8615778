package cal.kango_roo.app.event;

/**
 * Auto系イベントクラス
 *
 */
public class AutoEvent {

    /**
     * グループ情報を更新
     */
    public static class AutoUpdateShareGroupsStickyEvent {
    }

    /**
     * バックアップ
     */
    public static class AutoBackupStickyEvent {
    }
}
