/*
 * Starts the game once with the shipped JAD (IOF "No") and checks what startup left behind:
 * AppInfo filled from the JAD, CheckADD and adCheckStatus set to "Yes", and the main canvas
 * current. It also writes through the two key/value record-store helpers and counts records with
 * the RecordStore API. Last, it calls iOpenUrl and collects the platform requests that the
 * headless host reports as messages.
 */
package com.dortavex.scrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.RecordStoreHelper;

/** Job 1 with IOF "No" (the ad session through AdManager), and jobs 14 and 15. */
public class StartTest {

    private static BallInHoleMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Emulator.start(Emulator.JAD);
    }

    @Test
    public void startReadsTheJadAndOpensTheMenuThroughTheAdSession() throws Exception {
        assertEquals("Ball In Hole", AppInfo.appName);
        assertEquals("Play Works", AppInfo.vendor);
        assertEquals("Version 1.0.0", AppInfo.appVersion);
        assertEquals(1001, AppInfo.appId);
        assertEquals("No", AppInfo.iof);
        assertEquals("Yes", RecordStorage.getValue("CheckADD"));
        assertEquals("Yes", BallInHoleMidlet.adCheckStatus);
        assertEquals(midlet.mainCanvas, Emulator.current());
    }

    @Test
    public void recordStoresReplaceAKeyAndReadItBack() throws Exception {
        // A missing key reads as the empty string, not null.
        assertEquals("", RecordStorage.getValue("missing"));
        RecordStorage.setValue("levelun", "2");
        RecordStorage.setValue("levelun", "5");
        assertEquals("5", RecordStorage.getValue("levelun"));
        // levelun was written twice, yet the store holds only two records, so the second write
        // replaced the first.
        assertEquals(2, records("loveSMS_11"));

        assertEquals("", RecordStoreHelper.getValue("zone"));
        RecordStoreHelper.setValue("zone", "a");
        RecordStoreHelper.setValue("other", "b");
        RecordStoreHelper.setValue("zone", "c");
        assertEquals("c", RecordStoreHelper.getValue("zone"));
        assertEquals("b", RecordStoreHelper.getValue("other"));
        // Three writes over two keys give two records, one for each key.
        assertEquals(2, records("SMadsserver"));
    }

    private static int records(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    @Test
    public void openUrlFallsBackToTheMoreAppsPage() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // The host turns each platform request into a message whose text ends with the URL, so
        // this listener collects them.
        Message.addListener((level, title, text, t) -> asked.add(text));
        // The market: URL falls back to the more-apps page, while the http URL is requested as
        // given; anyMatch accepts either order of arrival.
        midlet.iOpenUrl("market://details");
        midlet.iOpenUrl("http://game.example/page");
        Emulator.waitFor("two platform requests", () -> asked.size() == 2);
        assertTrue(asked.toString(), asked.stream().anyMatch(s -> s.endsWith(" http://moreapps.example/more.html")));
        assertTrue(asked.toString(), asked.stream().anyMatch(s -> s.endsWith(" http://game.example/page")));
    }
}
