/*
 * Carries one share_login row: a nullable id and the four strings usrMail, hash, usrId and
 * loginDate. ShareLoginDao builds it through the five-argument constructor or refreshes it with
 * the setters. The getId override is what EntityAbstract.getPublicId turns into an int, which is 0
 * while id is null.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "share_login" table mapped by ShareLoginDao.
 */
public class ShareLogin extends EntityAbstract {

    private Long id;
    private String usrMail;
    private String hash;
    private String usrId;
    private String loginDate;

    public ShareLogin() {
    }

    public ShareLogin(Long id, String usrMail, String hash, String usrId, String loginDate) {
        this.id = id;
        this.usrMail = usrMail;
        this.hash = hash;
        this.usrId = usrId;
        this.loginDate = loginDate;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsrMail() {
        return usrMail;
    }

    public void setUsrMail(String usrMail) {
        this.usrMail = usrMail;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

}
