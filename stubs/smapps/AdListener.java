/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt): the game
 * screen's side of the ad bar.
 */
package smapps;

public interface AdListener {

    void onAdvertCallback(int callbackId);

    void onResume();
}
