/*
 * Starts the game, then runs the ad SDK's GameCanvas.launch and an AdService ping on a
 * WorkerThread directly, with no ad server answering. Each of twenty launches must return null
 * inside the timeout, and the ping must leave no response and the service not ready.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.scrapper.BallInHoleMidlet;
import com.dortavex.scrapper.Emulator;

/** Job 16: the ad SDK's own parts run end to end on the stand-ins, which have no ad. */
public class AdSdkTest {

    private static BallInHoleMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Emulator.start(Emulator.JAD);
    }

    @Test(timeout = 10000)
    public void fullScreenAdLaunchReturnsWithNoAd() {
        for (int i = 0; i < 20; i++) {
            assertNull(GameCanvas.launch(midlet));
        }
    }

    @Test(timeout = 10000)
    public void adPingWithNoAdServerDisablesAds() throws Exception {
        AdService ads = new AdService();
        AdService.setEnabled(ads, true);
        WorkerThread ping = new WorkerThread(ads, true);
        ping.start();
        // join waits for the ping thread to end, so the asserts read its final state.
        ping.join();
        assertNull(ads.response);
        assertFalse(AdService.isReady(ads));
    }
}
