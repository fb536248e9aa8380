/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt). The ad bar has
 * no ad to show: it takes no room, draws nothing and ignores input.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdView {

    public static int adCallbackId = 1;

    public static AdView create(MIDlet midlet, int width, int height, Canvas canvas,
            Object listener, String status) {
        return new AdView();
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public int getBarHeight() {
        return 0;
    }

    public void paint(Graphics g, int x, int y) {
    }

    /** @return false: no ad is loaded. */
    public boolean paintAd(Graphics g) {
        return false;
    }

    public void pointerPressed(int x, int y) {
    }

    public void handlePointer(int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }

    public void handleKey(int keyCode) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public void setKeyState(boolean up, boolean down) {
    }

    public void setVisible(boolean visible) {
    }
}
