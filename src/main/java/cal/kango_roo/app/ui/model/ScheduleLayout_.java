/*
 * Builds a ScheduleLayout from the sch layout resource and binds its views. The constructor loads
 * calendar_titles and registers this object for view-change notice. build then calls
 * onFinishInflate, which inflates the layout once and fires onViewChanged. onViewChanged looks up
 * the six child views, wires click handlers for the add button, the ad close button and the list
 * rows, and finally calls calledAfterViews. Callers should use build, since the constructor alone
 * leaves every view field null.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.ScheduleListView;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Calendar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleLayout_
		extends ScheduleLayout
		implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleLayout_(Context context, Calendar calSelected) {
        super(context, calSelected);
        init_();
    }

    /**
     * Triggers inflation and binding right away, so the returned layout is ready for createView.
     */
    public static ScheduleLayout build(Context context, Calendar calSelected) {
        ScheduleLayout_ instance = new ScheduleLayout_(context, calSelected);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sch, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call targets whichever notifier is current, so this object's
        // notifier is swapped in for the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.calendar_titles = resources_.getStringArray(R.array.calendar_titles);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's expected type decides the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.sch_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.sch_layout);
        this.sch_date = (TextView) hasViews.internalFindViewById(R.id.sch_date);
        this.sch_add = (Button) hasViews.internalFindViewById(R.id.sch_add);
        this.btn_close_ad = (Button) hasViews.internalFindViewById(R.id.btn_close_ad);
        this.sch_list = (ScheduleListView) hasViews.internalFindViewById(R.id.sch_list);
        this.ad_view = (AdManagerAdView) hasViews.internalFindViewById(R.id.ad_view);
        // A listener is wired only when its view exists in the inflated layout.
        if (this.sch_add != null) {
            this.sch_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduleLayout_.this.sch_add();
                }
            });
        }
        if (this.btn_close_ad != null) {
            this.btn_close_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduleLayout_.this.btn_close_ad();
                }
            });
        }
        if (this.sch_list != null) {
            this.sch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ScheduleLayout_.this.sch_list(position);
                }
            });
        }
        // Runs last, after every view field has been set.
        calledAfterViews();
    }

}
