/*
 * Settings kept in the record store "settings", one record per key, each holding the key and then
 * the value as two UTF strings. The first getInstance reads every record into values and notes
 * each key's record id in recordIds. save(Setting) changes one key and rewrites only its record.
 * clear empties values alone, and save() then deletes the records of the removed keys and rewrites
 * all the others.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings the midlet keeps on the phone: one record store, one record per key.
 */
public final class SessionData {

    private static final String STORE = "settings";

    private static SessionData instance;

    private Hashtable values = new Hashtable();

    /**
     * Maps each key to its record id, so writing a key again overwrites its record instead of
     * adding a second one; after clear, the keys stay here until save() deletes their records.
     */
    private Hashtable recordIds = new Hashtable();

    /**
     * Reads every stored setting; a store that cannot be read leaves the settings empty.
     */
    private SessionData() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // Passing no filter and no comparator enumerates every record in the store, in an
            // unspecified order, without tracking later changes.
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                String key = in.readUTF();
                values.put(key, in.readUTF());
                // When two records hold the same key, the one read last wins in both tables.
                recordIds.put(key, new Integer(id));
            }
            records.destroy();
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // A failure part way through keeps the pairs read before it.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two threads cannot build two instances.
     */
    public static synchronized SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }

    /**
     * Returns null for a key that was never saved.
     */
    public final String getValue(String key) {
        return (String) values.get(key);
    }

    public final synchronized void save(Setting setting) {
        // The value in memory changes before the store is opened, so getValue returns it even when
        // the write fails.
        values.put(setting.getKey(), setting.getValue());
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            write(store, setting.getKey());
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets every setting; save then empties the store too.
     */
    public final synchronized void clear() {
        values.clear();
    }

    /**
     * Writes the settings as they are now, dropping stored ones that were cleared.
     */
    public final synchronized void save() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            for (Enumeration keys = recordIds.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                if (!values.containsKey(key)) {
                    // Deletes the record of each key that clear removed, so a later start-up does
                    // not read it back.
                    store.deleteRecord(((Integer) recordIds.get(key)).intValue());
                    recordIds.remove(key);
                }
            }
            for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
                write(store, (String) keys.nextElement());
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    private void write(RecordStore store, String key) throws RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(key);
            out.writeUTF((String) values.get(key));
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bytes.toByteArray();
        Integer id = (Integer) recordIds.get(key);
        // A key with no record yet gets a new record whose id is remembered; a known key has its
        // record overwritten in place.
        if (id == null) {
            recordIds.put(key, new Integer(store.addRecord(data, 0, data.length)));
        } else {
            store.setRecord(id.intValue(), data, 0, data.length);
        }
    }
}
