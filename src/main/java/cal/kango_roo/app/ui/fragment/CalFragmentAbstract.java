/*
 * Drives the calendar screen's fortune-slip (omikuji) button, its badge and a one-time tutorial
 * balloon, and reports calendar screen views. Lifecycle callbacks and EventBus events all funnel
 * into refreshOmikujiButton, which picks one of three states: button hidden, badge shown, or
 * tutorial shown. Daily progress is kept in preferences as yyyy-MM-dd strings, so a value saved on
 * an earlier day no longer matches and the badge or tutorial comes back. The flag
 * mOmikujiTutorialClosing tells onDismiss whether the tutorial was closed by code or by the user.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cal.kango_roo.app.R;
import cal.kango_roo.app.event.AppForegroundStickyEvent;
import cal.kango_roo.app.event.CalendarUpdateEvent;
import cal.kango_roo.app.event.OmikujiEvent;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity;
import cal.kango_roo.app.ui.view.TutorialDialogFragment;
import cal.kango_roo.app.ui.view.TutorialDialogFragment_;
import cal.kango_roo.app.utils.AnalyticsUtil;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;

import de.greenrobot.event.EventBus;

import jp.probsc.commons.utility.DateUtil;

/**
 * カレンダー画面 抽象クラス
 */
public abstract class CalFragmentAbstract extends BaseFragment implements TutorialDialogFragment.OnTutorialListener {

    // おみくじ

    Button button_omikuji;

    /**
     * Both views are bound by the subclass and are null once its view is destroyed.
     */
    ImageView badge_omikuji;

    private static final String FRAGMENT_TAG_OMIKUJI_TUTORIAL = "omikuji_tutorial"; // おみくじチュートリアル用

    /** Layout listener waiting for the button size, or null when none is waiting. */
    private ViewTreeObserver.OnGlobalLayoutListener mOmikujiLayoutListener;

    /** True while the tutorial is being closed by hideOmikujiTutorial. */
    private boolean mOmikujiTutorialClosing;

    /**
     * registerSticky also delivers any sticky event already stored, so a foreground event posted
     * while stopped is handled on start.
     */
    @Override
    public void onStart() {
        super.onStart();
        // イベントバスを登録
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // イベントバスを解除
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * アプリイベント
     */
    public void onEvent(CalendarUpdateEvent event) {
        // A hidden fragment ignores the update; onResume and onHiddenChanged refresh the button
        // when it is shown again.
        if (isHidden()) return;
        switch (event.type) {
            case REFRESH_OMIKUJI_BUTTON: // おみくじボタン更新
                refreshOmikujiButton();
                break;
        }
    }

    /**
     * アプリイベント(Sticky)
     */
    public void onEvent(AppForegroundStickyEvent event) {
        // 表示時のみ処理
        if (isHidden()) return;

        // スクリーンビューを送信
        EventBus.getDefault().removeStickyEvent(AppForegroundStickyEvent.class);
        // The sticky event is removed before sending so the same foreground event sends the screen
        // view only once.
        FirebaseUtil.sendScreenViewCalendar(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 表示時のみ
        if (isHidden()) return;
        // Runs on every resume, so a day change while paused is picked up here.
        refreshOmikujiButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 表示時のみ
        if (hidden) return;
        // おみくじボタン更新
        refreshOmikujiButton();

        // スクリーンビューを送信
        AppForegroundStickyEvent event = EventBus.getDefault().getStickyEvent(AppForegroundStickyEvent.class);
        // While hidden, onEvent left the sticky event in place, so it is consumed here when the
        // fragment is shown again.
        if (event == null) return;
        EventBus.getDefault().removeStickyEvent(AppForegroundStickyEvent.class);
        FirebaseUtil.sendScreenViewCalendar(getContext());
    }

    /**
     * おみくじボタン更新
     */
    private void refreshOmikujiButton() {
        // isLoginFirst() かつ 通常アカウントの場合のみ表示
        if (!isLoginFirst() || !isRegularAccount()) {
            // The button becomes INVISIBLE, not GONE, so it still takes up its layout space.
            hideOmikujiButton();
            return;
        }
        showOmikujiButton();
    }

    /**
     * おみくじボタンを表示
     */
    private void showOmikujiButton() {
        // ボタン表示
        button_omikuji.setVisibility(View.VISIBLE);

        // 本日未実施、かつ、表示対象の場合のみバッジ・チュートリアルを処理
        String today = DateUtil.getString("yyyy-MM-dd");
        // Texts are compared, so a done date saved on any earlier day differs from today and the
        // check falls through.
        if (TextUtils.equals(PrefUtil.get(PrefUtil.KeyStr.omikuji_done_date, null), today) || !isShowOmikuji()) {
            // バッジ非表示
            badge_omikuji.setVisibility(View.GONE);
            // チュートリアルを非表示
            hideOmikujiTutorial();
            return;
        }

        // The tutorial is shown at most once a day; after that only the badge is shown until the
        // fortune is drawn.
        if (TextUtils.equals(PrefUtil.get(PrefUtil.KeyStr.omikuji_tutorial_done_date, null), today)) {
            // バッジ表示
            badge_omikuji.setVisibility(View.VISIBLE);
            // チュートリアルを非表示
            hideOmikujiTutorial();
        } else {
            // バッジ非表示
            badge_omikuji.setVisibility(View.GONE);
            // チュートリアル表示
            showOmikujiTutorial();
        }
    }

    /**
     * おみくじボタンを非表示
     */
    private void hideOmikujiButton() {
        // ボタン非表示
        button_omikuji.setVisibility(View.INVISIBLE);
        // バッジ非表示
        badge_omikuji.setVisibility(View.GONE);
        // チュートリアルを非表示
        hideOmikujiTutorial();
    }

    /**
     * おみくじチュートリアルを表示
     */
    private void showOmikujiTutorial() {
        // Resume済み、かつ、他のダイアログが表示されていない場合のみ表示
        FragmentActivity activity = getActivity();
        // Other dialogs take priority; the tutorial is simply not shown and is tried again on the
        // next refresh.
        if (!isResumed() || (activity instanceof MainFragmentActivity && ((MainFragmentActivity) activity).isShownDialog()))
            return;

        // 既にダイアログが表示されているなら何もしない
        TutorialDialogFragment fragmentTutorial = (TutorialDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_OMIKUJI_TUTORIAL);
        if (fragmentTutorial != null && fragmentTutorial.isVisible()) return;

        // The balloon is anchored to the button, so it needs the button's measured size; a height
        // of 0 means it has not been laid out yet.
        if (button_omikuji.getHeight() > 0) {
            Resources res = getResources();
            int width = res.getDimensionPixelSize(R.dimen.omikuji_tutorial_width);
            int height = res.getDimensionPixelSize(R.dimen.omikuji_tutorial_height);
            // A dimension that resolves to 0 or less falls back to WRAP_CONTENT, so a zero width
            // lets the balloon take the image's own size.
            TutorialDialogFragment newFragment = TutorialDialogFragment_.builder()
                    .mArgTutorials(new TutorialDialogFragment.TutorialInfo[]{new TutorialDialogFragment.TutorialInfo(
                            ThemeUtil.isWarmColor() ? R.drawable.btn_omikuji_balloon_red : R.drawable.btn_omikuji_balloon_blue,
                            width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                            height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT,
                            button_omikuji,
                            TutorialDialogFragment.TypePosition.LEFT_LOWER,
                            true)})
                    .build();
            newFragment.setTargetFragment(this, 0);
            // Clears a flag left by an earlier close, so the user's own dismissal of this balloon
            // is recorded.
            mOmikujiTutorialClosing = false;
            newFragment.show(getFragmentManager(), FRAGMENT_TAG_OMIKUJI_TUTORIAL);
        } else { // サイズ確定後にもう一度呼び出す
            ViewTreeObserver observer = button_omikuji.getViewTreeObserver();
            // Only one listener stays pending; a new call replaces the previous one instead of
            // stacking retries.
            if (mOmikujiLayoutListener != null) observer.removeOnGlobalLayoutListener(mOmikujiLayoutListener);
            mOmikujiLayoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The view may have been destroyed before layout finished, and the
                            // field is then null.
                            if (button_omikuji == null) return;
                            button_omikuji.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mOmikujiLayoutListener = null;
                            showOmikujiTutorial();
                        }
                    };
            // The listener removes itself on the first layout pass and then retries the whole
            // check, including isResumed.
            observer.addOnGlobalLayoutListener(mOmikujiLayoutListener);
        }
    }

    /**
     * おみくじチュートリアルを非表示
     */
    private void hideOmikujiTutorial() {
        // チュートリアルが表示されているなら閉じる
        TutorialDialogFragment fragmentTutorial = (TutorialDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_OMIKUJI_TUTORIAL);
        if (fragmentTutorial != null) {
            // The flag is set before dismiss so that onDismiss skips recording the tutorial as
            // seen.
            mOmikujiTutorialClosing = true;
            fragmentTutorial.dismiss();
        }
    }

    /**
     * おみくじボタンクリック
     */
    @Override
    public void onClick(View view) {
        AnalyticsUtil.sendClickOmikuji();
        EventBus.getDefault().post(new OmikujiEvent());
    }

    void button_omikuji() {
        AnalyticsUtil.sendClickOmikuji();
        EventBus.getDefault().post(new OmikujiEvent());
    }

    /**
     * おみくじチュートリアル - 終了リスナー
     */
    @Override
    public void onDismiss() {
        // Dismissals while not resumed leave the preference and badge untouched.
        if (!isResumed()) return;
        // A dismissal made by hideOmikujiTutorial is not recorded either.
        if (mOmikujiTutorialClosing) {
            mOmikujiTutorialClosing = false;
            return;
        }

        // 表示済みとマーク
        PrefUtil.put(PrefUtil.KeyStr.omikuji_tutorial_done_date, DateUtil.getString("yyyy-MM-dd"));
        // バッジ再表示
        badge_omikuji.setVisibility(View.VISIBLE);
    }
}
