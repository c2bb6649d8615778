/*
 * Callback receiving a WheelView together with its old and new int values.
 */
package cal.kango_roo.app.ui.view.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
