/*
 * A full-screen dialog that shows a calendar picker and passes the result to whoever opened it.
 * onAttach picks the listener, preferring the target fragment over the activity. onCreateView
 * builds the picker with the preset calendar ids. Every picker callback closes the dialog;
 * selection and clear are forwarded, cancel is not.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.ui.model.CalendarPickerView;
import cal.kango_roo.app.ui.model.CalendarPickerView_;

import java.util.List;

/**
 * タイトル変更ダイログ
 *
 */
public class CalendarTitleDialog extends FullScreenDialogAbstract {

    public interface OnCalendarSelectedListener{
            void onCalendarSelected(List<ExCalendar> items);
            void onClear();
    }
    private OnCalendarSelectedListener mListener;

    /**
     * Filled from fragment arguments by CalendarTitleDialog_ and null if none were given.
     */
    long mArgCalendarIds[];

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        View view = CalendarPickerView_.build(getActivity(), mArgCalendarIds);
        ((CalendarPickerView)view).setOnCalendarPickedListener(new CalendarPickerView.OnCalendarPickedListener() {
            @Override
            public void onCalendarSelected(List<ExCalendar> items) {
                if(mListener!=null){
                    mListener.onCalendarSelected(items);
                }
                // Dismisses even when no listener exists, in which case the selection is dropped.
                dismiss();
            }
            @Override
            public void onClear() {
                if(mListener!=null){
                    mListener.onClear();
                }
                dismiss();
            }
            @Override
            public void onCancel() {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /*
         * 呼び出し也 親がFragmentの場合
         */
        if(getTargetFragment() instanceof OnCalendarSelectedListener)
            mListener = (OnCalendarSelectedListener)getTargetFragment();
        /*
         * 呼び出し也 親がActivityの場合
         */
        else if( getActivity() instanceof OnCalendarSelectedListener)
            mListener =(OnCalendarSelectedListener)getActivity();
        else
            mListener =null;
    }

}
