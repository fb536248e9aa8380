/*
 * Asks an ad server over one HTTP POST whether ads are on for this app, through a lazily created
 * shared instance. fetchAdsEnabled sends the app id from AppInfo.smid and a fixed request code as
 * request headers. It reads the response body to its end, then returns the value of one response
 * header, or null when that header is absent.
 */
package com.dortavex.scrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsService {

    private static AdsService instance;
    private String adsUrl = "http://ads.example/vAppAdsController";

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static AdsService getInstance() {
        if (instance == null) {
            instance = new AdsService();
        }
        return instance;
    }

    public final String fetchAdsEnabled() throws IOException {
        HttpConnection hc = null;
        InputStream in = null;
        OutputStream os = null;
        try {
            hc = (HttpConnection) Connector.open(adsUrl);

            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("smAppId", AppInfo.smid);
            hc.setRequestProperty("RequestCode", "get");
            os = hc.openOutputStream();

            StringBuffer sb = new StringBuffer();
            in = hc.openDataInputStream();
            int ch;
            while ((ch = in.read()) !=-1 ) {
                sb.append((char)ch);
            }

            return hc.getHeaderField("VservAppAdsEnabled");
        } finally {
            if (in != null) {
                in.close();
            }
            if (os != null) {
                os.close();
            }
            if (hc != null) {
                hc.close();
            }
        }
    }
}
