/*
 * Shows group members as tappable labels that mark each member as selected or not in a MemberSche.
 * The selection is held in memberSche.getMemberIds(), indexed by a member's public id minus one,
 * where 1 means selected. getView reads that array to color each label. The click listener writes
 * it back through setMemberId and recolors the label at once.
 */
package cal.kango_roo.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.R;
import cal.kango_roo.app.model.Members;
import cal.kango_roo.app.ui.view.TextViewFrame;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

public class MemberScheAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Starts empty, so getCount returns 0 until setMember is called.
     */
    private Members members = new Members();
    private MemberSche memberSche;

    public MemberScheAdapter(Context context, MemberSche memberSche) {
        this.context = context;
        this.memberSche = memberSche;
        this.inflater = LayoutInflater.from(context);
    }

    public MemberSche getMemberSche() {
        return memberSche;
    }

    public void setMemberSche(MemberSche memberSche) {
        this.memberSche = memberSche;
    }

    public void setMember(Members member) {
        this.members = member;
    }

    @Override
    public int getCount() {

        return this.members.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.members.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new item view is inflated on every call, so convertView is never reused.
        convertView = inflater.inflate(R.layout.membersche_item, null);

        final TextViewFrame mem_text = (TextViewFrame)convertView.findViewById(R.id.mem_text);

        LinearLayout.LayoutParams lp;
        // Label size depends on the screen width in pixels, in three bands: above 980, between 600
        // and 980 exclusive, and everything else, including exactly 980, which gets the smallest.
        // Each size is scaled by DensityDpi / 160, multiplying first so the integer division loses
        // little. These casts require an Activity context.
        if (Utils.widthPixels((Activity)context) > 980) {
            lp = new LinearLayout.LayoutParams(Utils.DensityDpi((Activity)context) * 60/160, Utils.DensityDpi((Activity)context) * 50 / 160);
            mem_text.setTextSize(14);
        } else if (Utils.widthPixels((Activity)context) > 600 && Utils
            .widthPixels((Activity)context) < 980) {

            lp = new LinearLayout.LayoutParams(Utils.DensityDpi((Activity)context) * 65/160, Utils.DensityDpi((Activity)context) * 50 / 160);

            mem_text.setTextSize(14);
        } else {
            lp = new LinearLayout.LayoutParams(Utils.DensityDpi((Activity)context) * 60/160, Utils.DensityDpi((Activity)context) * 40 / 160);

            mem_text.setTextSize(12);
        }
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        lp.gravity = Gravity.CENTER;
        mem_text.setLayoutParams(lp);
        mem_text.setColor(Color.parseColor("#FFAAAAAA"));
        mem_text.setText(Utils.addNewline(members.list.get(position).getName(), 3, 6));
        // Public ids are 1-based; a null entry, or any value other than 1, counts as unselected.
        Integer id = memberSche.getMemberIds()[members.list.get(position).getPublicId() - 1];
        if (id != null && id == 1) {
            ThemeUtil.setHeadColor1(mem_text);

            mem_text.setTextColor(Color.WHITE);
        } else {
            mem_text.setBackgroundColor(Color.WHITE);
            mem_text.setTextColor(Color.BLACK);
        }

        // Each tap flips the member between 1 and 0 in memberSche and restyles the label to match,
        // without redrawing the list.
        mem_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftInput(context, view);

                if (memberSche.getMemberIds()[members.list.get(position).getPublicId() - 1] != null
                    && memberSche.getMemberIds()[members.list.get(position).getPublicId() - 1] == 1) {
                    memberSche.setMemberId(members.list.get(position).getPublicId(), 0);

                    mem_text.setBackgroundColor(Color.WHITE);
                    mem_text.setTextColor(Color.BLACK);
                } else {
                    memberSche.setMemberId(members.list.get(position).getPublicId(), 1);

                    ThemeUtil.setHeadColor1(mem_text);

                    mem_text.setTextColor(Color.WHITE);
                }

            }
        });

        return convertView;
    }
}
