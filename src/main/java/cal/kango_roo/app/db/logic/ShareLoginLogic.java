/*
 * Manages the share_login table, which holds at most one login row. insert deletes every row
 * before storing a new one, and the readers always take the first row or return null when the
 * table is empty. The hash is written through Utils.encrypt and Utils.replaceBlank and read back
 * through Utils.desEncrypt. isRegular classifies the stored user id against GUEST_USER_ID_MIN.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShareLogin;
import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.utils.Utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * ログインのロジッククラス
 * 
 *
 */
@SuppressWarnings("unused")
public class ShareLoginLogic extends BaseSingleKeyLogic<ShareLogin> {
    /**
     * isRegular treats user ids below this value as regular members and ids at or above it as
     * guests.
     */
    public static int GUEST_USER_ID_MIN = 10000001;
    public ShareLoginLogic() {
        mDao = NsCalendarApplication.getDaoSession().getShareLoginDao();
    }
    
    /**
     * ログイン情報（ハッシュ）が存在するか
     * 
     * @return true:ハッシュが存在する/false:存在しない
     */
    public boolean isFirstLogin() {
        // Returns true only when a login row exists and its decoded hash is non-empty. An empty
        // table returns false.
        String hash = getHash();
        return StringUtils.isNotEmpty(hash);
    }
    
    /**
     * カンゴルーハッシュ取得
     * 
     * @return カンゴルーハッシュ
     */
    public String getHash() {
        // Only the first row is used, which matches the single row that insert leaves.
        List<ShareLogin> loginList = mDao.loadAll();
        if (loginList.size() > 0) {
        	ShareLogin login = loginList.get(0);
            return Utils.desEncrypt(login.getHash());
        }
        return null;
    }
    
    /**
     * ログインユーザIDを取得する
     * 
     * @return ユーザID
     */
    public String getUserId() {
        List<ShareLogin> loginList = mDao.loadAll();
        if (loginList.size() > 0) {
        	ShareLogin login = loginList.get(0);
            return login.getUsrId();
        }
        return null;
    }
    
    /**
     * 本会員かどうか
     * 
     * @return 本会員の場合はtrue, ゲストの場合はfalse
     */
    public boolean isRegular() {
        int userId;
        try {
            // When no login row exists, load() returns null and the call throws. The catch turns
            // that into false.
            userId = NumberUtils.toInt(load().getUsrId());
            // Example: user id 10000000 counts as regular, while 10000001 counts as a guest.
            if (userId < GUEST_USER_ID_MIN) {
                return true;
            }
        } catch (Exception ignore) {
            return false;
        }
        return false;
    }
    
    /**
     * ログインを登録する
     * 
     * @param usrMail
     *            ログインメールアドレス
     * @param first
     *            初回ログイン情報
     * @param loginDate
     *            ログイン日時
     */
    public void insert(String usrMail, LoginFirst first, String loginDate) {
        // Clearing first keeps the table at one row, so the first-row readers see this login.
        mDao.deleteAll();
        ShareLogin login = new ShareLogin(null,
                                          usrMail,                                   // usrMail
                                          Utils.replaceBlank(Utils.encrypt(first.hash)), // hash
                                          first.user_id,                             // usrId
                                          loginDate);                                // loginDate
        mDao.insert(login);
    }
    
    /**
     * ログインデータを取得する
     * 
     * @return ログインデータ
     */
    public ShareLogin load() {
        List<ShareLogin> loginList = mDao.loadAll();
        if (loginList != null && loginList.size() > 0) {
            return loginList.get(0);
        }
        return null;
    }
    
    /**
     * ログインのメールアドレスを更新する
     * 
     * @param usrMail
     *            メールアドレス
     */
    public void update(String usrMail) {
        // There is no WHERE clause, so every row is updated, which is the single login row.
        final String sql = "UPDATE share_login SET usrMail=?;";
        execSQL(sql, usrMail);
    }

	@Override
	protected ShareLogin toEntity(String[] fields) {
		return null;
	}
}
