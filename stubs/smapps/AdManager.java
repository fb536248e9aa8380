/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt). The ad session
 * shows no ads: start hands straight on to the game, stop ends it.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public final class AdManager {

    private final AppListener listener;

    public AdManager(MIDlet midlet, int appId, String stats, AppListener listener) {
        this.listener = listener;
    }

    public void start() {
        listener.startMainApp();
    }

    public void stop() {
        listener.ExisMainApp();
    }
}
