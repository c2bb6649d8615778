/*
 * Turns each backup record into a one- or two-line label on the platform's activated row layout.
 * The list's checked item is drawn activated, and the label and theme colour are set on every
 * bind.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cal.kango_roo.app.http.model.BackUpDownload.BackUpInfo;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Backups by device name and upload time; the checked row of a single choice list is highlighted.
 */
public class RestoreFilePickerAdapter extends MyArrayAdapter<BackUpInfo> {

    public RestoreFilePickerAdapter(Context context, List<BackUpInfo> backUpInfos) {
        super(context, backUpInfos);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = mInflater.inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }
        BackUpInfo info = getItem(position);
        // defaultString turns a missing device name into "", so the label never reads "null".
        String text = StringUtils.defaultString(info.hardware_name);
        // "2024-05-01 12:34:56" shows as "2024/05/01 12:34", as on the backup screen.
        if (StringUtils.length(info.upload_datetime) >= 16) {
            // StringUtils.length is 0 for null, so a missing time fails the guard as a short one
            // does, and the row then shows the name alone; the first 16 characters keep the date
            // and the minutes and drop the seconds.
            text += "\n" + info.upload_datetime.substring(0, 16).replaceAll("-", "/");
        }
        TextView textView = (TextView) v;
        textView.setText(text);
        ThemeUtil.setTextColor(textView);
        return v;
    }
}
