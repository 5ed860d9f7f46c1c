/*
 * Keeps the table of runtime variables laid out back to back in one slot space. Each new entry
 * starts at nextOffset and advances it by its size, so offsets stay contiguous and declaration
 * order matches offset order. Entries are indexed by name and by starting offset, and kept in a
 * Vector in declaration order. The constructor's four one-slot constants take offsets 0 to 3.
 * Lookups read or write slot 0 in the shared arrays in place, and saveToFile writes the whole
 * table after a two-int header.
 */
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

public class RuntimeVariables {

    /**
     * Number of entries; it is also the suffix that the numbered-name methods append.
     */
    public int entryCount;
    /**
     * Next free slot; it equals the sum of all sizes, so it is also the number of slots saveToFile
     * writes.
     */
    public int nextOffset;
    public Hashtable byName;
    public Hashtable byOffset;
    public Vector entries;
    public int spare = 0;
    public static short initialized = 0;

    public RuntimeVariables() {
        entryCount = 0;
        nextOffset = 0;
        byName = new Hashtable(357);
        byOffset = new Hashtable(357);
        entries = new Vector(50);
        
        if (initialized > 0) {
         Logger.error("RtVars has already been instantiated");
        }
        // Defined first and in this order, so they sit at offsets 0, 1, 2 and 3.
        define("zero", 1, 0);
        define("one", 1, 1);
        define("two", 1, 2);
        define("three", 1, 3);
    }

    /**
     * Returns the starting offset of the named variable, or -1 when the name is unknown.
     */
    public int indexOf(String name) {
        RuntimeVariable ro = (RuntimeVariable) byName.get(name);
        if (ro != null) {
         return ro.getOffset();
        }
         else { return -1; }
    }

    /**
     * Matches only a variable's starting offset; an offset inside a multi-slot variable gives
     * null.
     */
    public String getName(int offset) {
        RuntimeVariable ro = (RuntimeVariable) byOffset.get(Integer.valueOf(offset));
        if (ro != null) {
         return new String(ro.getName());
        }
         else { return null; }
    }

    /**
     * Returns slot 0 of the variable starting at offset; an unknown offset is logged and yields 0.
     */
    public int getConstant(int offset) {
        RuntimeVariable ro = (RuntimeVariable) byOffset.get(Integer.valueOf(offset));
        if (ro != null) {
         int[] values = ro.getValues();
         return values[0];
         } else {Logger.error("getValue: rtvar symbol "+offset+ " not found");
          return 0;}
    }

    /**
     * Returns an existing name unchanged; a different requested size only logs a warning, and no
     * new slots are taken.
     */
    public RuntimeVariable declare(String name, int range) {
        RuntimeVariable ro = (RuntimeVariable) byName.get(name);
        if (ro==null) {
            String newName = new String(name);
            ro = new RuntimeVariable(newName, nextOffset, range);
            Integer newOffset = Integer.valueOf(nextOffset);
            byName.put(newName, ro);
            byOffset.put(newOffset, ro);
            entries.insertElementAt(ro, entryCount);
            entryCount++;
            nextOffset += range;
        }
        else if (ro.getSize() != range) {
            Logger.log(3, "WARNING: " + name + " sizes differ from existing variable");
            Logger.log(3, "Present size "+ ro.getSize() + ", requested size " + range);
        }
        return ro;
    }

    /**
     * For an existing name, only slot 0 is overwritten with value, and range is ignored.
     */
    public RuntimeVariable define(String name, int range, int value) {
        RuntimeVariable ro = (RuntimeVariable) byName.get(name);
        if (ro == null) {
            String newName = new String(name);
            ro = new RuntimeVariable(newName, nextOffset, range, value);
            Integer newOffset = new Integer(nextOffset);
            byName.put(newName, ro);
            byOffset.put(newOffset, ro);
            entries.insertElementAt(ro, entryCount);
            entryCount++;
            nextOffset += range;
        } else {
            int[] rvalues = ro.getValues();
            int offset = ro.getOffset();
            rvalues[0] = value;
        }
        return ro;
    }

    /**
     * Copies the first divisor values, so data must hold at least that many. An existing name gets
     * the new array but keeps its offset and size.
     */
    public RuntimeVariable declare(String name, ScaledIntArray data) {
        int range = data.getDivisor();
        int[] values = new int[range];
		System.arraycopy(data.getValues(), 0, values, 0, range);
        RuntimeVariable ro = (RuntimeVariable) byName.get(name);
        if (ro == null) {
            String newName = new String(name);
            ro = new RuntimeVariable(newName, nextOffset, range, values);
            Integer newOffset = Integer.valueOf(nextOffset);
            byName.put(newName, ro);
            byOffset.put(newOffset, ro);
            entries.insertElementAt(ro, entryCount);
            entryCount++;
            nextOffset += range;
        } else {
            int offset = ro.getOffset();
            ro.setValues(values);
        }
        return ro;
    }

    /**
     * Always creates a new entry under a numbered name: "tmp" with 7 entries becomes "tmp_7". Its
     * slots start at zero.
     */
    public RuntimeVariable allocTemp(String name, int range) {
        String newName = new String(name + "_" + entryCount);
        RuntimeVariable ro = new RuntimeVariable(newName, nextOffset, range);
        Integer newOffset = Integer.valueOf(nextOffset); 
        byName.put(newName, ro);
        byOffset.put(newOffset, ro);
        entries.insertElementAt(ro, entryCount);
        entryCount++;
        nextOffset += range;
        return ro;
    }

    /**
     * Works like allocTemp, but sets every slot to value.
     */
    public RuntimeVariable createUnique(String name, int range, int value) {
        String newName = new String(name + "_" + entryCount);
        RuntimeVariable ro = new RuntimeVariable(newName, nextOffset, range, value);
        Integer newOffset = Integer.valueOf(nextOffset);
        byName.put(newName, ro);
        byOffset.put(newOffset, ro);
        entries.insertElementAt(ro, entryCount);
        entryCount++;
        nextOffset += range;
        return ro;
    }

    /**
     * Numbered like allocTemp, with the first divisor values copied from data.
     */
    public RuntimeVariable declareUniqueFromData(String name, ScaledIntArray data) {
		int range = data.getDivisor();
		int[] values = new int[range];
    	System.arraycopy(data.getValues(), 0, values, 0, range);
        String newName = new String(name + "_" + entryCount);
        RuntimeVariable ro = new RuntimeVariable(newName, nextOffset, range, values);
        Integer newOffset = Integer.valueOf(nextOffset);
        byName.put(newName, ro);
        byOffset.put(newOffset, ro);
        entries.insertElementAt(ro, entryCount);
        entryCount++;
        nextOffset += range;
        return ro;
    }

    /**
     * Numbered like allocTemp; range is the array length, and the array is stored without copying.
     */
    public RuntimeVariable declareUniqueValues(String name, int[] values) {
		int range = values.length;
        String newName = new String(name + "_" + entryCount);
        RuntimeVariable ro = new RuntimeVariable(newName, nextOffset, range, values);
        Integer newOffset = Integer.valueOf(nextOffset);
        byName.put(newName, ro);
        byOffset.put(newOffset, ro);
        entries.insertElementAt(ro, entryCount);
        entryCount++;
        nextOffset += range;
        return ro;
    }

 	/**
 	 * Any existing file is deleted first. After the header, slots are written in declaration
 	 * order, which is offset order, as big-endian 32-bit ints. An IOException is printed and
 	 * reported as FILEIOERROR, the stream closed and ProcessingException thrown.
 	 */
 	public void saveToFile(String outFileName) {
        File oFile = new File(outFileName);
        if (oFile.exists()) {
             oFile.delete();
        }
        RuntimeVariable ro;
        DataOutputStream oos = null;
        try {
            oos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outFileName)));
            writeHeader(oos);
            for (int i=0; i<entryCount; ++i) {
                ro = (RuntimeVariable) entries.elementAt(i);
                // Each entry writes exactly its size in ints, so the body totals nextOffset ints.
                for (int iw=0; iw<ro.getSize(); ++iw) {
                    oos.writeInt(ro.getValues()[iw]);
                }
            }
            oos.close();
        } catch (IOException e) {
            System.out.println("IO Exception: " + outFileName);
            try {
                if (oos != null) {
                oos.close();
                }
            } catch (IOException ei) {
                Logger.error("IO Exception: trying to close " + outFileName);
            }
            Object[] msgStore = {"RuntimeVariables.saveToFile", outFileName, new Date()};
            MessageLog.addMessage(JpsgError.makeError(JpsgError.class, null, "FILEIOERROR", msgStore));
            throw new ProcessingException("RuntimeVariables");
        }
    }

 	private void writeHeader(DataOutputStream oos) throws IOException {
        int iparm;
        // Slot count plus one: with only the four constants, this is 5.
        iparm = nextOffset + 1;
        oos.writeInt(iparm);        
        iparm = 11184810;    // fixed marker value
        oos.writeInt(iparm);        
    }

    public void dump() {
        // Prints slot 0 on the entry line and any further slots on their own lines.
        if (Logger.getLevel() >= 1) {
            int[] values;
            RuntimeVariable ro;
            Logger.log(1, " ");
            Logger.log(1, "------- RT Parameters: "+ entryCount + "Entries " );
            for (int i=0; i<entryCount; i++) {
                ro = (RuntimeVariable) entries.elementAt(i);
                values = ro.getValues();
                Logger.log(1, "'" + ro.getName()
                    + "':\toffset: 0x"+Integer.toHexString(ro.getOffset())+", " +ro.getOffset()
                    + "\tValue: 0x"+Integer.toHexString(values[0])+", " +values[0]
                    + "\tSize: " + ro.getSize());
                for (int iw=1; iw<ro.getSize(); ++iw) {
                    Logger.log(1, "\t\t\tValue: 0x"+Integer.toHexString(values[iw])+", " +values[iw]);
                }
            }
            Logger.log(1, " ");
        }
    }

	/**
	 * symbol must be a starting offset. Only slot 0 changes, and an unknown symbol is only logged.
	 */
	public void setRange(int symbol, int newValue) {
        RuntimeVariable ro = (RuntimeVariable) byOffset.get(Integer.valueOf(symbol));
        if (ro != null) {
         int[] rvalues = ro.getValues();
         rvalues[0] = newValue;
         } else {Logger.error("setValue: rtvar symbol "+symbol+ " not found");}
	}

	public void setValue(String name, int newValue) {
		RuntimeVariable ro = (RuntimeVariable) byName.get(name);
		if (ro!=null) {
		         int[] rvalues = ro.getValues();
		         rvalues[0] = newValue;
		} else {Logger.error("setValue: rtvar symbol "+name+ " not found");}
	}
    
	/**
	 * Replaces the named variable's whole array with a copy of divisor values; offset and size
	 * stay the same.
	 */
	public void setValuesByName(String name, ScaledIntArray data) {
		int range = data.getDivisor();
		int[] values = new int[range];
    	System.arraycopy(data.getValues(), 0, values, 0, range);
		RuntimeVariable ro = (RuntimeVariable) byName.get(name);
		if (ro != null) {
			ro.setValues((int[]) values);
		} else {Logger.error("setValue: rtvar symbol " + name + " not found");}
	}

	/**
	 * A null variable is ignored, after the copy has already been made.
	 */
	public void setVariableValues(RuntimeVariable ro, ScaledIntArray data) {
		int range = data.getDivisor();
		int[] values = new int[range];
    	System.arraycopy(data.getValues(), 0, values, 0, range);
		if (ro != null) {
			ro.setValues((int[]) values);
		}
	}
}
