/*
 * Holds one member row: nullable id, name, hidden and dispOrder. MemberDao copies these through
 * the getters and setters and sets id to the generated row id after an insert.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "member" table mapped by MemberDao.
 */
public class Member extends EntityAbstract {

    private Long id;
    private String name;
    private Integer hidden;
    private Integer dispOrder;

    public Member() {
    }

    public Member(Long id, String name, Integer hidden, Integer dispOrder) {
        this.id = id;
        this.name = name;
        this.hidden = hidden;
        this.dispOrder = dispOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a primitive int built by the inherited toInt, although the field and setter allow
     * null; MemberDao binds whatever this returns.
     */
    public int getHidden() {
        return toInt(hidden);
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Integer getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

}
