/*
 * Shows a screen where the user picks regular or guest, with title and description chosen by
 * whether the screen argument is REGISTER, and posts the choice to the default EventBus.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

public class SelectOccupationFragment extends BaseFragment {

    public static final String TAG = "SelectOccupationFragment";

    @FragmentArg
    GuestActivity.TypeScreen mArgScreen;

    @ViewById
    TextView text_description;

    public SelectOccupationFragment(){
    }

    @Override
    @AfterViews
    void calledAfterViews() {
        // Any value other than REGISTER, null included, gets the reset-password title and text.
        setToolBarTitle(mArgScreen == GuestActivity.TypeScreen.REGISTER ? R.string.select_occupation_title : R.string.guest_reset_password_title);

        text_description.setText(mArgScreen == GuestActivity.TypeScreen.REGISTER ? R.string.select_occupation_info1_register : R.string.select_occupation_info1_reset_password);
    }

    @Click({ R.id.btn_regular, R.id.btn_guest })
    void onClickButton(View v) {
        // Both buttons share this handler; the event carries true only for btn_regular, so
        // btn_guest posts false.
        EventBus.getDefault().post(new OccupationSelectedEvent(v.getId() == R.id.btn_regular));
    }

    /**
     * Posted to the default EventBus; a subscriber reads isRegular to tell which button was
     * pressed.
     */
    public static class OccupationSelectedEvent {

        public boolean isRegular;

        public OccupationSelectedEvent(boolean isRegular) {
            this.isRegular = isRegular;
        }

    }
}
