/*
 * Presents backup entries for restore in two lists. calledAfterViews splits the entries passed to
 * the constructor into those whose db_ver the local database version can take and those newer than
 * it. It sorts both lists, fills the two ListViews, and checks one entry in the restorable list.
 * The close and OK buttons report through OnFilePickedListener, either as onCancel or as
 * onFileSelected with the checked entry. The view fields are assigned by a subclass, which must
 * bind them before calledAfterViews runs.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.http.model.BackUpDownload.BackUpInfo;
import cal.kango_roo.app.ui.adapter.RestoreFilePickerAdapter;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.PrefUtil.KeyStr;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class RestoreFilePickerView extends LinearLayout {

    RelativeLayout cTitle;
    ViewGroup cBackground;
    ViewGroup cTitleFile;
    ViewGroup cTitleExcludeFile;
    ViewGroup layout_file;
    ViewGroup layout_exclude_file;
    Button btn_close;
    Button btn_ok;
    TextView text_file;
    TextView text_exclude_file;
    ListView listFile;
    ListView listExcludeFile;
    private List<BackUpInfo> mBackUpInfos;
    /**
     * Read once when the object is created. With the null default, StringUtils.equals also treats
     * entries whose hardware_id is null as this device's.
     */
    private String mHardwareId = PrefUtil.get(KeyStr.hardware_id, null);
    private OnFilePickedListener mListener;

    public RestoreFilePickerView(Context context, List<BackUpInfo> backUpInfos) {
        super(context);
        mBackUpInfos = backUpInfos;
    }

    public void setOnFilePickedListener(OnFilePickedListener listener) {
        mListener = listener;
    }

    /**
     * Must be called only after the view fields are bound, since init, initTheme and the list
     * setup all dereference them.
     */
    void calledAfterViews() {

        init();
        initTheme();

        List<BackUpInfo> fileList = new ArrayList<>();
        List<BackUpInfo> excludeFileList = new ArrayList<>();

        for (BackUpInfo backUpInfo : mBackUpInfos) {
            int dbVer = 0;
            try {
                // NumberUtils.toInt yields 0 for a null or non-numeric db_ver. For example, with
                // local version 5: db_ver "6" goes to the excluded list, while "5" and "abc" stay
                // restorable.
                dbVer = NumberUtils.toInt(backUpInfo.db_ver);
            } catch (Exception e) {
                // do nothing
            }
            if (MyOpenHelper.getDbVersion() < dbVer) {
                excludeFileList.add(backUpInfo);
                continue;
            }
            fileList.add(backUpInfo);
        }

        Collections.sort(fileList, new BackUpInfoComparator());
        Collections.sort(excludeFileList, new BackUpInfoComparator());

        // BackUpInfo 一覧
        if (fileList.size() > 0) {
            ListAdapter adapter = new RestoreFilePickerAdapter(getContext(), fileList);
            listFile.setAdapter(adapter);
            listFile.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            // Checks the first entry from this device, or index 0 when none matches. Single-choice
            // mode keeps one entry checked, which btn_ok depends on.
            int selectIdx = 0;
            for (int index = 0; index < fileList.size(); index++) {
                BackUpInfo backUpInfo = fileList.get(index);
                if (StringUtils.equals(backUpInfo.hardware_id, mHardwareId)) {
                    selectIdx = index;
                    break;
                }
            }
            listFile.setItemChecked(selectIdx, true);
        } else {
            // With nothing restorable, the OK button is hidden, so btn_ok is never clicked against
            // an empty list.
            layout_file.setVisibility(GONE);
            btn_ok.setVisibility(GONE);
        }
        if (excludeFileList.size() > 0) {
            ListAdapter adapter = new RestoreFilePickerAdapter(getContext(), excludeFileList);
            listExcludeFile.setAdapter(adapter);
        } else {
            layout_exclude_file.setVisibility(GONE);
        }
    }

    private void init() {
        // The cast requires the view to be built with an Activity context. For example, if
        // Utils.widthPixels returns 1080: close is 180 wide, OK is 135 wide, and both are 90 high.
        // A DensityDpi of 480 gives 15-pixel margins.
        Activity context = (Activity) getContext();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_close.getLayoutParams();
        params.width = Utils.widthPixels(context) / 6;
        params.height = (Utils.widthPixels(context) / 8) * 2 / 3;
        params.leftMargin = Utils.DensityDpi(context) * 5 / 160;
        btn_close.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) btn_ok.getLayoutParams();
        params.width = Utils.widthPixels(context) / 8;
        params.height = (Utils.widthPixels(context) / 8) * 2 / 3;
        params.rightMargin = Utils.DensityDpi(context) * 5 / 160;
        btn_ok.setLayoutParams(params);

    }

    private void initTheme() {
        ThemeUtil.setHeadColor1((cTitle));
        ThemeUtil.setBodyColor4((cBackground));
        ThemeUtil.setListColor1(this.cTitleFile, this.cTitleExcludeFile);
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setTextColor(this.text_file, this.text_exclude_file);
    }

    void btn_close() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Uses getCheckedItemPosition to read the entry checked in calledAfterViews. When no listener
     * is set, the click does nothing.
     */
    void btn_ok() {
        if (mListener != null) {
            BackUpInfo backUpInfo = (BackUpInfo) listFile.getAdapter().getItem(listFile.getCheckedItemPosition());
            mListener.onFileSelected(backUpInfo);
        }
    }

    public interface OnFilePickedListener {
        void onFileSelected(BackUpInfo file);

        void onCancel();
    }

    /**
     * Orders entries from this device first. Within each group, entries with a non-null
     * upload_datetime sort in descending order of its compareTo, and null datetimes go last. For
     * example, an entry from this device with a null time still ranks before another device's
     * entry with any time.
     */
    private class BackUpInfoComparator implements Comparator<BackUpInfo> {
        @Override
        public int compare(BackUpInfo lhs, BackUpInfo rhs) {
            boolean lhsMine = StringUtils.equals(lhs.hardware_id, mHardwareId);
            boolean rhsMine = StringUtils.equals(rhs.hardware_id, mHardwareId);
            if (lhsMine && !rhsMine) {
                return -1;
            }
            if (rhsMine && !lhsMine) {
                return 1;
            }
            if (rhs.upload_datetime == null) {
                return lhs.upload_datetime == null ? 0 : -1;
            }
            if (lhs.upload_datetime == null) {
                return 1;
            }
            return -lhs.upload_datetime.compareTo(rhs.upload_datetime);
        }
    }

}
