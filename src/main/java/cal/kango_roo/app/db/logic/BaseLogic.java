/*
 * Generic table access built around the DAO held in mDao, which each subclass must set in its
 * constructor before any method runs. Simple reads and writes go straight to the DAO. The bulk
 * import empties the table and rebuilds it through the subclass's toEntity. The raw SQL helpers
 * turn mixed argument values into string bind arguments, and after each write they clear the DAO's
 * entity cache so cached objects don't keep old values.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;

public abstract class BaseLogic<T, K> {

    /**
     * Null until a subclass constructor assigns it; every method here dereferences it.
     */
    protected BaseDao<T, K> mDao;

    public List<T> loadAll() throws Exception {
        return mDao.loadAll();
    }

    public T load(K id) {
        return mDao.load(id);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public void deleteById(K id) {
        mDao.deleteByKey(id);
    }

    public int getCount() {
        return (int) mDao.count();
    }

    protected abstract T toEntity(String[] line);

    public void insert(T obj) {
        mDao.insert(obj);
    }

    /**
     * Existing rows are deleted first, so the import replaces the table's contents instead of
     * adding to them.
     */
    public void insert(String[][] vals) {
        //すべて削除してからインポート
        deleteAll();
        List<T> list = new ArrayList<T>(vals.length);
        for (String[] line : vals) {
            list.add(toEntity(line));
        }
        // All converted rows go in as one transaction.
        mDao.insertInTx(list);
    }

    public void insertOrUpdate(T entity) {
        mDao.insertOrReplace(entity);
    }

    public void update(List<T> list) {
        mDao.updateInTx(list);
    }

    public boolean exists(K id){
        return (mDao.load(id) != null );
    }

    /**********************************
     * SQL関係
     **********************************/
    protected Cursor rawQuery(String sql) {
        // Passes no bind arguments; the caller owns the returned cursor and must close it.
        return mDao.getDatabase().rawQuery(sql, null);
    }

    protected Cursor rawQuery(String sql, Object... selectionArgs) {
        return mDao.getDatabase().rawQuery(sql, createArgs(selectionArgs));
    }

    protected void execSQL(String sql) {
        mDao.getDatabase().execSQL(sql);
        // Raw SQL bypasses the DAO's entity cache, so it is cleared; without this, load could
        // return objects still holding the values from before the statement.
        mDao.detachAll();
    }

    protected void execSQL(String sql, Object... vals) {
        mDao.getDatabase().execSQL(sql, createArgs(vals));
        mDao.detachAll();
    }

    /**
     * Flattens all arguments in order, so each array element fills its own placeholder; e.g. (5,
     * true, new long[]{3, 4}, null) becomes ["5", "1", "3", "4", null].
     */
    private String[] createArgs(Object... vals){

        String[] selVals = ArrayUtils.EMPTY_STRING_ARRAY;
        for (Object val : vals) {
            String[] ret = valueToString(val);
            selVals = ArrayUtils.addAll(selVals, ret);
        }
        return selVals;
    }

    private String[] valueToString(Object val) {
        // Null stays a single null entry, keeping the argument count aligned with the
        // placeholders.
        if (val == null) {
            return new String[]{null};
        }
        //Boolean
        if (val instanceof Boolean) {
            return new String[]{((Boolean)val) ? "1" : "0"};
        }
        //long[]
        if (val instanceof long[]) {
            long[] vals = (long[])val;
            String[] selVals = ArrayUtils.EMPTY_STRING_ARRAY;
            for (long i : vals) {
                selVals = ArrayUtils.add(selVals, String.valueOf(i));
            }
            return selVals;
        }
        //int[]
        if (val instanceof int[]) {
            int[] vals = (int[])val;
            String[] selVals = ArrayUtils.EMPTY_STRING_ARRAY;
            for (int i : vals) {
                selVals = ArrayUtils.add(selVals, String.valueOf(i));
            }
            return selVals;

        }
        // Any other type is bound by its string form.
        return new String[]{ ObjectUtils.toString(val) };
    }

    /**
     * プレースホルダー文字列作成
     * @param count
     * @return プレースホルダー
     */
    protected String makePlaceholders(int count) {
        // A count below 1 still yields one "?", so the SQL keeps one placeholder.
        if (count < 1) {
            return "?";
        }

        //"?,"をcount -1分作成し、最後に「?」をつける
        StringBuilder sb = new StringBuilder((count * 2) - 1);
        // For count 3 this builds "?,?,?", five characters, which matches the initial capacity
        // count * 2 - 1.
        sb.append("?");
        for (int i = 1; i < count; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }
    /**
     * Only exactly 1 maps to true; 0, 2 or -1 all give false.
     */
    protected boolean toBoolean(int value) {
        return value == 1;
    }
}
