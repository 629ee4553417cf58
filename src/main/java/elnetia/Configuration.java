/*
 * Keeps string settings in a MIDP record store, one record per key holding the key and then its
 * value as two UTF strings. Get and Set each open the store, ask findRecord for the first record
 * whose leading string equals the key, and close the store again. Set rewrites that record in
 * place or adds a new one. Both methods are synchronized on the class, so one call's lookup and
 * write cannot interleave with another's.
 */
package elnetia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Settings kept in the "Configuration" record store, one record per key: the key, then its value,
 * both written as UTF strings. Get gives "" for a key that was never set.
 */
public class Configuration {

    private static final String STORE_NAME = "Configuration";

    public static synchronized String Get(String key) {
        // Stays "" both for a key with no record and when opening or reading throws, so a caller
        // cannot tell the two apart.
        String value = "";
        try {
            // The create flag makes the store on first use, so a fresh install reads "" rather
            // than failing.
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            int id = findRecord(rs, key);
            if (id != -1) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                // Skips the stored key; the value is the second UTF string in the record.
                in.readUTF();
                value = in.readUTF();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static synchronized void Set(String key, String value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            out.writeUTF(key);
            out.writeUTF(value);
            // The record is encoded before the store is opened, so the store is only held open for
            // the lookup and the write.
            byte[] b = baos.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            int id = findRecord(rs, key);
            // Set adds a record only when no record holds the key, so writes made through Set keep
            // one record per key.
            if (id == -1) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(id, b, 0, b.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Id of the record that holds key, or -1 when there is none
    private static int findRecord(RecordStore rs, String key) throws Exception {
        // A null filter and comparator with no tracking give every record, in an order the
        // platform chooses; the first match wins.
        RecordEnumeration re = rs.enumerateRecords(null, null, false);
        try {
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                if (in.readUTF().equals(key)) {
                    return id;
                }
            }
        } finally {
            // Releases the enumeration whether a match returns early or a read throws.
            re.destroy();
        }
        return -1;
    }
}
