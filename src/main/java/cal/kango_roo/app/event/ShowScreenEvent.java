/*
 * Immutable request to show a Fragment. It holds the fragment, its tag, whether the transaction
 * joins the back stack, and whether the fragment replaces the current one or is added on top.
 */
package cal.kango_roo.app.event;

import androidx.fragment.app.Fragment;

/**
 * 画面表示イベント
 *
 */
public class ShowScreenEvent {

    public final Fragment fragment;
    public final String tag;
    public final boolean isAddToBackStack;
    public final TypeTransaction typeTransaction;

    public ShowScreenEvent(Fragment fragment,
                           String tag,
                           boolean isAddToBackStack) {
        // The three-argument form defaults to REPLACE, so only callers that need ADD pass a
        // transaction type.
        this(fragment, tag, isAddToBackStack, TypeTransaction.REPLACE);
    }

    public ShowScreenEvent(Fragment fragment,
                           String tag,
                           boolean isAddToBackStack,
                           TypeTransaction typeTransaction) {
        this.fragment = fragment;
        this.tag = tag;
        this.isAddToBackStack = isAddToBackStack;
        this.typeTransaction = typeTransaction;
    }

    /**
     * Chooses between replacing the current fragment and adding the new one on top of it.
     */
    public enum TypeTransaction {
        REPLACE,
        ADD
    }

}
