/*
 * Shows a picker that lists the app's stored sounds plus one extra row for a sound file chosen
 * from outside the app, and previews a sound when its row is tapped. Once the subclass has bound
 * the views, calledAfterViews sizes the buttons, applies theme colours and fills the list. Picks
 * travel to the host through OnSoundPickedListener. mPosition holds the last confirmed row so a
 * cancelled outside pick can be undone. The MediaPlayer exists only between onFragmentResumed and
 * onFragmentPaused.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.Sound;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.SoundPickerAdapter;
import cal.kango_roo.app.utils.AudioUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SoundPickerView extends FrameLayout {
    /**
     * Id and display order of the outside-file row; because it is negative, listViewItemClicked
     * treats that row differently, since only ids above zero count as stored sounds.
     */
    private static final int EXTERNAL_ITEM_ID = -1;
    ViewGroup cTitle;
    LinearLayout cListViewBG;
    Button btn_cancel;
    Button btn_save;
    ListView listView;

    private OnSoundPickedListener mListener;
    private MediaPlayer mMediaPlayer;
    /**
     * Last confirmed row: a stored sound the user tapped, the outside row after a good pick, or
     * the row chosen by setItemChecked; cancelExternalFile checks it again.
     */
    private int mPosition;

    public interface OnSoundPickedListener {
        void onSoundSelected(Sound sound);

        void onPickExternalFile();

        void onCancel();
    }

    public void setOnSoundPickedListener(OnSoundPickedListener listener) {
        mListener = listener;
    }

    public SoundPickerView(Context context) {
        this(context, null);
    }

    public SoundPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs the view fields bound first, so it runs only from onViewChanged. The outside row is
     * added last, blank, with no file name until a file is picked or restored.
     */
    void calledAfterViews() {
        init();
        initTheme();

        List<Sound> sounds = SQLHelper.getInstance().getSounds();

        Sound externalItem = new Sound();
        externalItem.setId((long) EXTERNAL_ITEM_ID);
        externalItem.setDispOrder(EXTERNAL_ITEM_ID);
        externalItem.setDispName("");
        sounds.add(externalItem);

        SoundPickerAdapter adapter = new SoundPickerAdapter(getContext(), sounds);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void init() {
        Activity a = (Activity) getContext();

        // cancel
        RelativeLayout.LayoutParams btn_cancelParams = (RelativeLayout.LayoutParams) btn_cancel
                .getLayoutParams();
        // Sizes come from the screen width with integer division. On a 1080-pixel screen the width
        // is 1080/35=30, *36=1080, /5=216 and the height is 216*54/145=80. At 480 dpi the margin
        // is 480*5/160=15 pixels.
        btn_cancelParams.width = Utils.widthPixels(a) / 35 * 36 / 5;
        btn_cancelParams.height = Utils.widthPixels(a) / 35 * 36 / 5 * 54 / 145;
        btn_cancelParams.leftMargin = Utils.DensityDpi(a) * 5 / 160;
        btn_cancel.setLayoutParams(btn_cancelParams);

        // save
        RelativeLayout.LayoutParams btn_saveParams = (RelativeLayout.LayoutParams) btn_save
                .getLayoutParams();
        // On the same 1080-pixel screen the save button is 1080/8=135 wide and 135*2/3=90 tall.
        btn_saveParams.width = Utils.widthPixels(a) / 8;
        btn_saveParams.height = Utils.widthPixels(a) / 8 * 2 / 3;
        btn_saveParams.rightMargin = Utils.DensityDpi(a) * 5 / 160;
        btn_save.setLayoutParams(btn_saveParams);
    }

    private void initTheme() {
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(cListViewBG);
    }

    /**
     * Checks the first row whose file name equals fileName. With no match it falls back to row 0,
     * unless AudioUtil gives a non-empty title; then the outside row takes that file and title and
     * is checked. Either way the result becomes mPosition.
     */
    public void setItemChecked(String fileName) {
        int position = -1;

        SoundPickerAdapter adapter = (SoundPickerAdapter) listView.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (TextUtils.equals(fileName, adapter.getItem(i).getFileName())) {
                position = i;
                break;
            }
        }

        if (position < 0) {
            position = 0;
            String soundTitle = AudioUtil.getSoundTitle(fileName);
            if (StringUtils.isNotEmpty(soundTitle)) {
                setExternalItem(fileName, soundTitle);
                position = getExternalItemPosition();
            }
        }

        mPosition = position;
        listView.setItemChecked(position, true);
    }

    public void setExternalFile(Uri uri) {
        String[] arr = AudioUtil.getSoundInfo(uri);
        // arr[0] is used as the file name and arr[1] as the display name. mPosition moves to the
        // outside row so a later cancel keeps it selected.
        if (arr != null) {
            mPosition = getExternalItemPosition();
            setExternalItem(arr[0], arr[1]);
        } else {
            // On a null result the old check is restored before the error dialog appears, so the
            // outside row does not stay checked with no file.
            cancelExternalFile();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.sound_err_message);
            builder.setPositiveButton(R.string.ok, null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void cancelExternalFile() {
        // In single-choice mode the list has already checked the tapped outside row, so this puts
        // the check back on the last confirmed row.
        listView.setItemChecked(mPosition, true);
    }

    private int getExternalItemPosition() {
        SoundPickerAdapter adapter = (SoundPickerAdapter) listView.getAdapter();
        return adapter.getPositionByID(EXTERNAL_ITEM_ID);
    }

    private void clearExternalItem() {
        // Blanks the outside row so it shows no leftover file once a stored sound is chosen.
        setExternalItem("", "");
    }

    private void setExternalItem(String fileName, String dispName) {
        SoundPickerAdapter adapter = (SoundPickerAdapter) listView.getAdapter();
        Sound externalItem = adapter.getItemByID(EXTERNAL_ITEM_ID);
        externalItem.setFileName(fileName);
        externalItem.setDispName(dispName);
        adapter.notifyDataSetChanged();
    }

    void btn_cancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Sends the Sound of the checked row to the listener; for the outside row it carries the
     * picked file name. Without a listener nothing happens.
     */
    void btn_save() {
        if (mListener != null) {
            SoundPickerAdapter adapter = (SoundPickerAdapter) listView.getAdapter();
            int position = listView.getCheckedItemPosition();
            Sound sound = adapter.getItem(position);
            mListener.onSoundSelected(sound);
        }
    }

    void listViewItemClicked(int position) {
        SoundPickerAdapter adapter = (SoundPickerAdapter) listView.getAdapter();
        Sound sound = adapter.getItem(position);

        // Stored sounds are remembered, the outside row is blanked and a preview plays. The
        // outside row only asks the listener to open a file picker; mPosition is left alone so a
        // cancel can return to it.
        if (sound.getId() > 0) {
            mPosition = position;

            clearExternalItem();

            playSound(sound.getFileName());

        } else {
            if (mListener != null) {
                mListener.onPickExternalFile();
            }
        }
    }

    public void onFragmentResumed() {
        // A fresh player is made on every resume; playSound does nothing while it is null.
        mMediaPlayer = new MediaPlayer();
    }

    public void onFragmentPaused() {
        // Reset and release free the player, and nulling it stops playSound from using it after a
        // pause.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playSound(String fileName) {
        if (mMediaPlayer == null) {
            return;
        }

        // Stopping and then resetting puts the player back in its idle state, which setDataSource
        // needs before it accepts a new source.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();

        try {
            // fileName is opened as a path in the app's assets.
            AssetFileDescriptor afd = NsCalendarApplication.getInstance().getAssets().openFd(fileName);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            // A failure to open or prepare is only logged, so the preview is skipped with no
            // message to the user.
            LogUtil.i(e);
        }
    }
}
