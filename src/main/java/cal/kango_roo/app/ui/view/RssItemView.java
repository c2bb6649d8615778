/*
 * Grid row for one notice, showing an unread badge, the title and a date cut down to its day. The
 * view fields are filled in by a subclass once the layout is inflated, and bind() may be used only
 * after that.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.RssItem;
import cal.kango_roo.app.utils.ThemeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.probsc.commons.utility.DateUtil;

/**
 * お知らせ（RSS）の項目を表示するView
 */
public class RssItemView
        extends GridLayout
{

    ImageView mImageBadge;
    TextView mTextTitle;
    TextView mTextDate;
    TextView arrow;

    public RssItemView(Context context)
    {
        this(context, null);
    }

    public RssItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.rssItemStyle);
    }

    public RssItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Invoked once the child views are bound, so arrow is non-null here.
     */
    void calledAfterViews() {
        ThemeUtil.setArrowColor(arrow);
    }

    /**
     * POJOと一括でバインド
     * @param rssItem
     */
    public void bind(RssItem rssItem)
    {
        // INVISIBLE rather than GONE keeps the badge's space, so titles of read and unread rows
        // stay aligned.
        mImageBadge.setVisibility(rssItem.getRead_flag() ? INVISIBLE : VISIBLE);
        mTextTitle.setText(rssItem.getTitle());
        mTextDate.setText(datetimeToDate(rssItem.getPub_date()));
    }

    private String datetimeToDate(String rssDate)
    {
        // Input is expected as yyyy-MM-dd HH:mm:ss and comes back as yyyy/MM/dd; text that fails
        // to parse is shown unchanged.
        String newDateStr = rssDate;
        try {
            Date rssDateObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(rssDate);
            newDateStr = DateUtil.getString(rssDateObj, "yyyy/MM/dd");
        }
        catch (ParseException ignore) {}
        return newDateStr;
    }

    /**
     * Customize view if any
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void initView(Context context, AttributeSet attrs, int defStyle)
    {
    }
}
