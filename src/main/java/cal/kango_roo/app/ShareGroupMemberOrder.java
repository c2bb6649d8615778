/*
 * Holds one share_group_member_order row of group id, member id and dispOrder, plus a display name
 * the caller sets separately.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "share_group_member_order" table mapped by ShareGroupMemberOrderDao.
 */
public class ShareGroupMemberOrder extends EntityAbstract {

    private Long id;
    private Integer groupId;
    private Integer memberId;
    /**
     * An Integer rather than an int, so an unset order is null, not 0.
     */
    private Integer dispOrder;
    /**
     * Not stored: filled from share_group_member when the order is loaded.
     */
    private String dispMemberName;

    public ShareGroupMemberOrder() {
    }

    /**
     * Takes only the four stored values. dispMemberName stays null until setDispMemberName is
     * called, so code reading it must allow for null.
     */
    public ShareGroupMemberOrder(Long id, Integer groupId, Integer memberId, Integer dispOrder) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
        this.dispOrder = dispOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getDispMemberName() {
        return dispMemberName;
    }

    public void setDispMemberName(String dispMemberName) {
        this.dispMemberName = dispMemberName;
    }

}
