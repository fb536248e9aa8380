/*
 * Stores string values under string keys in a single named record store, keeping each pair as one
 * record of the form "#key#value". getValue reads a value back and setValue writes one, handing
 * new keys to addValue. Each call opens the store, creating it if absent, and closes it before
 * returning. The opened store is kept in a static field that the three methods share.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
    private static String storeName = "SMadsserver";
    private static RecordStore recordStore;

    private RecordStoreHelper() {
    }

    public static String getValue(final String key) {
        try {
            String recordStoreValue = "";
            RecordStoreHelper.recordStore = RecordStore.openRecordStore(RecordStoreHelper.storeName, true);
            // Record ids start at 1. The loop checks every record, so if several records hold the
            // marker, the last one wins.
            for (int i = 1; i <= RecordStoreHelper.recordStore.getNumRecords(); ++i) {
                final String myKey = "#" + key + "#";
                String tempStoreData = new String(RecordStoreHelper.recordStore.getRecord(i));
                if (tempStoreData.indexOf(myKey) >= 0) {
                    // The marker may sit anywhere in the record, and the value is everything after
                    // its first occurrence. For example, key "a" in the record "#a#b" gives "b".
                    tempStoreData = tempStoreData.substring(tempStoreData.indexOf(myKey) + myKey.length());
                    recordStoreValue = tempStoreData;
                }
            }
            RecordStoreHelper.recordStore.closeRecordStore();
            return recordStoreValue;
        } catch (RecordStoreException e) {
            // A record store failure is reported as an empty string, the same result as a missing
            // key.
            return "";
        }
    }

    public static String setValue(final String key, final String value) {
        String errorMessage = "";
        String storeValue = "";
        try {
            RecordStoreHelper.recordStore = RecordStore.openRecordStore(RecordStoreHelper.storeName, true);
            for (int i = 1; i <= RecordStoreHelper.recordStore.getNumRecords(); ++i) {
                final String myKey = "#" + key + "#";
                final String tempStoreData = new String(RecordStoreHelper.recordStore.getRecord(i));
                if (tempStoreData.indexOf(myKey) >= 0) {
                    storeValue = "#" + key + "#" + value;
                    // Every record containing the marker is replaced by the new pair, not just the
                    // first.
                    RecordStoreHelper.recordStore.setRecord(i, storeValue.getBytes(), 0, storeValue.getBytes().length);
                }
            }
            RecordStoreHelper.recordStore.closeRecordStore();
            // storeValue is still empty only when no record matched, so the pair is appended as a
            // new record.
            if (storeValue == "") {
                errorMessage = addValue(key, value);
            }
            return errorMessage;
        } catch (RecordStoreException ex) {
            errorMessage = ex.getMessage();
            return errorMessage;
        }
    }

    /**
     * Appends a record without checking for an existing key. It returns "" on success or the
     * exception message.
     */
    private static String addValue(final String key, final String value) {
        String errorMessage = "";
        try {
            RecordStoreHelper.recordStore = RecordStore.openRecordStore(RecordStoreHelper.storeName, true);
            final String stringToStore = "#" + key + "#" + value;
            RecordStoreHelper.recordStore.addRecord(stringToStore.getBytes(), 0, stringToStore.getBytes().length);
            RecordStoreHelper.recordStore.closeRecordStore();
            return errorMessage;
        } catch (RecordStoreException ex) {
            errorMessage = ex.getMessage();
            return errorMessage;
        }
    }
}
