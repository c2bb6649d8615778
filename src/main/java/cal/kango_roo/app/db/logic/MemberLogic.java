/*
 * Member table access. Bulk import maps rows to Members. Loads are sorted by display order, and
 * loadDisp keeps only rows whose hidden flag is 0. The single-field updates load one member,
 * change it and write it back. loadDispMap turns the visible members into an ordered map from
 * public id to name, which MemberScheLogic uses to build name strings.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.Member;
import cal.kango_roo.app.MemberDao;
import cal.kango_roo.app.NsCalendarApplication;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class MemberLogic extends BaseSingleKeyLogic<Member> {

    public MemberLogic() {
        mDao = NsCalendarApplication.getDaoSession().getMemberDao();
    }

    @Override
    protected Member toEntity(String[] line) {
        Member obj = new Member();
        // Columns are id, name and hidden, and numbers that fail to parse become 0.
        obj.setId(NumberUtils.toLong(line[0]));
        obj.setName(line[1]);
        obj.setHidden(NumberUtils.toInt(line[2]));
        return obj;
    }

    @Override
    public List<Member> loadAll() throws Exception {
        return mDao.queryBuilder()
                .orderAsc(MemberDao.Properties.DispOrder)
                .list();
    }

    /**
     * 表示のメンバーを取得
     * @return 表示メンバー一覧
     */
    public List<Member> loadDisp() {
        return mDao.queryBuilder()
                .where(MemberDao.Properties.Hidden.eq(0))
                .orderAsc(MemberDao.Properties.DispOrder)
                .list();
    }

    public void updateName(long publicId, String name) {
        // If no row has this id, load gives null and the setter call throws a
        // NullPointerException.
        Member member = load(publicId);
        member.setName(name);
        mDao.update(member);
    }

    public void updateHidden(long publicId, int hidden) {
        Member member = load(publicId);
        member.setHidden(hidden);
        mDao.update(member);
    }

    /**
     * The map keeps loadDisp's display order, and its keys are public ids, not the row ids that
     * load uses.
     */
    public LinkedHashMap<Integer, String> loadDispMap() {
        LinkedHashMap<Integer, String> result = new LinkedHashMap<Integer, String>();
        for (Member member : loadDisp()) {
            result.put(member.getPublicId(), member.getName());
        }
        return result;
    }
}
