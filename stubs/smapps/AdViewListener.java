/*
 * Stand-in for the smapps ad SDK (an ad service, not rebuilt): the menu's
 * side of the ad bar.
 */
package smapps;

public interface AdViewListener {

    void onAdState(int adnetwork);

    void refresh();
}
