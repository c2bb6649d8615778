/*
 * Callbacks that receive a WheelView when its scrolling starts and when it finishes.
 */
package cal.kango_roo.app.ui.view.wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

}
