package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import util.JpsgError;

/**
 *	Memory manager for RTTables.
 *
 *	Allocates the table indices for RT tables and writes them
 *	out in binary form.
 */
public class RtTableManager {

    /**
     * The next table's index, its position in tables and its name suffix.
     */
    public int tableCount = 0;
    public static short instances = 0;

    /** tables by name.*/
    public Hashtable tablesByName;

    /** tables in index order.*/
    public Vector tables;
 
    public RtTableManager () {
        /** Basic init.*/
        tablesByName = new Hashtable (20);
        tables = new Vector (10);

        if (instances > 0) {
             Logger.error ("RtTableMngr has already been instantiated");
        }
    }

    /**
     * Creates a simple table w/o dimensions or modifiers.
     * The name is auto-gen as 'rtTbl_n' 
     * @param input table to place in RT table manager.
     * @return reference to the newly created table.
     */
    public RtTable createTable (ScaledIntArray input, int location) {
        // Names run "rtTbl_0", "rtTbl_1" and so on.
        String name = new String ("rtTbl_" + tableCount);
        int rows = input.getDividedLength();
        int cols = input.getDivisor();
        // The input must hold at least rows*cols values or arraycopy throws, e.g. 3 rows of 2 copy
        // 6.
        int data[] = new int [rows*cols];

        /** copy the data rather than keep the input's array.*/
        System.arraycopy(input.getValues(), 0, data, 0, data.length);
        RtTable next = new RtTable (tableCount, rows, cols, data, location);

        tablesByName.put (name, next);
        // Inserting at tableCount appends, which holds only while tables has exactly tableCount
        // entries.
        tables.insertElementAt (next, tableCount);
        tableCount++;

        if (Logger.getLevel() >= 3) {
            Logger.log (3, "Num RTTables: " + tableCount + " Location: " + tableCount);
            next.print (3);
        }
    
        return next;
    }

    /**
     * Creates a table with dimensions and modifiers.
     * The name is auto-gen as 'rtTbl_n' 
     * @param input table to place in RT table manager.
     * @return reference to the newly created table.
     */
    public RtTable addTable (ScaledIntArray input, int[] dimensions, int[] modifier) {
        String name = new String ("rtTbl_" + tableCount);
        int rows = input.getDividedLength();
        int cols = input.getDivisor();
        int data[] = new int [rows*cols];

        /** copy the data rather than keep the input's array.*/
        System.arraycopy(input.getValues(), 0, data, 0, data.length);
        RtTable rtTbl = new RtTable (tableCount, rows, cols, data, dimensions, modifier);

        tablesByName.put (name, rtTbl);
        tables.insertElementAt (rtTbl, tableCount);
        tableCount++;
    
        if (Logger.getLevel() >= 3) {
            Logger.log (3, "Num RTTables: " + tableCount + " Location: " + tableCount);
            rtTbl.print (3);
        }
    
        return rtTbl;
    }

    /**
     * @return number of tables created.
     */
    public int getTableCount () {
        return tableCount;
    }

    /**	write the table count followed by the byte offset of each table.	*/
    public void writeHeader (DataOutputStream dataoutputstream)throws IOException {
        int offset = 0;
        int count = 0;

        // Layout is the table count, then one byte offset per table, each taking 4 bytes.
        dataoutputstream.writeInt (tableCount); 
        count = tableCount+1;

        // header size: count plus one offset per table, 4 bytes each
        offset = count * 4;  
        // The first table starts right after the header: with 2 tables, 3 words give offset 12.
        // With no tables an offset of 4 is still written.
        dataoutputstream.writeInt (offset);     

        // Stops one short because each further offset is the end of the previous table.
        for (int j = 0; j < tableCount-1; j++) {
            RtTable table = (RtTable) tables.elementAt (j);
            // each entry is 32 bits = 4 bytes
            offset += (table.numEntries * table.entrySize + 3 + table.numDimensions * 2) * 4;
            dataoutputstream.writeInt (offset);
        }
    }

    /**
     * @param filename file to write the header and tables to.
     */
    public void saveToFile (String filename) {
        File file = new File (filename);
    
        // Any older file is removed first.
        if (file.exists()) {
            file.delete();
        }

        DataOutputStream stream = null;

        try {
            stream = new DataOutputStream (new BufferedOutputStream (new FileOutputStream (filename)));
            writeHeader (stream);

            int size = tables.size ();
            for (int j = 0; j < size; j++) {
                ((RtTable) tables.elementAt (j)).writeTo (stream);
            }

            stream.close ();
        }
        catch (IOException ex) {
            Logger.error ("IO Exception: " + filename);
            if (stream != null) {
                try {
                    stream.close ();
                }
                catch (IOException ex1) {
                    Logger.error ("IO Exception: trying to close " + filename);
                }
            }
            Object[] msgStore = {"RtTableManager.saveToFile", filename, new Date()};
            MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "FILEIOERROR", msgStore));
            throw new ProcessingException("RtTableManager");
        }

    }

    /**
     * This is a debugging function to view the table manager.
     */
    public void logTables () {
        if (Logger.getLevel() >= 1) {
            int size = tables.size ();
            for (int j = 0; j < size; j++) {
                ((RtTable) tables.elementAt (j)).print (1);
            }

            Logger.log (1, " ");
        }
    }

    /**
     * This is used to fill the table from a block array of values.
     */
    public void fillTable (RtTable new_name, ScaledIntArray input, int dimensions[],
        int modifier[]) {
        int rows = input.getDividedLength();
        int cols = input.getDivisor();
        int data[] = new int [rows*cols];

        /** copy the data rather than keep the input's array.*/
        System.arraycopy(input.getValues(), 0, data, 0, data.length);
        // Replaces an existing table's contents. Its index and name stay the same.
        new_name.setContents (rows, cols, data, dimensions, modifier);

        new_name.print(3);
    }
}
