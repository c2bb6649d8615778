package cal.kango_roo.app.http.model;

/**
 * 「グループを更新」 API のレスポンス
 */
public class GroupBaseUpdate extends MyResponseString {

}
