/*
 * Lists sounds for a picker. Sounds with a positive id show their own name, and the others show a
 * device-sound label. The label is read from resources once in the constructor. A position is
 * found by public id through a linear scan of the items.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Sound;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SoundPickerAdapter extends MyArrayAdapter<Sound> {

    private final String deviceStr;

    public SoundPickerAdapter(Context context, List<Sound> soundList) {
        super(context, soundList);

        deviceStr = context.getResources().getString(R.string.sound_device);
    }

    public int getPositionByID(int soundId) {
        // Looks up by getPublicId, not getId; when no sound matches, getItemByID yields null and
        // that null is what getPosition receives.
        return getPosition(getItemByID(soundId));
    }

    public Sound getItemByID(int soundId) {
        // Returns the first sound whose public id matches, and null when none does.
        for (Sound s : this.getItems()) {
            if (s.getPublicId() == soundId) {
                return s;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;

        if (v == null) {
            v = mInflater.inflate(R.layout.sound_picker_item, null);

            vh = new ViewHolder();
            vh.text1 = v.findViewById(R.id.text1);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        final Sound item = getItem(position);
        String disp = "";
        // Positive ids show the display name as is; an id of zero or below is labeled as a device
        // sound.
        if (item.getId() > 0) {
            disp = item.getDispName();
        } else {
            // 端末のサウンドは名前があれば括弧付きで添える
            disp = StringUtils.isEmpty(item.getDispName()) ? deviceStr : String.format(deviceStr + " [%s]", item.getDispName());
        }
        // For example, a deviceStr of "Device" and a name of "Bell" show "Device [Bell]", while an
        // empty name shows just "Device".
        vh.text1.setText(disp);

        return v;
    }


    private class ViewHolder {
        TextView text1;
    }
}
