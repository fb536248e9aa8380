/*
 * Starts the app, decides whether ads run, and switches the visible screen. The constructor copies
 * manifest properties into AppInfo, then reads the stored CheckADD flag. When the flag is not yes,
 * the loading screen shows while a background thread asks AdsService and then builds the menu and
 * game canvases. When it is yes, both canvases are built at once and an ad session starts. The
 * static display and midlet fields let MenuCanvas reach callGameCanvas and midpStop, and
 * adCheckStatus decides how the app exits.
 */
package com.dortavex.scrapper;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdManager;
import smapps.AppListener;

import unnamed.GameScreen;

public class BallInHoleMidlet extends MIDlet implements AppListener {

    public static Display display;
    public MenuCanvas mainCanvas;
    public LoadingCanvas loadingCanvas;
    public static BallInHoleMidlet midlet;
    private String fallbackUrl = "http://moreapps.example/more.html";
    public static String yesValue = "Yes";
    private String adCheckKey = "CheckADD";
    public static String adCheckStatus = "";
    private boolean adsEnabled = false;
    private AdManager adManager;
    private GameScreen gameCanvas;

    public BallInHoleMidlet() {
        display = Display.getDisplay(this);
        readManifest(this);
        midlet = this;
        try {
            // With IOF set to No the flag is stored as yes first, so the read below returns it and
            // the network check is skipped.
            if (AppInfo.iof.equalsIgnoreCase("No")) {
                adCheckStatus = yesValue;
                RecordStorage.setValue(adCheckKey, yesValue);
            }
            loadingCanvas = new LoadingCanvas(this, false);
            adCheckStatus = RecordStorage.getValue(adCheckKey);
            if (!adCheckStatus.equalsIgnoreCase(yesValue)) {
                display.setCurrent(loadingCanvas);
                // The ad server is asked off the system thread, while the loading screen shows.
                new Thread() {
                    public void run() {
                        String adsAnswer = "";
                        try {
                            // A thrown exception and a null header both end as an empty answer, so
                            // only a header equal to yes, ignoring case, turns ads on.
                            adsAnswer = AdsService.getInstance().fetchAdsEnabled();
                        } catch (Exception e) {
                        }

                        if (adsAnswer == null) {
                            adsAnswer = "";
                        }
                        // Both canvases are built on this thread before the answer is acted on,
                        // whichever way it goes.
                        mainCanvas = new MenuCanvas();
                        createGameCanvas();
                        if (adsAnswer.equalsIgnoreCase(yesValue)) {
                            adsEnabled = true;
                            // Saving the flag makes later launches take the direct branch without
                            // asking the server.
                            adCheckStatus = yesValue;
                            RecordStorage.setValue(adCheckKey, yesValue);
                            startAdSession();
                        } else {
                            loadingCanvas.ready = true;
                        }
                    }
                }.start();
            } else {
                mainCanvas = new MenuCanvas();
                createGameCanvas();
                startAdSession();
            }
        } catch (Exception e) {
        }
    }

    private static void readManifest(MIDlet midlet) {
        try {
            AppInfo.appVersion = "Version " + midlet.getAppProperty("MIDlet-Version");
            AppInfo.vendor = midlet.getAppProperty("MIDlet-Vendor");
            AppInfo.appName = midlet.getAppProperty("MIDlet-Name");
            AppInfo.smid = midlet.getAppProperty("SMID");
            AppInfo.stats = midlet.getAppProperty("STATS");
            AppInfo.iof = midlet.getAppProperty("IOF");
            midlet.getAppProperty("ZID");
            midlet.getAppProperty("IA-X-appID");
            midlet.getAppProperty("WWWD");
            // Parsed last, so a missing or non-numeric SMID, caught below, still leaves every
            // field above assigned.
            AppInfo.appId = Integer.parseInt(AppInfo.smid);
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void createGameCanvas() {
        gameCanvas = new GameScreen();
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        // Any url without the http prefix, an empty one included, is swapped for the fallback page
        // before the platform request.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = fallbackUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        // The game is started before it is made the current screen.
        gameCanvas.startGame();
        display.setCurrent(gameCanvas);
    }

    public void midpStop() {
        // Without the stored yes flag the app is destroyed at once; otherwise exit goes through
        // stop() on a new AdManager.
        if (!adCheckStatus.equalsIgnoreCase(yesValue)) {
            destroyApp(true);
        } else {
            adManager = new AdManager(this, AppInfo.appId, AppInfo.stats, this);
            adManager.stop();
        }
    }

    private void startAdSession() {
        adManager = new AdManager(this, AppInfo.appId, AppInfo.stats, this);
        adManager.start();
    }

    public void startMainApp() {
        if (adCheckStatus.equalsIgnoreCase(yesValue) && !adsEnabled) {
            LoadingCanvas adLoadingCanvas = new LoadingCanvas(this, true);
            display.setCurrent(adLoadingCanvas);
        } else {
            LoadingCanvas adLoadingCanvas = new LoadingCanvas(this, true);
            display.setCurrent(adLoadingCanvas);
        }
    }

    /**
     * Returns true only when the microedition.platform property contains both checked substrings;
     * a null property gives false.
     */
    public static boolean isNokiaAsha501() {
        String model = System.getProperty("microedition.platform");
        System.out.println("model:" + model);
        boolean isAsha = false;
        if (model != null) {
            if (model.indexOf("50") != -1 && model.indexOf("Asha") != -1) {
                isAsha = true;
            }
        }
        System.out.println("isAsha:" + isAsha);
        return isAsha;
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
