/*
 * Lists external calendars in settings, each row showing the calendar's title, an icon and a
 * checkbox that says whether its ID is in the sync list. The constructor loads the stored sync ID
 * list and the icon map from preferences. Each toggle then edits that list in memory only, and
 * callers read the edited list back through getSyncIds. Rows are ItemView instances that are
 * reused, and bind rewires the checkbox every time a row is shown.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.ui.view.TutorialInterface;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 設定画面のカレンダー一覧に使うアダプタです
 *
 */
public class SettingsCalendarAdapter extends MyArrayAdapter<ExCalendar> {
    private static final String TAG = "Adapter";
    private List<Long> idList;
    private HashMap<Long,String> exCalendarIcons;

    public SettingsCalendarAdapter(final Context context, List<ExCalendar> objects) {
        super(context, objects);

        // When preferences return null, an empty list is used so that contains, add and remove in
        // bind never run on null.
        idList = PrefUtil.getSyncCalendarList();
        if (idList == null) {
            idList = new ArrayList<>();
        }

        // The icon map must be loaded before the first getView, because bind reads exCalendarIcons
        // without a null check.
        setIcons();
    }

    /**
     * 同期対象のカレンダーIDのリストを取得します
     *
     * @return 同期対象のカレンダーIDのリスト
     */
    public List<Long> getSyncIds() {
        // Returns the field itself, so the caller sees every checkbox change made after this call.
        return idList;
    }

    /**
     * カレンダーのアイコン情報のセット
     */
    public void setIcons() {
        exCalendarIcons = PrefUtil.getExCalendarIcons();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ItemView item;
        // Every recycled view handed back here was created by this branch, so the cast below holds
        // for this adapter's own rows.
        if (v == null) {
            item = new ItemView(getContext());
        }else{
            item = (ItemView)v;
        }
        item.bind(getItem(position));

        return item;
    }

    private class ItemView extends FrameLayout implements TutorialInterface {

        private CheckBox check;
        private ImageView imageIcon;
        private TextView textName;

        public ItemView(Context context) {
            super(context);
            inflate(context, R.layout.settings_calendar_lv, this);

            check = findViewById(R.id.check);
            imageIcon = findViewById(R.id.image_icon);
            textName = findViewById(R.id.text_name);

        }

        /**
         * カレンダーの情報を紐づけて、画面に表示します
         *
         * @param exCalendar 表示するカレンダー
         */
        private void bind(final ExCalendar exCalendar) {

            textName.setText(exCalendar.title);

            // The listener is cleared first so that setChecked on a recycled row does not fire the
            // previous calendar's listener and add or remove the wrong ID.
            check.setOnCheckedChangeListener(null);
            check.setChecked(idList.contains(exCalendar.getId()));
            check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The guard keeps each ID in the list at most once, so a single remove on
                    // uncheck clears it.
                    if (!idList.contains(exCalendar.getId())) {
                        idList.add(exCalendar.getId());
                    }
                } else {
                    idList.remove(exCalendar.getId());
                }
            });

            // When no icon is stored for this calendar, birthday calendars fall back to key "66"
            // and all others to "1". BitmapIdUtils then turns the key into a drawable resource.
            String icon = exCalendarIcons.get(exCalendar.id);
            if (icon == null) {
                icon = exCalendar.isBirthday() ? "66" : "1";
            }

            imageIcon.setImageResource(BitmapIdUtils.getBitmapId(icon));
        }

        @Override
        public View getAnchor() {
            // Gives the TutorialInterface the row's view_anchor child to point at.
            return findViewById(R.id.view_anchor);
        }
    }
}
