/*
 * Supplies the AndroidAnnotations wiring for RestoreFilePickerView. The constructor registers this
 * view with its own notifier. onFinishInflate inflates R.layout.restore_file_picker once and
 * notifies that notifier, so onViewChanged binds the child views, attaches the close and OK
 * handlers and calls calledAfterViews. build is the entry point from code, and it returns a picker
 * whose lists are already filled.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.http.model.BackUpDownload.BackUpInfo;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreFilePickerView_
    extends RestoreFilePickerView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout, and with it the whole binding and list setup, from running again on a
     * repeated onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    public RestoreFilePickerView_(Context context, List<BackUpInfo> proposedBackUpInfos) {
        super(context, proposedBackUpInfos);
        init_();
    }

    /**
     * An instance made with new never gets onFinishInflate from an inflater. Calling it here is
     * what fills the lists; without it, calledAfterViews would never run.
     */
    public static RestoreFilePickerView build(Context context, List<BackUpInfo> proposedBackUpInfos) {
        RestoreFilePickerView_ instance = new RestoreFilePickerView_(context, proposedBackUpInfos);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.restore_file_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier so that the static registration lands on it, then restores
     * the previous notifier. No resources are needed here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. calledAfterViews, init and initTheme dereference
        // these fields, so the layout must provide the ids they use.
        cTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.cTitle) );
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground) );
        cTitleFile = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitleFile) );
        cTitleExcludeFile = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitleExcludeFile) );
        layout_file = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_file) );
        layout_exclude_file = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_exclude_file) );
        btn_close = ((Button) hasViews.internalFindViewById(R.id.btn_close) );
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok) );
        text_file = ((TextView) hasViews.internalFindViewById(R.id.text_file) );
        text_exclude_file = ((TextView) hasViews.internalFindViewById(R.id.text_exclude_file) );
        listFile = ((ListView) hasViews.internalFindViewById(R.id.listFile) );
        listExcludeFile = ((ListView) hasViews.internalFindViewById(R.id.listExcludeFile) );
        if (btn_close!= null) {
            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreFilePickerView_.this.btn_close();
                }
            }
            );
        }
        if (btn_ok!= null) {
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestoreFilePickerView_.this.btn_ok();
                }
            }
            );
        }
        // Runs last so that the list building and button sizing see fully bound views.
        calledAfterViews();
    }

}
