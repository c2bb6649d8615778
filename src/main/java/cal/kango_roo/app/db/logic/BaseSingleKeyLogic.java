/*
 * Fixes the key type to Long and lets callers load by an int id.
 */
package cal.kango_roo.app.db.logic;

public abstract class BaseSingleKeyLogic<T> extends BaseLogic<T, Long> {
    public T load(int id) {
        return load((long)id);
    }
}
