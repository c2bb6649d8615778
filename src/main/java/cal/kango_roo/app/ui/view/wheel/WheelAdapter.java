/*
 * Supplies wheel items as strings by index, plus an item count and a maximum length.
 */
package cal.kango_roo.app.ui.view.wheel;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();

}
