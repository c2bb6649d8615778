/*
 * Holds a mutable list of Member entries that starts empty.
 */
package cal.kango_roo.app.model;

import cal.kango_roo.app.Member;

import java.util.ArrayList;
import java.util.List;

public class Members {

    public List<Member> list = new ArrayList<>();

}
