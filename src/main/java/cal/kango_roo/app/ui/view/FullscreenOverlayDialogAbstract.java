package cal.kango_roo.app.ui.view;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 画面に重ねて表示する全画面ダイアログの基底クラス
 * The window fills the screen, has no title and is transparent, so the screen below stays in
 * view around the subclass's content.
 */
public abstract class FullscreenOverlayDialogAbstract extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }
}
