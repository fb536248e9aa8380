/*
 * Stand-in for the ad SDK's full-screen ad (an ad service, not rebuilt), with
 * the members GameCanvas and LoaderThread call. It has no ad to show: its
 * loader finds nothing and wakes GameCanvas.launch, which returns no result.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class GameMenu {

    final Steps steps = new Steps();
    private int state;

    GameMenu(MIDlet midlet, int width, int height) {
    }

    void start(boolean resumed) {
        new LoaderThread(this, resumed).start();
    }

    int getState() {
        return state;
    }

    String getUrl() {
        return "";
    }

    Image getFrameImage() {
        return null;
    }

    void runStep(Object step) {
    }

    static void setProgress(GameMenu game, int progress) {
        game.state = progress;
    }

    static void setLoaded(GameMenu game, boolean resumed) {
        GameCanvas.notifyWaiter();
    }

    static void showError(GameMenu game) {
    }

    /** The ad's animation: none. */
    static final class Steps {

        int size() {
            return 0;
        }

        Object step(int i) {
            return null;
        }

        int delay(int i) {
            return 0;
        }
    }
}
