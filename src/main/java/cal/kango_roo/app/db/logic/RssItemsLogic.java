/*
 * Caches RSS feed entries in the rss_items table through raw SQL. save(list) upserts each entry
 * whose guid is numeric. It then deletes rows not refreshed in this run and trims the table to the
 * 20 newest by publish date. On the first load it marks every row read. The list and lookup
 * queries feed the screens, and loadAll and saveAll copy rows out and back in for backup and
 * restore.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.RssItem;
import cal.kango_roo.app.RssItemDao;
import cal.kango_roo.app.ui.fragment.RssItemFragment;

import java.util.ArrayList;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

public class RssItemsLogic extends BaseSingleKeyLogic<RssItem> {

    public RssItemsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getRssItemDao();
    }

    @Override
    protected RssItem toEntity(String[] line) {
        //処理なし
        return null;
    }

    public void save(List<nl.matshofman.saxrssreader.RssItem> rssList) {
        // Counted before saving, so 0 means the table was empty and this is the first fetch.
        int count = loadCount();

        // 登録日付
        String modified = DateUtil.getTimestamp();
        // Every entry saved in this run shares one modified timestamp, which deleteRemovedData
        // then uses as its cutoff.
        for (nl.matshofman.saxrssreader.RssItem rssItem : rssList) {
            // Entries whose guid is not a number are skipped.
            Long id = parseId(rssItem.getGuid());
            if (id != null) {
                save(id, rssItem.getTitle(), rssItem.getLink(),
                        DateUtil.getString(rssItem.getPubDate(), "yyyy-MM-dd HH:mm:ss"),
                        rssItem.getDescription(), modified);
            }
        }

        // 整形
        deleteRemovedData(modified);
        // Stale rows are removed before trimming; an empty feed list therefore empties the table.
        deleteOverMax();
        if (count == 0) {
            // 初回読み込み時はすでに読んだ事にする。
            updateReadFlag();
        }
    }

    private static Long parseId(String guid) {
        try {
            // A null or non-numeric guid throws NumberFormatException here, which maps to null.
            return Long.valueOf(guid);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void save(long id, String title, String link, String pubDate,
                            String description, String modified) {
        // REPLACE deletes and reinserts the row with this id_. The subquery reads the old
        // read_flag first, so an entry already read stays read and a new entry starts at 0; this
        // is why id is bound twice.
        execSQL("REPLACE INTO rss_items"
                + "(id_, title, link, pub_date, description, read_flag, modified) "
                + "VALUES"
                + "(?, ?, ?, ?, ?, "
                + "IFNULL((SELECT read_flag FROM rss_items WHERE id_ = ?), 0), ?);",
                id, title, link, pubDate, description, id, modified
        );
    }

    public void deleteRemovedData(String timestamp) {
        // Rows whose modified is older than this run's timestamp, so not in the latest feed, are
        // removed.
        execSQL("DELETE FROM rss_items WHERE modified < ?;",
                timestamp);
    }

    /**
     * Keeps only the rows among the 20 latest pub_date values; pub_date is stored as "yyyy-MM-dd
     * HH:mm:ss", which sorts in time order as text.
     */
    public void deleteOverMax() {
        // 公開日時の新しい20件以外を削除
        execSQL("DELETE FROM rss_items "
                + "WHERE NOT EXISTS( "
                + "    SELECT * FROM "
                + "        (SELECT * FROM rss_items ORDER BY pub_date DESC LIMIT 20) AS r2 "
                + "    WHERE rss_items.id_ = r2.id_ "
                + ");");
    }

    public int loadUnreadNumber() {
        Cursor cursor = rawQuery("SELECT COUNT(*) AS count FROM rss_items WHERE read_flag = 0;");
        int result = 0;
        // COUNT always returns one row; the 0 default covers an empty cursor.
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public List<RssItem> loadRssItems() {
        // Newest first, with id_ breaking ties on equal publish times; only four columns are read,
        // so link, description and modified stay unset.
        Cursor cursor = rawQuery("SELECT id_, pub_date, title, read_flag FROM rss_items "
                + "ORDER BY pub_date DESC, id_ DESC;");
        List<RssItem> result = new ArrayList<RssItem>(cursor.getCount());
        while (cursor.moveToNext()) {
            RssItem rssItem = new RssItem();
            rssItem.setId_(cursor.getLong(0));
            rssItem.setPub_date(cursor.getString(1));
            rssItem.setTitle(cursor.getString(2));
            rssItem.setRead_flag(toBoolean(cursor.getInt(3)));
            result.add(rssItem);
        }
        cursor.close();
        return result;
    }

    public void updateReadFlag(long id) {
        execSQL("UPDATE rss_items SET read_flag = 1 WHERE id_ = ?;", id);
    }

    public RssItemFragment.RssItemBean getRssItem(int id) {
        // The int id is bound as its string form; no matching row gives null.
        Cursor cursor = rawQuery("SELECT pub_date, title, description FROM rss_items WHERE id_ = ?;", id);
        RssItemFragment.RssItemBean result = null;
        if (cursor.moveToFirst()) {
            // The bean receives title, publish date and description in that order, so the column
            // indexes are swapped here.
            result = new RssItemFragment.RssItemBean(cursor.getString(1), cursor.getString(0), cursor.getString(2));
        }
        cursor.close();
        return result;
    }

    public int loadCount() {
        Cursor cursor = rawQuery("SELECT COUNT(*) AS count FROM rss_items;");
        int result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public void updateReadFlag() {
        // Marks every row read; save(list) calls this only on the first load.
        execSQL("UPDATE rss_items SET read_flag = 1;");
    }


    /***********************************
     * バックアップ/リストア関係
     ***********************************/
    @Override
    public List<RssItem> loadAll() {
        // readEntity reads by column position from offset 0, so this SELECT list must keep the
        // entity's column order.
        Cursor cursor = rawQuery("SELECT id_, title, link, description, pub_date, read_flag, modified FROM rss_items;");
        List<RssItem> result = new ArrayList<RssItem>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(((RssItemDao)mDao).readEntity(cursor, 0));
        }
        cursor.close();
        return result;
    }

    public void saveAll(List<RssItem> rssItems) {
        // Each item is inserted by its own statement, not in one transaction.
        for (RssItem item : rssItems) {
            save(item);
        }
    }

    public void save(RssItem rssItem) {
        // Unlike the feed save, this writes the stored read_flag and modified values as they are;
        // the flag is bound as "1" or "0" through createArgs.
        execSQL("INSERT INTO rss_items "
                + "(id_, title, link, pub_date, description, read_flag, modified) "
                + "VALUES(?, ?, ?, ?, ?, ?, ?);",
                rssItem.getId_(), rssItem.getTitle(), rssItem.getLink(),
                rssItem.getPub_date(), rssItem.getDescription(), rssItem.getRead_flag(),
                rssItem.getModified());
    }
}
