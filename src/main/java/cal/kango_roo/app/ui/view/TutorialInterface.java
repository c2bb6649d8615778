/*
 * Declares a single method returning a View called the anchor.
 */
package cal.kango_roo.app.ui.view;

import android.view.View;

public interface TutorialInterface {

    View getAnchor();

}
