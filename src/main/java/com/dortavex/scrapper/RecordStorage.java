/*
 * Keeps string settings in one MIDP record store. Every call opens the store, creating it when
 * absent, scans records 1 to getNumRecords and closes it again, so nothing is held between calls.
 * setValue rewrites matching records and falls back to addValue when none matched.
 */
package com.dortavex.scrapper;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Each record holds one entry in the form "#key#value".
public final class RecordStorage {

    private static String storeName = "loveSMS_11";
    private static RecordStore store;

    private RecordStorage() {
    }

    /**
     * The value is the text after the key marker, and the last matching record wins: in
     * "#CheckADD#Yes" the marker "#CheckADD#" is found at 0, giving "Yes". Returns "" when no
     * record matches and null when the store fails.
     */
    public static String getValue(String key) {
        String value = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String selKey = "#" + key + "#";
                byte[] raw = store.getRecord(i);
                String rcvMsg = new String(raw);
                if (rcvMsg.indexOf(selKey) >= 0) {
                    value = rcvMsg.substring(rcvMsg.indexOf(selKey)
                            + selKey.length());
                }
            }
            store.closeRecordStore();
            return value;
        } catch (RecordStoreException ex) {
        }

        return null;
    }

    /**
     * Returns "" on success or the exception's message; every record holding the marker is
     * overwritten with the new entry.
     */
    public static String setValue(String key, String value) {
        String res = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String selKey = "#" + key + "#";
                byte[] raw = store.getRecord(i);
                String rcvMsg = new String(raw);
                if (rcvMsg.indexOf(selKey) >= 0) {
                    res = "#" + key + "#" + value;
                    store.setRecord(i, res.getBytes(), 0, res.getBytes().length);
                }
            }
            store.closeRecordStore();
            if (res == "") {
                return addValue(key, value);
            }
            return "";
        } catch (RecordStoreException ex) {
            return ex.getMessage();
        }
    }

    private static String addValue(String key, String value) {
        String res = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            res = "#" + key + "#" + value;
            store.addRecord(res.getBytes(), 0, res.getBytes().length);
            store.closeRecordStore();
            return "";
        } catch (RecordStoreException ex) {
            return ex.getMessage();
        }
    }
}
