/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt): what the game
 * implements so the ad session can hand control back to it.
 */
package smapps;

public interface AppListener {

    void startMainApp();

    void ExisMainApp();

    void iOpenUrl(String url);
}
