// Stand-in for the maker's library jp.probsc.commons (not served by any registry): the key types of the
// shared-preferences helper that cal.kango_roo.app.utils.PrefUtil extends.
package jp.probsc.commons.utility;

public class PrefUtil {

    public interface _KeyStr {}

    public interface _KeyInt {}

    public interface _KeyBool {}

    public interface _KeyLong {}
}
