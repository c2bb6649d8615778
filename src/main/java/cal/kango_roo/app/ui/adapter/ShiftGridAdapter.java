/*
 * Supplies the cells of a grid of shift patterns, each cell a framed label showing the pattern's
 * name in its color. Every getView inflates a new cell and ignores convertView. Each cell is sized
 * from screen metrics taken from the context, which must be an Activity for the casts to succeed.
 * The list can be replaced through setList, but the grid is not refreshed by this class.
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

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.ui.view.TextViewFrame;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShiftGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor overwrites this initial list, so the adapter holds whatever list the caller
     * passes in.
     */
    private List<ShiftPattern> list = new ArrayList<ShiftPattern>();
    private LayoutInflater inflater;

    public ShiftGridAdapter(
            List<ShiftPattern> list,
            Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<ShiftPattern> getList() {
        return list;
    }

    public void setList(List<ShiftPattern> list) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the grid to show
        // the new list.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids do not follow a pattern when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflating with a null parent drops the XML root's layout params, which is why the
        // margins and sizes below are set in code.
        View gridView = inflater.inflate(R.layout.shift_grid_item, null);

        // 上段（先頭5件）は下側、それ以降は上側に余白を付ける
        LinearLayout layout = (LinearLayout) gridView.findViewById(R.id.layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Positions 0 to 4 form the first row. The 4 dp margin converts to pixels by integer math:
        // at 480 dpi, 4*480/160 gives 12 px.
        if (position > 4) {
            params.topMargin = 4 * Utils.DensityDpi((Activity) context) / 160;
        } else {
            params.bottomMargin = 4 * Utils.DensityDpi((Activity) context) / 160;
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);

        TextViewFrame child = (TextViewFrame) gridView.findViewById(R.id.shift_text);
        child.setStrokeWidth(4.5f);
        // Each label is a sixth of the screen width and a thirteenth of its height; on a 1080x1920
        // screen that is 180x147 px after integer division.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(Utils.widthPixels((Activity) context) / 6, Utils.heightPixels((Activity) context) / 13);
        child.setLayoutParams(textParams);
        child.setGravity(Gravity.CENTER);
        child.setTextSize(19);

        ShiftPattern pattern = list.get(position);
        // A null or empty display name shows the dispNameIsNull resource text instead, so no cell
        // is left blank.
        if(pattern.getDispName() == null || pattern.getDispName().equals("")){
        	child.setText(context.getResources().getString(R.string.dispNameIsNull));
        }else{
        	child.setText(pattern.getDispName());	
        }
        // One parsed color drives the frame stroke and the text on a white background; an invalid
        // dispColor throws here.
        int color = Color.parseColor(pattern.getDispColor());
        child.setColor(color);
        child.setBackgroundColor(Color.WHITE);
        child.setTextColor(color);

        return gridView;
    }

}
