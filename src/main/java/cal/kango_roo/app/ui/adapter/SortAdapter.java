/*
 * Adds one flag to MyArrayAdapter that tells subclasses whether rows are in drag-to-reorder mode.
 * The flag starts false, and setting it does not redraw any rows; subclasses read it in getView.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * ソートのためのドラッグアンドドロップをできるようにした
 * ArrayAdapterのラッパとして使用します
 */
public class SortAdapter<T> extends MyArrayAdapter<T> {

    private boolean mSortEnabled;

    public SortAdapter(Context context, List<T> data) {
        super(context, data);
    }

    /***
     * ドラッグアンドドロップの有効化と無効化を設定します
     *
     * @param enabled 有効にする場合はtrue
     */
    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    /***
     * ドラッグアンドドロップの有効状態を返します
     *
     * @return 有効な場合はtrue
     */
    public boolean isSortEnabled() {
        return mSortEnabled;
    }

}
