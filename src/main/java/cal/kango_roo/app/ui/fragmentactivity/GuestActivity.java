/*
 * Hosts the guest-account flows (register, change email, change password, reset password, delete)
 * in one activity. The mArgScreen extra picks the first fragment and the toolbar title. Later
 * screens arrive as a ShowScreenEvent or an OccupationSelectedEvent over EventBus, which the
 * activity hears only between onStart and onStop. Every screen change goes through showScreen into
 * the main_view container, and a FinishEvent closes the activity.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.event.ShowScreenEvent;
import cal.kango_roo.app.ui.fragment.BaseFragment;
import cal.kango_roo.app.ui.fragment.GuestAuthenticateFragment;
import cal.kango_roo.app.ui.fragment.GuestAuthenticateFragment_;
import cal.kango_roo.app.ui.fragment.GuestDeleteFragment;
import cal.kango_roo.app.ui.fragment.GuestDeleteFragment_;
import cal.kango_roo.app.ui.fragment.GuestPasswordAuthenticateFragment;
import cal.kango_roo.app.ui.fragment.GuestPasswordAuthenticateFragment_;
import cal.kango_roo.app.ui.fragment.GuestRegisterFragment;
import cal.kango_roo.app.ui.fragment.GuestRegisterFragment_;
import cal.kango_roo.app.ui.fragment.GuestRequestAuthcodeFragment;
import cal.kango_roo.app.ui.fragment.GuestRequestAuthcodeFragment_;
import cal.kango_roo.app.ui.fragment.SelectOccupationFragment;
import cal.kango_roo.app.ui.fragment.SelectOccupationFragment_;

import de.greenrobot.event.EventBus;

public class GuestActivity extends FragmentBaseActivity {

    /**
     * Injected from the launching intent by GuestActivity_. Both switches dereference it, so a
     * null value throws NullPointerException.
     */
    TypeScreen mArgScreen;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void calledAfterViews() {
        super.calledAfterViews();

        // Set on every call, before the early return, so a recreated activity still shows the
        // right title.
        setToolBarTitle();

        // When this reports true (GuestActivity_ restores the flag from saved state), the first
        // fragment is not added again over the fragments the fragment manager restores.
        if (isCalledAfterViews()) {
            return;
        }

        String tag = null;
        BaseFragment fragment = null;

        switch (mArgScreen) {
            case REGISTER:
                // When this reports true, registration skips the occupation choice and opens the
                // authentication fragment.
                if (isGuestAccountRegistering()) {
                    fragment = GuestAuthenticateFragment_.builder().mArgScreen(mArgScreen).build();
                    tag = GuestAuthenticateFragment.TAG;
                } else {
                    fragment = SelectOccupationFragment_.builder().mArgScreen(mArgScreen).build();
                    tag = SelectOccupationFragment.TAG;
                }
                break;

            case CHANGE_EMAIL:
                fragment = GuestRequestAuthcodeFragment_.builder().mArgScreen(mArgScreen).build();
                tag = GuestRequestAuthcodeFragment.TAG;
                break;

            case CHANGE_PASSWORD:
                fragment = GuestPasswordAuthenticateFragment_.builder().mArgScreen(mArgScreen).build();
                tag = GuestPasswordAuthenticateFragment.TAG;
                break;

            case RESET_PASSWORD:
                // Likewise, isLoginFirst true goes straight to requesting an auth code; otherwise
                // the user first picks an occupation.
                if (isLoginFirst()) {
                    fragment = GuestRequestAuthcodeFragment_.builder().mArgScreen(mArgScreen).build();
                    tag = GuestRequestAuthcodeFragment.TAG;
                } else {
                    fragment = SelectOccupationFragment_.builder().mArgScreen(mArgScreen).build();
                    tag = SelectOccupationFragment.TAG;
                }
                break;

            case DELETE:
                fragment = GuestDeleteFragment_.builder().build();
                tag = GuestDeleteFragment.TAG;
                break;

        }

        // Every enum case assigns a fragment, so fragment is non-null here. It is kept off the
        // back stack, so Back from the first screen leaves the activity.
        showScreen(fragment, tag, false, ShowScreenEvent.TypeTransaction.REPLACE);
    }

    public void onEventMainThread(ShowScreenEvent event) {

        // Clearing the sticky copy keeps the same event from being handed again to a later sticky
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);

        showScreen(event.fragment, event.tag, event.isAddToBackStack, event.typeTransaction);
    }

    /**
     * REPLACE swaps out whatever is in main_view, and any other type adds on top of it. With
     * isAddToBackStack the tag names the back-stack entry, so Back reverses this transaction.
     */
    private void showScreen(Fragment fragment, String tag, boolean isAddToBackStack, ShowScreenEvent.TypeTransaction typeTransaction) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (typeTransaction == ShowScreenEvent.TypeTransaction.REPLACE) {
            transaction.replace(R.id.main_view, fragment, tag);
        } else {
            transaction.add(R.id.main_view, fragment, tag);
        }
        if (isAddToBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.commit();
    }

    private void setToolBarTitle() {

        // The -1 stays only if no case matches. All five enum values are covered, so
        // setToolBarTitle receives a real string resource.
        int title = -1;
        switch (mArgScreen) {
            case REGISTER:
                title = R.string.guest_register_title;
                break;

            case CHANGE_EMAIL:
                title = R.string.guest_change_email_title;
                break;

            case CHANGE_PASSWORD:
                title = R.string.guest_change_password_title;
                break;

            case RESET_PASSWORD:
                title = R.string.guest_reset_password_title;
                break;

            case DELETE:
                title = R.string.guest_delete_title;
                break;

        }

        setToolBarTitle(title);
    }

    /**
     * Only REGISTER and RESET_PASSWORD react; other screens ignore the event. A regular choice
     * opens that flow's web page and finishes this activity. Otherwise the guest fragment replaces
     * the chooser and the title is reset.
     */
    public void onEvent(SelectOccupationFragment.OccupationSelectedEvent event) {

        switch (mArgScreen) {
            case REGISTER:
                if (event.isRegular) {
                    WebViewActivity_.intent(this).mArgTitle("新規登録").mArgUrl(Constants.URL_REGISTER).start();
                    finish();
                } else {
                    showScreen(GuestRegisterFragment_.builder().build(), GuestRegisterFragment.TAG, false, ShowScreenEvent.TypeTransaction.REPLACE);
                    setToolBarTitle(R.string.guest_register_title);
                }
                break;

            case RESET_PASSWORD:
                if (event.isRegular) {
                    WebViewActivity_.intent(this).mArgTitle("パスワード再設定").mArgUrl(Constants.URL_REMINDER).start();
                    finish();
                } else {
                    showScreen(GuestRequestAuthcodeFragment_.builder().mArgScreen(mArgScreen).build(), GuestRequestAuthcodeFragment.TAG, false, ShowScreenEvent.TypeTransaction.REPLACE);
                    setToolBarTitle(R.string.guest_reset_password_title);
                }
                break;
        }
    }

    /**
     * Any component can post this to close the flow while the activity is started.
     */
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    /**
     * Sent to this activity as a Serializable intent extra, then forwarded to the fragments
     * through their own mArgScreen.
     */
    public enum TypeScreen {
        REGISTER,
        CHANGE_EMAIL,
        CHANGE_PASSWORD,
        RESET_PASSWORD,
        DELETE
    }

    public static class FinishEvent {}
}
