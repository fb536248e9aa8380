/*
 * Starts the game once with IOF set to "Yes" and points the JVM's HTTP proxy at a local
 * HttpServer, so the request the game makes to its own ad host arrives at this server. The handler
 * waits until the host has made BallInHoleMidlet current and notes whether that happened before
 * any request was logged. It logs the method, URI and the smAppId and RequestCode headers, then
 * answers 200 with no body, adding VservAppAdsEnabled only while adsEnabled is set. The tests read
 * the first logged request and the MIDlet's private fields, and the last one ends the MIDlet.
 */
package com.dortavex.scrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

/**
 * Job 1 with any IOF but "No": the ads check asks the ad server, here a stand-in on
 * 127.0.0.1 reached as the JVM's HTTP proxy, since the game names its own host.
 */
public class AdsCheckTest {

    private static HttpServer adServer;
    private static volatile String adsEnabled;
    /**
     * Stays false unless the first request found the MIDlet already current; later requests OR in
     * false and cannot change it.
     */
    private static volatile boolean startedBeforeTheAnswer;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static BallInHoleMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        // Port 0 lets the system pick a free port, which the proxy port setting below reads back.
        adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adServer.createContext("/", exchange -> {
            try {
                Emulator.waitFor("the host to start the MIDlet",
                        () -> MIDletBridge.getCurrentMIDlet() == BallInHoleMidlet.midlet);
                // If the wait times out, the Throwable is swallowed so the server still answers,
                // and the flag stays false.
                startedBeforeTheAnswer |= requests.isEmpty();
            } catch (Throwable e) {
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " smAppId=" + exchange.getRequestHeaders().getFirst("smAppId")
                    + " RequestCode=" + exchange.getRequestHeaders().getFirst("RequestCode"));
            if (adsEnabled != null) {
                exchange.getResponseHeaders().add("VservAppAdsEnabled", adsEnabled);
            }
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        adServer.start();
        // Through a proxy the request line carries the full URL, which is why the first logged
        // request shows the game's own host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + adServer.getAddress().getPort());
        midlet = Emulator.start(Emulator.jadWith("IOF", "Yes"));
    }

    @AfterClass
    public static void stopServer() {
        adServer.stop(0);
    }

    @Test
    public void noAnswerFromTheAdServerMeansNoAdsAndTheMenu() throws Exception {
        assertTrue("the host started the MIDlet while the ad server was asked", startedBeforeTheAnswer);
        assertEquals("POST http://ads.example/vAppAdsController smAppId=1001 RequestCode=get",
                requests.get(0));
        // No VservAppAdsEnabled header leaves adCheckStatus empty and ads off, yet the loading
        // canvas still becomes ready.
        assertEquals("", BallInHoleMidlet.adCheckStatus);
        assertFalse((Boolean) Emulator.get(midlet, "adsEnabled"));
        assertTrue(((LoadingCanvas) Emulator.get(midlet, "loadingCanvas")).ready);
    }

    @Test
    public void fetchAdsEnabledReadsTheServersHeader() throws Exception {
        adsEnabled = "Yes";
        assertEquals("Yes", AdsService.getInstance().fetchAdsEnabled());
        // With adsEnabled null the header is left out, and fetchAdsEnabled returns null.
        adsEnabled = null;
        assertNull(AdsService.getInstance().fetchAdsEnabled());
    }

    @Test
    public void exitWithoutAdSessionEndsTheMidlet() throws Exception {
        midlet.midpStop();
        // waitFor polls every 20 ms and fails after 10 seconds.
        Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
