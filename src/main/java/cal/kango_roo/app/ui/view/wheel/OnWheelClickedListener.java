/*
 * Callback receiving a WheelView and the index of the clicked item.
 */
package cal.kango_roo.app.ui.view.wheel;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);

}
