package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.model.MasterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 一覧から1つ選ぶダイアログ
 * The subclass supplies the items through getData, read when the dialog is first shown, so a
 * subclass may fill its data in its own constructor. The item whose public id equals the selected
 * id starts checked. A tap reports the item and closes the dialog.
 */
public abstract class MyListDialog extends AlertDialog {

    /**
     * 選択通知. Both methods do nothing by default, so a caller overrides the one it needs.
     */
    public static abstract class onItemClick {
        /**
         * @param name 表示名
         * @param id   項目のpublic id
         */
        public void onItem(String name, int id) {
        }

        /**
         * @param title       表示名
         * @param selectedPos 一覧での位置
         */
        public void onClick(String title, int selectedPos) {
        }
    }

    private final int mSelectedId;
    private final onItemClick mListener;

    public MyListDialog(Context context, int selectedId, onItemClick listener) {
        super(context);
        mSelectedId = selectedId;
        mListener = listener;
    }

    /**
     * @return 一覧の項目
     */
    protected abstract List<MasterInterface> getData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final List<MasterInterface> data = getData();
        List<String> names = new ArrayList<>();
        for (MasterInterface m : data) {
            names.add(m.getDispName());
        }
        ListView listView = new ListView(getContext());
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPublicId() == mSelectedId) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MasterInterface m = data.get(position);
            if (mListener != null) {
                mListener.onItem(m.getDispName(), m.getPublicId());
                mListener.onClick(m.getDispName(), position);
            }
            dismiss();
        });
        setView(listView);
        super.onCreate(savedInstanceState);
    }
}
