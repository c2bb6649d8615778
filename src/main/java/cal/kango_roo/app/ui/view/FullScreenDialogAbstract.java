package cal.kango_roo.app.ui.view;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 全画面ダイアログの基底クラス
 * The subclass's onCreateView gives the content; the window fills the screen without a title.
 */
public abstract class FullScreenDialogAbstract extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }
}
