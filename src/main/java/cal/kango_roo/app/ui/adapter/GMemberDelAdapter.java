/*
 * List adapter for choosing members to remove. Each row shows a member name and a check mark that
 * is visible only while that row is selected. Selection is held in a boolean array parallel to
 * memberIds and memberNames. changeChecked flips one entry and redraws, and getIsSel hands the
 * array to the caller to read the chosen indices.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cal.kango_roo.app.R;

/**
 * @Class: GMemberDelAdapter
 * @description: 削除データアダプタ(共有用)
 **/
public class GMemberDelAdapter extends BaseAdapter
{
	// ＜クラスメンバ変数＞
	private Context context; // コンテキスト
	private LayoutInflater inflater; // レイアウトインフレータ
	private String[] memberIds; // メンバID
	private String[] memberNames; // メンバ名前
	private boolean[] isSel; // 選択：True or 非選択：False

	// ＜ビューホルダー＞
	private class ViewHolder
	{
		TextView member; // メンバの名前
		TextView sel; // 選択用チェックマーク
	}

	/**
	 * コンストラクタ
	 */
	public GMemberDelAdapter(String[] mb_IDs, String[] mb_names, Context context)
	{
		this.memberIds = mb_IDs;
		this.memberNames = mb_names;
		// Sized from the id array, so mb_names needs at least as many entries or getView fails on
		// the index. Java already starts the array at false; the loop sets it explicitly.
		this.isSel = new boolean[mb_IDs.length];
		for (int i = 0; i < this.isSel.length; i++)
			isSel[i] = false;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 選択状態を取得
	 */
	public boolean[] getIsSel()
	{
		// Returns the live array, not a copy, so later changeChecked calls show up in it.
		return isSel;
	}

	/**
	 * アイテム数を取得
	 */
	@Override
	public int getCount()
	{
		return memberIds.length;
	}

	/**
	 * アイテムを取得
	 */
	@Override
	public String getItem(int position)
	{
		return memberIds[position];
	}

	/**
	 * アイテムIDを取得
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * ビューの作成、または再利用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.g_member_del_item, null);
			holder = new ViewHolder();
			holder.member = ((TextView) convertView.findViewById(R.id.member));
			holder.sel = ((TextView) convertView.findViewById(R.id.sel));
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
		// the selection changes.
		if (isSel[position])
			holder.sel.setVisibility(View.VISIBLE);
		else
			holder.sel.setVisibility(View.INVISIBLE);
		holder.member.setText(memberNames[position]);
		return convertView;
	}

	/**
	 * 選択状態を反転
	 */
	public void changeChecked(final int position)
	{
		// Each call flips the state: an unselected position becomes selected, and a second call on
		// it deselects it again.
		isSel[position] = !isSel[position];
		notifyDataSetChanged();
	}

}
