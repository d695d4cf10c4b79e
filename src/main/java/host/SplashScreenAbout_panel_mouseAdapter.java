/*
 * Forwards mouse releases on the splash panel to its panel_mouseReleased handler; other mouse
 * events fall to MouseAdapter's empty defaults.
 */
package host;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplashScreenAbout_panel_mouseAdapter extends MouseAdapter {
    SplashScreenAbout adaptee;

    SplashScreenAbout_panel_mouseAdapter(SplashScreenAbout adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.panel_mouseReleased(e);
    }
}
