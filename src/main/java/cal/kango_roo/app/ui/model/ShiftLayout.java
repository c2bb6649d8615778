/*
 * Shows a panel for one day: a date heading, a button that opens the shift pattern settings, and a
 * ViewPager of five-column grids of shift patterns with a row of page dots. The view fields must
 * be bound before createView runs; it then sizes the button and the pager from screen metrics,
 * builds the pages and writes the heading. Tapping a grid item stores or deletes that day's shift
 * through SQLHelper and updates its alerts. It then calls the optional onShiftItem callback, sets
 * the modified preference and posts a sticky ShiftModifiedStickyEvent. notificationView rebuilds
 * the pages.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShiftModifiedStickyEvent;
import cal.kango_roo.app.ui.activity.SettingsShiftPatternActivity_;
import cal.kango_roo.app.ui.adapter.ShiftGridAdapter;
import cal.kango_roo.app.ui.adapter.ShiftPageAdapter;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

public class ShiftLayout
    extends RelativeLayout
    implements ViewPager.OnPageChangeListener
{

    /**
     * This class never assigns these fields or calendar_titles; they stay null until ShiftLayout_
     * binds them, so createView and setTextView need that binding first.
     */
    RelativeLayout shift_layout;
    TextView        shift_date;
    TextView        shift_add;
    ViewPager       shift_pager;
    LinearLayout    shift_dots;

    String[] calendar_titles;
    
    /**
     * Holds one dot per page in page order, the same views as the children of shift_dots;
     * onPageSelected relies on both matching.
     */
    private List<View> dots = new ArrayList<>();
    /**
     * Every tap saves to this day; setTextView can show a different calendar without changing it.
     */
    private Calendar calSelected;
    private Context context;
    private onShiftItem shiftItem;

    public interface onShiftItem{
        void onItem();
    }

    public ShiftLayout(Context context,Calendar calSelected){
        super(context);
        this.context = context;
        this.calSelected = calSelected;
    }

    public void setShiftItem(onShiftItem shiftItem){
        this.shiftItem = shiftItem;
    }
    
    /**
     * Rebuilds only the pages and the header colour; it does not resize the views or rewrite the
     * date text.
     */
    public void notificationView(){
        createGridView();
        ThemeUtil.setHeadColor1(this.shift_layout);
    }

    public View createView() {
        init();
        ThemeUtil.setHeadColor1(this.shift_layout);
        getDate();
        createGridView();
        setTextView(calSelected);
        return this;
    }

    private void createGridView(){
        // Emptying both dot holders first keeps them lined up with the new pages when the grid is
        // rebuilt.
        dots.clear();
        shift_dots.removeAllViews();

        List<View> pageViews = new ArrayList<>();
        // Decoded only to size the dots from the off-state bitmap.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_off);

        final List<List<ShiftPattern>> sp_pageList = getShiftPatternList();

        for (int ii = 0; ii < sp_pageList.size(); ii++) {
            // One page of the pager holding a grid of shift patterns
            final LinearLayout linearLayout_grid = new LinearLayout(context);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutParams.gravity = Gravity.CENTER;
            linearLayout_grid.setLayoutParams(linearLayoutParams);

            final GridView gridView = new GridView(context);
            gridView.setGravity(Gravity.CENTER);
            gridView.setNumColumns(5);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setBackgroundColor(Color.WHITE);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            final ShiftGridAdapter shiftGridAdapter = new ShiftGridAdapter(sp_pageList.get(ii),context);
            gridView.setAdapter(shiftGridAdapter);

            // Selecting the blank pattern removes the shift for the day, any other pattern sets it
            gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The date is read when the item is tapped, from the day given at
                    // construction.
                    String date = getDate();
                    // The blank pattern is recognised by its empty display name: any alert for the
                    // day's member schedule is removed before the shift row is deleted.
                    if (shiftGridAdapter.getList().get(position).getDispName()
                            .equals("")) {
                        MemberSche memberSche = SQLHelper.getInstance().selMemS(date);
                        if (memberSche != null) {
                            Utils.deleteAlert(memberSche, context);
                        }
                        SQLHelper.getInstance().deleteShift(date);
                    }else{
                        // Saves by the pattern's public id, then reads the stored pattern and
                        // member schedule back for that date to set the alert.
                        SQLHelper.getInstance().insertShift(shiftGridAdapter.getList().get(position).getPublicId(), date);
                        Utils.setAlert(SQLHelper.getInstance().selShiftP(date),SQLHelper.getInstance().selMemS(date),context);
                    }
                    if (shiftItem != null)
                        shiftItem.onItem();
                    PrefUtil.put(PrefUtil.KeyBool.modified,true);
                    // A sticky post is kept by the bus, so subscribers that register later still
                    // get the changed date.
                    EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent(date));
                }
            });

            linearLayout_grid.addView(gridView);
            pageViews.add(linearLayout_grid);

            // Page indicator dot
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    bmp.getWidth()*3/4, bmp.getHeight()*3/4);
            layoutParams.setMargins(5, 0, 5, 0);
            textView.setLayoutParams(layoutParams);
            // The first dot starts lit because the pager opens on page 0.
            if(ii == 0){
                textView.setBackgroundResource(R.drawable.dot_on);
            }else{
                textView.setBackgroundResource(R.drawable.dot_off);
            }
            dots.add(textView);
            shift_dots.addView(textView);
        }

        ShiftPageAdapter viewPagerAdapter = new ShiftPageAdapter(pageViews);
        shift_pager.setAdapter(viewPagerAdapter);
        shift_pager.setOnPageChangeListener(this);
    }

    private void init(){
        // Needs an Activity context or the cast throws. Width divides before multiplying: a 1080
        // px screen gives 1080/35 = 30, so width 360 and height 30*648/223 = 87.
        RelativeLayout.LayoutParams add_Params =
                new RelativeLayout.LayoutParams(Utils.widthPixels((Activity) context)/35*12,Utils.widthPixels((Activity) context)/35*648/223);
        add_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        add_Params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        shift_add.setLayoutParams(add_Params);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,Utils.heightPixels((Activity) context)/13*2 + Utils.DensityDpi((Activity) context)*10/160);
        shift_pager.setLayoutParams(params);
    }
    
    private String getDate(){
        return DateUtil.getString(calSelected.getTime(), "yyyy-MM-dd");
    }

    /**
     * Splits the shift patterns into pages of ten; the last slot of the first page holds the blank pattern.
     */
    private List<List<ShiftPattern>> getShiftPatternList() {

        List<List<ShiftPattern>> patternLists = new ArrayList<>();

        List<ShiftPattern> shiftPatterns = SQLHelper.getInstance().selectShiftPattern();
        // Example: 11 patterns give itemCount 12, which makes 2 pages. With no patterns, itemCount
        // is 1 and one page holds only the blank pattern.
        int itemCount = shiftPatterns.size() + 1; // patterns plus the blank one
        int page_count = itemCount / 10;
        if (itemCount % 10 != 0) {
            page_count++;
        }

        int count = 0;
        for (int ii = 0; ii < page_count; ii++) {
            List<ShiftPattern> patterns = new ArrayList<>();

            for (int jj = 0; jj < 10; jj++) {
                // With 11 patterns, page 0 gets patterns 0–8 plus the blank pattern in slot 9, and
                // page 1 gets patterns 9 and 10; once the patterns run out, slots are left empty.
                if (ii == 0 && jj == 9) {
                    patterns.add(SQLHelper.getInstance().selectBlankShiftPattern());
                } else {
                    if (count < shiftPatterns.size()) {
                        patterns.add(shiftPatterns.get(count));
                        count++;
                    }
                }
            }
            patternLists.add(patterns);
        }

        return patternLists;
    }

    // Shows the date as "M/d(day of week)"
    public void setTextView(Calendar calendar) {
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 to 7, so indexes 0 to 6 are read and the array needs at least
        // seven entries.
        String week = this.calendar_titles[day_of_week - 1];
        // For example, 5 March is shown as "3/5(" followed by that day's label and ")".
        String date = DateUtil.getString(calendar.getTime(), "M/d");
        shift_date.setText(date + "(" + week + ")");
    }

    /**
     * Runs when shift_add is clicked; FLAG_ACTIVITY_CLEAR_TOP reuses a settings activity already
     * in the task and closes the activities above it.
     */
    void shift_add() {
        SettingsShiftPatternActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
    }

    /**
     * Turns every dot off, then lights the child of shift_dots at the selected page index.
     */
    public void onPageSelected(int ii) {
        for (int jj = 0; jj < dots.size();  jj++) {
            dots.get(jj).setBackgroundResource(R.drawable.dot_off);
        }
        ((TextView) shift_dots.getChildAt(ii)).setBackgroundResource(R.drawable.dot_on);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
}
