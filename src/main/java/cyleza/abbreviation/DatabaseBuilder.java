/*
 * Rebuilds a named record store from a flat array of alternating abbreviation and full-word
 * strings, encoding each pair with RecordCodec into one record. It returns true only when the
 * store opened and every pair was added.
 */
package cyleza.abbreviation;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class DatabaseBuilder 
{
    static final int SORT_BY_ABBREVIATION = 1;
    static final int SORT_BY_FULLWORD = 2;
    
    private DatabaseBuilder() {}
    
    static boolean createDatabase(String recordStore,String[] data) 
    {
        try
        {
            // A failed delete, such as when the store does not exist yet, is ignored so that a
            // first install still goes ahead.
            RecordStore.deleteRecordStore(recordStore);
        }catch (Exception rnfe) {}
        RecordStore database = null;
        boolean success = false;
        try 
        {
            database = RecordStore.openRecordStore(recordStore, true);
            success = true;
        } catch (RecordStoreException rse) {
            return false;
        }
        // The index steps by two: data[0] and data[1] make the first record and data[2] and
        // data[3] the next, so the array length is expected to be even.
        for (int index = 0; index < data.length; index +=2) 
        {
            byte[] record = RecordCodec.encode( data[index],data[index +1]);
            
            try {database.addRecord(record, 0, record.length);
            } catch (RecordStoreException rse) {
            success = false;
            // The loop stops at the first failed add; records already added stay, and the store is
            // still closed below.
            break;}
        }
        
        try {
            database.closeRecordStore();
        } catch (RecordStoreException rse) {}
        return success;
    }
}
