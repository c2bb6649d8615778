/*
 * Immutable event that carries the path of a database file, fixed at construction.
 */
package cal.kango_roo.app.event;

/**
 * DB更新イベント
 *
 */
public class DbUpdateEvent {

    public final String filePath;

    public DbUpdateEvent(String filePath) {
        this.filePath = filePath;
    }
}
