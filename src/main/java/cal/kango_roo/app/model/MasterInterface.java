/*
 * Accessors a master entry exposes: an id, a public id and a display name.
 */
package cal.kango_roo.app.model;

public interface MasterInterface {

    Long getId();

    int getPublicId();

    String getDispName();

}
