/*
 * Shows each shared-group member's shift for every day of a month as a row of cells, one cell per
 * member, between month header rows. convertMembersToDisp transposes the input so that each member
 * gets its own list. The inherited convertToDisp turns that list into a MemberDispShift held in
 * mDispData. getView reads mDispData, mMemberCount, isShowShiftChanges and the inherited mIsShift
 * to set each cell's text, colour, holiday background and update badge.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.ShareGroupMemberDetail;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class OtherMemberAdapter extends MemberAdapterAbstract {

    private int mMemberCount = 0;
    private boolean isShowShiftChanges;
    private List<MemberDispShift> mDispData = new ArrayList<MemberDispShift>();

    public OtherMemberAdapter(Context context, Calendar month,
	     int width, int height, List<List<ShareGroupMemberDetail>> members,
	     boolean isShowShiftChanges) {
	super(context, month, width, height);
	this.isShowShiftChanges = isShowShiftChanges;
	convertMembersToDisp(members);
    }

    public void setData(Calendar month, List<List<ShareGroupMemberDetail>> members) {
	setMonth(month);
	convertMembersToDisp(members);
    }

    /**
     * Transposes the input. With outer lists [a0,a1,a2] and [b0,b1,b2], member 1 gets [a1,b1]
     * before conversion. The outer list must be non-empty, and every inner list must hold at least
     * as many entries as the first, or get throws.
     */
    private void convertMembersToDisp(List<List<ShareGroupMemberDetail>> members) {
	mDispData.clear();
	mMemberCount = members.get(0).size();
	for (int i = 0; i < mMemberCount; i++) {
	    List<ShareGroupMemberDetail> m2 = new ArrayList<ShareGroupMemberDetail>();
	    for(List<ShareGroupMemberDetail> m1: members) {
		m2.add(m1.get(i));
	    }
	    mDispData.add(convertToDisp(m2));
	}
    }

    public void setShowShiftChanges(boolean isShowShiftChanges) {
	this.isShowShiftChanges = isShowShiftChanges;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	int type = getItemViewType(position);
	ViewHolder holder;
	switch (type) {
	case 0:
	    view = inflater.inflate(R.layout.member_month_item, null);
	    break;
	case 1:
	    Calendar today = Calendar.getInstance();
	    int MIN_ITEM_COUNT = 4;
	    // A row always shows at least four cells. With two members, cells 2 and 3 still exist but
	    // stay blank.
	    int itemCount = Math.max(MIN_ITEM_COUNT, mMemberCount);
	    if (view == null) {
		view = inflater.inflate(R.layout.member_other_item, null);
		holder = new ViewHolder();
		holder.other_linear = (LinearLayout) view
		        .findViewById(R.id.other_linear);
		holder.divider = view.findViewById(R.id.divider);
		TextView height = (TextView) view.findViewById(R.id.text_height);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT,
		        getRowHeight(height));
		holder.other_linear.setLayoutParams(param);
		holder.other_linear.removeAllViews();
		// Each addView call appends two children, a cell frame and its border; the recycled branch
		// below relies on that pairing.
		for (int i = 0; i < itemCount; i++) {
		    addView(holder);
		}
		view.setTag(holder);
	    } else {
		holder = (ViewHolder) view.getTag();
	    	// Halving the child count gives the number of cells present. With 10 children and
	    	// itemCount 4, d is -1 and removeViews(8, 2) drops the last frame and border. With 6
	    	// children, d is 1 and one cell is added.
	    	int d = itemCount - holder.other_linear.getChildCount() / 2;
	    	if (d > 0) {
	    	    for (int i = 0; i < d; i++) {
				addView(holder);
	    	    }
	    	} else if (d < 0) {
	    	    holder.other_linear.removeViews(itemCount * 2, d * -2);
	    	}
	    }
	    // 区切線の高さを調整
	    ViewGroup.LayoutParams lp = holder.divider.getLayoutParams();
	    lp.height = getItemViewType(position + 1) == 0
			    ? monthDividerHeight
			    : dividerHeight;
	    holder.divider.setLayoutParams(lp);

	    int dateIndex = getItemIndex(position);
	    for (int i = 0; i < itemCount; i++) {
		FrameLayout frame = (FrameLayout) holder.other_linear.getChildAt(i * 2);
		TextView text = (TextView) frame.getChildAt(0);
		MemberDispShift dispShift = null;
		if (mMemberCount > i) {
		    dispShift = mDispData.get(i);
		}

		if (dispShift != null
			&& dispShift.dispShift.length > dateIndex
			&& !TextUtils.isEmpty(dispShift.dispShift[dateIndex])) {
		    // In shift mode the shift text is shown; otherwise the time text is shown, or "-" when
		    // it is blank.
		    if (mIsShift) {
			text.setText(dispShift.dispShift[dateIndex]);
		    } else {
			text.setText(StringUtils.defaultIfBlank(dispShift.dispTime[dateIndex], "-"));
		    }
		    int shiftColor = Color.BLACK;
		    // A missing, empty or unparseable colour string leaves the text black, because
		    // Color.parseColor throws IllegalArgumentException on an unknown format.
		    if (dispShift.shiftColor.length > dateIndex &&
			    !TextUtils.isEmpty(dispShift.shiftColor[dateIndex])) {
			try {
			    shiftColor = Color.parseColor(dispShift.shiftColor[dateIndex]);
			} catch (IllegalArgumentException e) {
			    shiftColor = Color.BLACK;
			}
		    }
		    text.setTextColor(shiftColor);
		    adjustShiftTextSize(text);
		} else {
		    text.setText("");
		}
		// The background is set or cleared on every bind, so a recycled cell never keeps the
		// colour of an earlier date.
		if (dispShift != null && dispShift.holiday[dateIndex]) {
		    text.setBackgroundColor(backHolidayColor);
		} else {
		    text.setBackgroundColor(Color.TRANSPARENT);
		}

		// Child 1 of each frame is the BadgeView. It shows only when change display is on and this
		// member's entry for the date is marked updated.
		boolean badgeVisibility = isShowShiftChanges
			&& (dispShift != null)
			&& dispShift.updated[dateIndex];
		frame.getChildAt(1).setVisibility(
		        badgeVisibility ? View.VISIBLE : View.GONE);
	    }
	    // Today's row takes the theme colour; every other row is reset to white, since rows are
	    // recycled.
	    if (DateUtils.isSameDay(getDate(position), today)) {
		ThemeUtil.setBodyColor4(holder.other_linear);
	    } else {
		holder.other_linear.setBackgroundColor(Color.WHITE);
	    }
	    break;
	}
	return view;
    }

    /**
     * Appends one cell: a frame one sixth of the adapter width, holding a centred TextView and a
     * square badge at the top right. The badge measures a quarter of the row height, 4 px from the
     * edges. A 1 px grey border follows. For example, width 720 and row height 120 give a 120 px
     * cell with a 30 px badge.
     */
    private void addView(ViewHolder holder) {
	int w = width / 6;
	int h = getRowHeight(null);
	FrameLayout frame = new FrameLayout(context);
	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w,
	        ViewGroup.LayoutParams.MATCH_PARENT);
	holder.other_linear.addView(frame, p);

	TextView text = new TextView(context);
	text.setLayoutParams(new FrameLayout.LayoutParams(
	        ViewGroup.LayoutParams.MATCH_PARENT,
	        ViewGroup.LayoutParams.MATCH_PARENT));
	text.setGravity(Gravity.CENTER);
	text.setBackgroundColor(Color.TRANSPARENT);
	frame.addView(text);

	BadgeView badge = new BadgeView(context);
	FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(h / 4,
	        h / 4);
	blp.setMargins(0, 4, 4, 0);
	blp.gravity = Gravity.RIGHT | Gravity.TOP;
	frame.addView(badge, blp);

	TextView border = new TextView(context);
	LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(1,
	        ViewGroup.LayoutParams.MATCH_PARENT);
	border.setLayoutParams(bp);
	border.setBackgroundColor(context.getResources().getColor(R.color.gray));
	holder.other_linear.addView(border);
    }

    /**
     * Caches a shift row's cell container and divider; stored as the view's tag and read back when
     * the row is recycled.
     */
    private class ViewHolder {
	LinearLayout other_linear;
	View divider;
    }
}
