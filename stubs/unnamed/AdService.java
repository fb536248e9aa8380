/*
 * Stand-in for the ad SDK's ad service (not rebuilt), with the members
 * WorkerThread and AdsPingTask call. There is no ad server: a request answers
 * nothing, so a ping leaves ads disabled.
 */
package unnamed;

import java.util.Hashtable;

final class AdService {

    String response;
    String networkId = "";
    private boolean enabled;
    private static int ticks;

    static void restartAds(AdService ads, boolean restart) {
        new AdsPingTask(ads, null).run();
    }

    static byte[] request(AdService ads, String url, Hashtable params) {
        return null;
    }

    static String getBaseUrl(AdService ads) {
        return "";
    }

    static String getAdsUrl(AdService ads) {
        return "";
    }

    static int getAppId(AdService ads) {
        return 0;
    }

    static void setEnabled(AdService ads, boolean enabled) {
        ads.enabled = enabled;
    }

    static boolean isReady(AdService ads) {
        return ads.enabled;
    }

    static int tick() {
        return ticks++;
    }
}
