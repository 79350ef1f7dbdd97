package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the one settings string of the game in a record store.
 */
final class GameStore
{
    static final String STORE = "GreyhoundSettings";
    
    /**
     * Saves the settings string in place of the one saved before.
     * @param s the settings string.
     */
    static void save(String s)
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // The bytes use the platform's default encoding, the same one load uses to turn them
            // back into a string.
            byte[] data = s.getBytes();
            if(rs.getNumRecords() > 0)
            {
                // Record ids start at 1, and a record is only added while the store is empty, so
                // the settings are always record 1.
                rs.setRecord(1, data, 0, data.length);
            }
            else
            {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        }
        catch(Exception ex)
        {
            // A failed save is only printed, so the caller cannot tell that it failed.
            ex.printStackTrace();
        }
    }
    
    /**
     * @return the saved settings string, or null when nothing was saved.
     */
    static String load()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            String s = rs.getNumRecords() > 0 ? new String(rs.getRecord(1)) : null;
            rs.closeRecordStore();
            return s;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
