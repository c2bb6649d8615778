package cal.kango_roo.app.model;

import java.io.Serializable;

/**
 * Base of the greenDAO entities.
 */
public abstract class EntityAbstract implements Serializable, Cloneable {

    public abstract Long getId();

    /**
     * The row id as an int, as the screens and the logic classes pass it around; 0 before the row
     * is stored (a schedule being copied).
     */
    public int getPublicId() {
        return getId() == null ? 0 : getId().intValue();
    }

    /**
     * A null column reads as 0.
     */
    protected int toInt(Integer value) {
        return (value == null) ? 0 : value;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
