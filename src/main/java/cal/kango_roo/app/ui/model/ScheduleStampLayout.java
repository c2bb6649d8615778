/*
 * Icon (stamp) picker: a radio group switches between a history set and four icon sets read
 * through SQLHelper in the constructor. The chosen set appears as a ViewPager of five-column
 * grids, one page per inner list, with a row of dots marking the current page. Call setPid, then
 * createView after the views are bound; createView finds the set and page that hold the current
 * icon and opens there. Tapping an icon selects it, or selects pic_1 if it was already selected,
 * clears the selection on every other page and reports the id through ScheduleStampOnItemClick.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.ScheduleGridViewAdapter;
import cal.kango_roo.app.ui.adapter.ScheduleViewPagerAdapter;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleStampLayout extends RelativeLayout implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {
	private static final String TAG = ScheduleStampLayout.class.getSimpleName();
    /** 使用中のアイコンID */
	private int picId;
	private ScheduleStampOnItemClick onItemClick;
	private List<View> list = new ArrayList<>();
	private List<View> dots = new ArrayList<>();
	private ScheduleViewPagerAdapter pagerAdapter;
	private List<ScheduleGridViewAdapter> ada_list = new ArrayList<>();
	/**
	 * Page index the pager opens on; set by getNumColumn and reset to 0 on a tab change.
	 */
	private int numColumn = 0;
	//numTypeによる
	private final int num_a=1001,num_b=1002,num_c=1003,num_d=1004;
	private int numType=num_a;
	

	/**
	 * Each outer entry is one pager page, and each inner list holds the drawable ids on that page.
	 */
	private List<List<Integer>> schedule_rad_his = new ArrayList<>();	// 履歴
	private List<List<Integer>> schedule_rad_a = new ArrayList<>();
	private List<List<Integer>> schedule_rad_b = new ArrayList<>();
	private List<List<Integer>> schedule_rad_c = new ArrayList<>();
	private List<List<Integer>> schedule_rad_d = new ArrayList<>();

	RadioGroup schedule_icon_btns;
	RadioButton schedule_rad01;
	RadioButton schedule_rad02;
	RadioButton schedule_rad03;
	RadioButton schedule_rad04;
	RadioButton schedule_rad05;

	ViewPager schedule_stamp_pager;

	LinearLayout schedule_stamp_point;

	private Context context;


//--------------------------------------------------
// constractor
//--------------------------------------------------
	public ScheduleStampLayout(Context context) {
		super(context);
		this.context=context;
		schedule_rad_a=SQLHelper.getInstance().selListBit(1);
		schedule_rad_b=SQLHelper.getInstance().selListBit(2);
		schedule_rad_c=SQLHelper.getInstance().selListBit(3);
		schedule_rad_d=SQLHelper.getInstance().selListBit(4);
		
		schedule_rad_his=SQLHelper.getInstance().selHisIcon();
	} 
	
	void calledAfterViews(){
		// ルートレイアウトのセット
		setBackgroundColor(Color.WHITE);
	}

//--------------------------------------------------
// method
//--------------------------------------------------
	public void setPid(int pid) {
        picId = pid;
    }

	/**
	 * Scans sets a, b, c, then d, stopping at the first page that contains sitapic, so an id found
	 * in several sets resolves to the earliest one. For example, an id on the third page of b and
	 * absent from a gives numColumn 2 and num_b. The history set is not searched, and an id found
	 * nowhere falls back to page 0 of set a.
	 */
	private void getNumColumn(int sitapic){
		for(int i=0;i<schedule_rad_a.size();i++){
			for(int j=0;j<schedule_rad_a.get(i).size();j++){
				if(sitapic==schedule_rad_a.get(i).get(j)){
					numColumn=i;
					numType=num_a;
					return;
				}
			}
		}
		for(int i=0;i<schedule_rad_b.size();i++){
			for(int j=0;j<schedule_rad_b.get(i).size();j++){
				if(sitapic==schedule_rad_b.get(i).get(j)){
					numColumn=i;
					numType=num_b;
					return;
				}
			}
		}
		for(int i=0;i<schedule_rad_c.size();i++){
			for(int j=0;j<schedule_rad_c.get(i).size();j++){
				if(sitapic==schedule_rad_c.get(i).get(j)){
					numColumn=i;
					numType=num_c;
					return;
				}
			}
		}
		for(int i=0;i<schedule_rad_d.size();i++){
			for(int j=0;j<schedule_rad_d.get(i).size();j++){
				if(sitapic==schedule_rad_d.get(i).get(j)){
					numColumn=i;
					numType=num_d;
					return;
				}
			}
		}
		//なかったらnumColumn=0を返す
		numColumn=0;
		numType=num_a;
	}

	public View createView(ScheduleStampOnItemClick onItemClick) {
		this.onItemClick = onItemClick;

		//pidから計算して、numColumnに値を設定する。
		getNumColumn(picId);
		ThemeUtil.setHeadColor1(schedule_icon_btns);

		// Set a maps to the second button because the first is the history tab. The button is
		// checked before the listener is attached at the end of this method, so this does not
		// rebuild the pager a second time.
		switch(numType){
		case num_a:
			getViewPager(schedule_rad_a);
			schedule_rad02.setChecked(true);
			break;
		case num_b:
			getViewPager(schedule_rad_b);
			schedule_rad03.setChecked(true);
			break;
		case num_c:
			getViewPager(schedule_rad_c);
			schedule_rad04.setChecked(true);
			break;
		case num_d:
			getViewPager(schedule_rad_d);
			schedule_rad05.setChecked(true);
			break;
			default:
				break;
		}

		schedule_icon_btns.setOnCheckedChangeListener(this);
		return this;
	}
	
	/**
	 * Rebuilds pages, adapters and dots for one set. The three lists are cleared first so that
	 * their entries stay aligned index by index.
	 */
	private void getViewPager(List<List<Integer>> schedule_rad_x){

		//listやadapterの初期化
		list.clear();
		ada_list.clear();
		dots.clear();
		schedule_stamp_point.removeAllViews();

		//dot用のbitmapを取得
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_off);

		// ビューページ内の要素の追加
		for(int i=0;i<schedule_rad_x.size();i++){
			final GridView gridView = new GridView(context);
			gridView.setNumColumns(5);
			gridView.setVerticalScrollBarEnabled(false); // スクロールバーを表示しない
			final ScheduleGridViewAdapter gridViewAdapter = new ScheduleGridViewAdapter(picId, schedule_rad_x.get(i), context);
			ada_list.add(gridViewAdapter);
			gridView.setAdapter(gridViewAdapter);
			list.add(gridView);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//focus
					requestFocus();
					Utils.hideSoftInput(context, view);
					//押したときの動作
                    int sitapic = gridViewAdapter.getList().get(position);
                    
					//ここで同じ画像をクリックした場合は無画像の登録とする
					if(sitapic==gridViewAdapter.getSelectId()){
						sitapic=R.drawable.pic_1;//無画像の参照
					}

					// Clears the selection on every page so that at most one icon shows as
					// selected.
					for(int i=0;i<ada_list.size();i++){
						ada_list.get(i).setSelectId(R.drawable.pic_1);
						ada_list.get(i).notifyDataSetChanged();
					}

					gridViewAdapter.setSelectId(sitapic);
					gridViewAdapter.notifyDataSetChanged();
					picId = sitapic;

					if (onItemClick != null)
						onItemClick.onStampItem(sitapic);

				}
			});

			// ドットの生成
			TextView dot = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth()*3/4, bitmap.getHeight()*3/4);
			params.setMargins(5, 0, 5, 0);
			dot.setLayoutParams(params);
			// The first dot starts lit; onPageSelected moves it as pages change.
			if(i==0){
				dot.setBackgroundResource(R.drawable.dot_on);
			}else{
				dot.setBackgroundResource(R.drawable.dot_off);
			}
			dots.add(dot);
			schedule_stamp_point.addView(dot);
		}

		//////////////////「viewPager」////////////////////////

		schedule_stamp_pager.removeAllViews();
		pagerAdapter = new ScheduleViewPagerAdapter(list);
		schedule_stamp_pager.setAdapter(pagerAdapter);
		schedule_stamp_pager.setOnPageChangeListener(this);
		// Opens on the page found by getNumColumn, or on page 0 after a tab change.
		schedule_stamp_pager.setCurrentItem(numColumn);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//focus
		numColumn=0;
		requestFocus();
		Utils.hideSoftInput(context, group);
		
		switch (checkedId) {
		case R.id.schedule_rad01:
			getViewPager(schedule_rad_his);
			break;
		case R.id.schedule_rad02:
			getViewPager(schedule_rad_a);
			break;
		case R.id.schedule_rad03:
			getViewPager(schedule_rad_b);
			 break;
		case R.id.schedule_rad04:
			getViewPager(schedule_rad_c);
			 break;
		case R.id.schedule_rad05:
			getViewPager(schedule_rad_d);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		//focus
		requestFocus();
		
		//ドットの画像変更
		for(int i=0; i<dots.size(); i++) {
        	dots.get(i).setBackgroundResource(R.drawable.dot_off);
        }
        TextView v = (TextView) schedule_stamp_point.getChildAt(position);
        v.setBackgroundResource(R.drawable.dot_on);
        
	}

	/**
	 * Receives the chosen drawable id, which is pic_1 when the choice was cleared.
	 */
	public interface ScheduleStampOnItemClick {
		public void onStampItem(int pid);
	}
}
