/*
 * Builds and wires the settings screen on top of SettingFragment, using the AndroidAnnotations
 * runtime helpers. onCreate makes this fragment's own notifier current while init_ registers the
 * fragment as a view listener, loads one string and one string array from resources, and restores
 * two saved boolean flags. onCreateView keeps the base class's view or inflates setting_main, and
 * onViewCreated fires the notifier. That notification calls onViewChanged, which fills the
 * inherited view fields, gathers arrow and section-heading TextViews into lists, attaches click
 * listeners that forward to same-named base methods, and ends with calledBaseAfterViews.
 * onDestroyView clears those view fields, three overrides move their base calls onto the main
 * thread, and a nested builder creates instances with arguments.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.ui.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that supplies view lookup (HasViews), a per-class bean store (BeanHolder) and the
 * callback that binds views (OnViewChangedListener); every inherited view field it sets is null
 * outside the span from onViewChanged to onDestroyView.
 */
public final class SettingFragment_ extends SettingFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. It is null before the view exists and again after
     * onDestroyView, and internalFindViewById then returns null for every id.
     */
    private View contentView_;
    /**
     * Each instance has its own notifier, so listeners registered during this fragment's init_ are
     * notified only by this fragment's onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds at most one bean per class key; putBean with a key already present replaces the old
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this fragment's
        // notifier must be made current before init_ runs; the previous one is kept to be put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the resource fields and restored flags are already
        // set when the base onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back means listeners registered after this point do not
        // land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reads the field into a local so the null check and the lookup use the same reference.
        View view = contentView_;
        // Before onCreateView or after onDestroyView there is no root, so every lookup in
        // onViewChanged returns null and each null-guarded step there is skipped.
        if (view == null) {
            return null;
        }
        // Unchecked cast: a view of another type than the caller expects throws ClassCastException
        // at the caller's cast, not here.
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes priority. setting_main is inflated only when
        // super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; passing container still lets the root's layout parameters be
            // resolved.
            contentView_ = inflater.inflate(R.layout.setting_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base class tears down first; then every view field is nulled so the fragment
        // instance, which can outlive its view, holds no view hierarchy. The fields are filled
        // again by the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        cTitle = null;
        cTitleBasic = null;
        cTitleBackup = null;
        cTitleAccount = null;
        cTitleFaq = null;
        cTitleOther = null;
        cTitleCommunity = null;
        backGR = null;
        badge_new = null;
        settings_anothermonth = null;
        settings_autoInsert = null;
        settings_firstDayOfWeek = null;
        settings_defaultScheduleAllday = null;
        settings_show_omikuji = null;
        themeTag = null;
        settings_show_omikuji_layout = null;
        settings_firebase_id = null;
        settings_fcm_token = null;
        settings_notification_group = null;
        line_settings_show_omikuji = null;
        layout_community = null;
        settings_04 = null;
        layout_account = null;
        account_delete_account = null;
        settings_s5 = null;
        line_delete_account = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is used during onCreate, when the fragment is attached; called while
        // detached it returns null and this line throws.
        Resources resources_ = getActivity().getResources();
        // Registers on the notifier that onCreate made current, which is this fragment's own
        // notifier, so only its own onViewCreated triggers onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These resource values are reloaded on every onCreate, so they follow the current
        // configuration after recreation.
        settings_omikuji = resources_.getString(R.string.settings_omikuji);
        settings_4 = resources_.getStringArray(R.array.settings_4);
        // Restoring here, still before super.onCreate, means the saved flags override the field
        // initial values before any base code reads them.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs first, so view binding and calledBaseAfterViews happen after
        // it.
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the HasViews, so all lookups go through
        // internalFindViewById over contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; build returns an instance of this
     * subclass.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class; the cast is unchecked.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; a layout whose id refers to another view type
        // throws ClassCastException here, and an id absent from the layout leaves the field null.
        cTitle = (ViewGroup) hasViews.internalFindViewById(R.id.cTitle);
        cTitleBasic = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleBasic);
        cTitleBackup = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleBackup);
        cTitleAccount = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleAccount);
        cTitleFaq = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleFaq);
        cTitleOther = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleOther);
        cTitleCommunity = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleCommunity);
        backGR = (LinearLayout) hasViews.internalFindViewById(R.id.backGR);
        badge_new = (BadgeView) hasViews.internalFindViewById(R.id.badge_new);
        settings_anothermonth = (CheckBox) hasViews.internalFindViewById(R.id.settings_anothermonth);
        settings_autoInsert = (CheckBox) hasViews.internalFindViewById(R.id.settings_autoInsert);
        settings_firstDayOfWeek = (CheckBox) hasViews.internalFindViewById(R.id.settings_firstDayOfWeek);
        settings_defaultScheduleAllday = (CheckBox) hasViews.internalFindViewById(R.id.settings_defaultScheduleAllday);
        settings_show_omikuji = (CheckBox) hasViews.internalFindViewById(R.id.settings_show_omikuji);
        themeTag = (TextView) hasViews.internalFindViewById(R.id.themeTag);
        settings_show_omikuji_layout = (ViewGroup) hasViews.internalFindViewById(R.id.settings_show_omikuji_layout);
        settings_firebase_id = (ViewGroup) hasViews.internalFindViewById(R.id.settings_firebase_id);
        settings_fcm_token = (ViewGroup) hasViews.internalFindViewById(R.id.settings_fcm_token);
        settings_notification_group = (ViewGroup) hasViews.internalFindViewById(R.id.settings_notification_group);
        line_settings_show_omikuji = hasViews.internalFindViewById(R.id.line_settings_show_omikuji);
        layout_community = (ViewGroup) hasViews.internalFindViewById(R.id.layout_community);
        settings_04 = (MyListView) hasViews.internalFindViewById(R.id.settings_04);
        layout_account = (ViewGroup) hasViews.internalFindViewById(R.id.layout_account);
        account_delete_account = (ViewGroup) hasViews.internalFindViewById(R.id.account_delete_account);
        settings_s5 = (TextView) hasViews.internalFindViewById(R.id.settings_s5);
        line_delete_account = hasViews.internalFindViewById(R.id.line_delete_account);
        // These views live only in locals: they are needed to fill the lists and attach listeners,
        // and are not kept as fields.
        TextView _arrow1;
        TextView _arrow2;
        TextView _arrow3;
        TextView _arrow4;
        TextView _arrow5;
        TextView _arrow6;
        TextView _arrow7;
        TextView _arrow8;
        TextView _arrow9;
        TextView _arrow10;
        TextView _arrow11;
        TextView _arrow12;
        TextView _arrow13;
        TextView _arrow14;
        TextView _arrow15;
        TextView _arrow16;
        TextView _arrow17;
        TextView _arrow18;
        TextView _arrow19;
        TextView _arrow20;
        TextView _arrow21;
        TextView _arrow22;
        TextView _arrow23;
        TextView _arrow24;
        TextView _arrow25;
        TextView _settings_s1;
        TextView _settings_s2;
        TextView _settings_s3;
        TextView _settings_s4;
        TextView _settings_s6;
        View _settings_information;
        View _settings_member;
        View _settings_shiftpattern;
        View _settings_theme;
        View _settings_groupShare;
        View _settings_groupShareNotice;
        View _settings_sync_calendar;
        View _settings_dataBackup;
        View _settings_dataRecovery;
        View _account_change_mail_address;
        View _account_change_password;
        View _account_logout;
        View _settings_program;
        View _settings_intro;
        View _settings_report;
        View _settings_comment;
        View _settings_brand;
        View _settings_recommend;
        View _settings_oss_license;
        View _settings_nscaleLicense;
        View _settings_privacyPolicy;
        View _settings_faq;
        _arrow1 = (TextView) hasViews.internalFindViewById(R.id.arrow1);
        _arrow2 = (TextView) hasViews.internalFindViewById(R.id.arrow2);
        _arrow3 = (TextView) hasViews.internalFindViewById(R.id.arrow3);
        _arrow4 = (TextView) hasViews.internalFindViewById(R.id.arrow4);
        _arrow5 = (TextView) hasViews.internalFindViewById(R.id.arrow5);
        _arrow6 = (TextView) hasViews.internalFindViewById(R.id.arrow6);
        _arrow7 = (TextView) hasViews.internalFindViewById(R.id.arrow7);
        _arrow8 = (TextView) hasViews.internalFindViewById(R.id.arrow8);
        _arrow9 = (TextView) hasViews.internalFindViewById(R.id.arrow9);
        _arrow10 = (TextView) hasViews.internalFindViewById(R.id.arrow10);
        _arrow11 = (TextView) hasViews.internalFindViewById(R.id.arrow11);
        _arrow12 = (TextView) hasViews.internalFindViewById(R.id.arrow12);
        _arrow13 = (TextView) hasViews.internalFindViewById(R.id.arrow13);
        _arrow14 = (TextView) hasViews.internalFindViewById(R.id.arrow14);
        _arrow15 = (TextView) hasViews.internalFindViewById(R.id.arrow15);
        _arrow16 = (TextView) hasViews.internalFindViewById(R.id.arrow16);
        _arrow17 = (TextView) hasViews.internalFindViewById(R.id.arrow17);
        _arrow18 = (TextView) hasViews.internalFindViewById(R.id.arrow18);
        _arrow19 = (TextView) hasViews.internalFindViewById(R.id.arrow19);
        _arrow20 = (TextView) hasViews.internalFindViewById(R.id.arrow20);
        _arrow21 = (TextView) hasViews.internalFindViewById(R.id.arrow21);
        _arrow22 = (TextView) hasViews.internalFindViewById(R.id.arrow22);
        _arrow23 = (TextView) hasViews.internalFindViewById(R.id.arrow23);
        _arrow24 = (TextView) hasViews.internalFindViewById(R.id.arrow24);
        _arrow25 = (TextView) hasViews.internalFindViewById(R.id.arrow25);
        _settings_s1 = (TextView) hasViews.internalFindViewById(R.id.settings_s1);
        _settings_s2 = (TextView) hasViews.internalFindViewById(R.id.settings_s2);
        _settings_s3 = (TextView) hasViews.internalFindViewById(R.id.settings_s3);
        _settings_s4 = (TextView) hasViews.internalFindViewById(R.id.settings_s4);
        _settings_s6 = (TextView) hasViews.internalFindViewById(R.id.settings_s6);
        _settings_information = hasViews.internalFindViewById(R.id.settings_information);
        _settings_member = hasViews.internalFindViewById(R.id.settings_member);
        _settings_shiftpattern = hasViews.internalFindViewById(R.id.settings_shiftpattern);
        _settings_theme = hasViews.internalFindViewById(R.id.settings_theme);
        _settings_groupShare = hasViews.internalFindViewById(R.id.settings_groupShare);
        _settings_groupShareNotice = hasViews.internalFindViewById(R.id.settings_groupShareNotice);
        _settings_sync_calendar = hasViews.internalFindViewById(R.id.settings_sync_calendar);
        _settings_dataBackup = hasViews.internalFindViewById(R.id.settings_dataBackup);
        _settings_dataRecovery = hasViews.internalFindViewById(R.id.settings_dataRecovery);
        _account_change_mail_address = hasViews.internalFindViewById(R.id.account_change_mail_address);
        _account_change_password = hasViews.internalFindViewById(R.id.account_change_password);
        _account_logout = hasViews.internalFindViewById(R.id.account_logout);
        _settings_program = hasViews.internalFindViewById(R.id.settings_program);
        _settings_intro = hasViews.internalFindViewById(R.id.settings_intro);
        _settings_report = hasViews.internalFindViewById(R.id.settings_report);
        _settings_comment = hasViews.internalFindViewById(R.id.settings_comment);
        _settings_brand = hasViews.internalFindViewById(R.id.settings_brand);
        _settings_recommend = hasViews.internalFindViewById(R.id.settings_recommend);
        _settings_oss_license = hasViews.internalFindViewById(R.id.settings_oss_license);
        _settings_nscaleLicense = hasViews.internalFindViewById(R.id.settings_nscaleLicense);
        _settings_privacyPolicy = hasViews.internalFindViewById(R.id.settings_privacyPolicy);
        _settings_faq = hasViews.internalFindViewById(R.id.settings_faq);
        // New lists are built on every call, so views from an earlier view hierarchy are not kept
        // once the fields below are reassigned.
        ArrayList<TextView> settings_arrowList = new ArrayList<>();
        ArrayList<TextView> settings_settings_sList = new ArrayList<>();
        // Arrows are added in id order 1 to 25, and any id missing from the layout is skipped, so
        // positions shift: if arrow3 is absent the list holds 24 views and index 2 is arrow4.
        if (_arrow1 != null) {
            settings_arrowList.add(_arrow1);
        }
        if (_arrow2 != null) {
            settings_arrowList.add(_arrow2);
        }
        if (_arrow3 != null) {
            settings_arrowList.add(_arrow3);
        }
        if (_arrow4 != null) {
            settings_arrowList.add(_arrow4);
        }
        if (_arrow5 != null) {
            settings_arrowList.add(_arrow5);
        }
        if (_arrow6 != null) {
            settings_arrowList.add(_arrow6);
        }
        if (_arrow7 != null) {
            settings_arrowList.add(_arrow7);
        }
        if (_arrow8 != null) {
            settings_arrowList.add(_arrow8);
        }
        if (_arrow9 != null) {
            settings_arrowList.add(_arrow9);
        }
        if (_arrow10 != null) {
            settings_arrowList.add(_arrow10);
        }
        if (_arrow11 != null) {
            settings_arrowList.add(_arrow11);
        }
        if (_arrow12 != null) {
            settings_arrowList.add(_arrow12);
        }
        if (_arrow13 != null) {
            settings_arrowList.add(_arrow13);
        }
        if (_arrow14 != null) {
            settings_arrowList.add(_arrow14);
        }
        if (_arrow15 != null) {
            settings_arrowList.add(_arrow15);
        }
        if (_arrow16 != null) {
            settings_arrowList.add(_arrow16);
        }
        if (_arrow17 != null) {
            settings_arrowList.add(_arrow17);
        }
        if (_arrow18 != null) {
            settings_arrowList.add(_arrow18);
        }
        if (_arrow19 != null) {
            settings_arrowList.add(_arrow19);
        }
        if (_arrow20 != null) {
            settings_arrowList.add(_arrow20);
        }
        if (_arrow21 != null) {
            settings_arrowList.add(_arrow21);
        }
        if (_arrow22 != null) {
            settings_arrowList.add(_arrow22);
        }
        if (_arrow23 != null) {
            settings_arrowList.add(_arrow23);
        }
        if (_arrow24 != null) {
            settings_arrowList.add(_arrow24);
        }
        if (_arrow25 != null) {
            settings_arrowList.add(_arrow25);
        }
        // Heading views go in order s1 to s6 and missing ones are skipped, with the same shift in
        // positions as the arrow list.
        if (_settings_s1 != null) {
            settings_settings_sList.add(_settings_s1);
        }
        if (_settings_s2 != null) {
            settings_settings_sList.add(_settings_s2);
        }
        if (_settings_s3 != null) {
            settings_settings_sList.add(_settings_s3);
        }
        if (_settings_s4 != null) {
            settings_settings_sList.add(_settings_s4);
        }
        // s5 comes from the inherited field, not a local, so the same view object is reachable
        // both as settings_s5 and through the list.
        if (settings_s5 != null) {
            settings_settings_sList.add(settings_s5);
        }
        if (_settings_s6 != null) {
            settings_settings_sList.add(_settings_s6);
        }
        // Each click listener ignores the clicked view and calls the base method of the same name;
        // a row missing from the layout simply gets no listener.
        if (_settings_information != null) {
            _settings_information.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_information();
                }
            });
        }
        if (_settings_member != null) {
            _settings_member.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_member();
                }
            });
        }
        if (_settings_shiftpattern != null) {
            _settings_shiftpattern.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_shiftpattern();
                }
            });
        }
        if (_settings_theme != null) {
            _settings_theme.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_theme();
                }
            });
        }
        // A click listener, not a checked-change listener, is used: a CheckBox toggles itself
        // before calling onClick, so the base method sees the new state, and calls to setChecked
        // from code do not reach it.
        if (settings_anothermonth != null) {
            settings_anothermonth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_anothermonth();
                }
            });
        }
        if (settings_autoInsert != null) {
            settings_autoInsert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_autoInsert();
                }
            });
        }
        if (settings_firstDayOfWeek != null) {
            settings_firstDayOfWeek.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_firstDayOfWeek();
                }
            });
        }
        if (settings_defaultScheduleAllday != null) {
            settings_defaultScheduleAllday.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_defaultScheduleAllday();
                }
            });
        }
        if (settings_show_omikuji != null) {
            settings_show_omikuji.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_show_omikuji();
                }
            });
        }
        if (_settings_groupShare != null) {
            _settings_groupShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_groupShare();
                }
            });
        }
        if (_settings_groupShareNotice != null) {
            _settings_groupShareNotice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_groupShareNotice();
                }
            });
        }
        if (_settings_sync_calendar != null) {
            _settings_sync_calendar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_sync_calendar();
                }
            });
        }
        if (_settings_dataBackup != null) {
            _settings_dataBackup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_dataBackup();
                }
            });
        }
        if (_settings_dataRecovery != null) {
            _settings_dataRecovery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_dataRecovery();
                }
            });
        }
        if (_account_change_mail_address != null) {
            _account_change_mail_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.account_change_mail_address();
                }
            });
        }
        if (_account_change_password != null) {
            _account_change_password.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.account_change_password();
                }
            });
        }
        // This row is an inherited field, unlike most rows here, so the base class can reach it
        // outside this method as well.
        if (account_delete_account != null) {
            account_delete_account.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.account_delete_account();
                }
            });
        }
        if (_account_logout != null) {
            _account_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.account_logout();
                }
            });
        }
        if (_settings_program != null) {
            _settings_program.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_program();
                }
            });
        }
        if (_settings_intro != null) {
            _settings_intro.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_intro();
                }
            });
        }
        if (_settings_report != null) {
            _settings_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_report();
                }
            });
        }
        if (_settings_comment != null) {
            _settings_comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_comment();
                }
            });
        }
        if (_settings_brand != null) {
            _settings_brand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_brand();
                }
            });
        }
        if (_settings_recommend != null) {
            _settings_recommend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_recommend();
                }
            });
        }
        if (_settings_oss_license != null) {
            _settings_oss_license.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_oss_license();
                }
            });
        }
        if (_settings_nscaleLicense != null) {
            _settings_nscaleLicense.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_nscaleLicense();
                }
            });
        }
        if (_settings_privacyPolicy != null) {
            _settings_privacyPolicy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_privacyPolicy();
                }
            });
        }
        if (_settings_faq != null) {
            _settings_faq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_faq();
                }
            });
        }
        // Both Firebase rows are inherited fields; they get listeners here only when present in
        // the layout.
        if (settings_firebase_id != null) {
            settings_firebase_id.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_firebase_id();
                }
            });
        }
        if (settings_fcm_token != null) {
            settings_fcm_token.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.settings_fcm_token();
                }
            });
        }
        // Lists are published only after every listener is attached, so base code reading arrows
        // or settings_s sees the full set for the current view.
        arrows = settings_arrowList;
        settings_s = settings_settings_sList;
        // Called last, so every field, list and listener is in place when it runs; it runs again
        // each time a new view is created.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base class saves its own state first; the keys written next must match the ones read
        // in restoreSavedInstanceState_.
        super.onSaveInstanceState(outState);
        // Saving this flag carries it across recreation, so after a restore the base class can
        // tell whether its after-views step had already run.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // No bundle on first creation, so both flags keep their field initial values.
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean yields false for a key that is absent, so a bundle lacking these keys resets
        // both flags to false.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread the base method runs at once, so the caller sees its effects as soon
        // as this returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
            return ;
        }
        // From any other thread the call is posted with zero delay, so this returns before the
        // base method has run and the caller cannot depend on its effects yet.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingFragment_.super.back();
            }
        }, 0);
    }

    @Override
    public void onNetworkError() {
        // Same main-thread routing as back: direct call on the main thread, otherwise posted and
        // run later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onNetworkError();
            return ;
        }
        // The posted task calls the base implementation directly, so it does not repeat the thread
        // check.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingFragment_.super.onNetworkError();
            }
        }, 0);
    }

    @Override
    void refreshLoginState() {
        // Same main-thread routing for the package-private refresh; from a worker thread the
        // refresh is posted, and this returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshLoginState();
            return ;
        }
        // When several of these calls arrive from worker threads, each is posted as its own task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingFragment_.super.refreshLoginState();
            }
        }, 0);
    }

    /**
     * Builder whose args bundle is filled through the FragmentBuilder methods; build always yields
     * an instance of this subclass, typed as SettingFragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingFragment> {


        @Override
        public SettingFragment build() {
            // The subclass is created, not SettingFragment, so the wiring above happens when the
            // fragment is shown.
            SettingFragment_ fragment_ = new SettingFragment_();
            // Arguments are set right after construction, before the fragment can be added, as
            // setArguments requires.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
