/*
 * Holds one row of the share_group table as a mutable bean. ShareGroupDao builds it through the
 * all-fields constructor when reading a cursor, and reads it back through the getters when binding
 * an insert or update. getMemberCount derives a count from the comma-separated member id column.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

import org.apache.commons.lang3.StringUtils;

/**
 * Entity row of the "share_group" table mapped by ShareGroupDao.
 */
public class ShareGroup extends EntityAbstract {

    /**
     * Null until the row is inserted; ShareGroupDao.updateKeyAfterInsert then writes the new row
     * id back here.
     */
    private Long id;
    private Integer groupId;
    private String groupName;
    private String groupMemo;
    private String myDispName;
    private String csvMemberId;
    private String pullDate;
    private Integer dispOrder;

    public ShareGroup() {
    }

    /**
     * Argument order follows columns 0 to 7 as ShareGroupDao.readEntity reads them from the
     * cursor, so reordering the parameters means changing that call too.
     */
    public ShareGroup(Long id, Integer groupId, String groupName, String groupMemo, String myDispName, String csvMemberId, String pullDate, Integer dispOrder) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.myDispName = myDispName;
        this.csvMemberId = csvMemberId;
        this.pullDate = pullDate;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMemo() {
        return groupMemo;
    }

    public void setGroupMemo(String groupMemo) {
        this.groupMemo = groupMemo;
    }

    public String getMyDispName() {
        return myDispName;
    }

    public void setMyDispName(String myDispName) {
        this.myDispName = myDispName;
    }

    public String getCsvMemberId() {
        return csvMemberId;
    }

    public void setCsvMemberId(String csvMemberId) {
        this.csvMemberId = csvMemberId;
    }

    public String getPullDate() {
        return pullDate;
    }

    public void setPullDate(String pullDate) {
        this.pullDate = pullDate;
    }

    public Integer getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

    /**
     * Number of members in csvMemberId ("3,5,8" gives 3, null gives 0).
     */
    public int getMemberCount() {
        // split drops empty tokens, so "3,,5," counts 2 and an empty string counts 0.
        // defaultString turns null into an empty string, so split never receives null.
        return StringUtils.split(StringUtils.defaultString(csvMemberId), ",").length;
    }

}
