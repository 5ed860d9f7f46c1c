package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

//////////////////////////////////////////////////////////
///
///	RT TABLE - Hold data from an RT table.
///
///

public class RtTable implements Result {


    /**
     * The constructors and setContents keep numDimensions equal to dimEntries.length. A table is
     * meant to hold numEntries entries of entrySize values each.
     */
    public int  		numEntries;		// Number of entries in this table
    public int  		entrySize;		// Number of values in each entry
    public int  		numDimensions;	// Number of dimensions in this table
    public int  		dimEntries[];	// Number of entries in each dimension
    public int  		dimModFactors[];// Mod factor of each dimension
    public int		refNumber;
	public int		values[];		// Values in table.

	
	//////////////////////////////////////////////////
	///
	/// C O N S T R U C T O R S 
	///
	///
	
	public RtTable(int refNumber, int entries, int entrySize, int[] values, int modFactor) {
		
		this.refNumber 	= refNumber;
		this.numEntries = entries;
		this.entrySize	= entrySize;
		// The single-dimension form gives one dimension whose entry count is numEntries and whose
		// mod factor is modFactor.
		this.numDimensions = 1;
		this.dimEntries = new int[this.numDimensions];
		this.dimModFactors = new int[this.numDimensions];
		this.dimEntries[0] 	   = this.numEntries;

		this.dimModFactors[0] = modFactor;
		// The caller's array is stored by reference, so later changes to it show up in print and
		// writeTo.
		this.values 	 = values;
	}
	
	
	public RtTable(int refNumber, int entries, int entrySize, int[] values, int[] indices, int[] divNs) {
		
		this.refNumber 		= refNumber;
		this.numEntries 	= entries;
		this.entrySize		= entrySize;
		// numDimensions follows indices.length. A length mismatch with divNs is only logged, and
		// the object is still built.
		this.numDimensions 	= indices.length;
		this.dimEntries  	= indices;
		this.dimModFactors 	= divNs;
		this.values 	 	= values;
		
		if (indices.length != divNs.length) {
			Logger.error("RtTable: number of indices " + indices.length + 
						" divNs " + divNs.length + " Dont match.");
		}
	}

	
	//////////////////////////////////////
	///
	/// P R I N T   T A B L E
	///
	///  Print out the entries in the rttable entry in a 
	///  readable form.
	///  
	public void	print(int logLevel) {
		
		// Nothing is formatted or logged when this level is above the logger's current level.
		if (logLevel > Logger.getLevel())
			return;
		
			
		Logger.log(logLevel, " ");
		Logger.log(logLevel, "------- RT Table Reference #: " + this.refNumber );
		Logger.log(logLevel, "Entries: " + this.numEntries );
		Logger.log(logLevel, "EntrySize: " + this.entrySize );
		Logger.log(logLevel, "Number of Dimensions: " + this.numDimensions );

		for (int i=0; i< this.numDimensions; i++) {
			Logger.log(logLevel, "Dimension " + (i+1) + " Entries: " + this.dimEntries[i] );
			Logger.log(logLevel, "Dimension " + (i+1) + " Mod Factor: " + this.dimModFactors[i] );
		}
		
		
		int num = this.values.length;
		int currentEntry = 1;
		for (int i=0; i < num; i++) {
			
			
			// A new entry starts at every multiple of entrySize. An entrySize of 0 throws
			// ArithmeticException once there is a value.
			if (i % this.entrySize == 0) {
	            Logger.log(logLevel, " ");
				Logger.log(logLevel, "Entry: " + currentEntry);
				Logger.log(logLevel, "Values: ");
				Logger.log(logLevel, this.values[i] + "  0x" + Integer.toHexString(this.values[i]));	
				currentEntry++;
			} else {
				Logger.log(logLevel, ", " + this.values[i] + "  0x" + Integer.toHexString(this.values[i]));
				
			}
		
		}
		Logger.log(logLevel, " ");
	
	}
	
	
	public int getSize() {
		// This is the byte count writeTo emits. There are three header ints (12), an entries/mod
		// pair per dimension (8) and 4 per value. With 1 dimension and 6 values that is 12 + 8 +
		// 24 = 44.
		return (12 + (8 * this.numDimensions) + (4 * this.values.length));
	}

	
	public int getRefNumber() {
		return this.refNumber;
	}
	
	//////////////////////////////////////
	///
	/// OUTPUT TABLE
	///
	///  Write out a byte representation of the table
	///
	///  
	public void	writeTo(DataOutputStream out) 
	throws IOException
	{	
		// The layout is three header ints, then one (entries, mod factor) pair per dimension, then
		// every value. All are 4-byte big-endian ints from DataOutputStream.
		int numValues = this.values.length;
		
		//
		// Write out the header info
		//
	
	    out.writeInt(this.numEntries);
	    
	    out.writeInt(this.entrySize );
	    
	    out.writeInt(this.numDimensions);
	    
		// The level check avoids building log strings when level 3 is off.
		if (Logger.getLevel() >= 3) {
			Logger.log(3, "outputTable: numEntries: "  + this.numEntries );
			Logger.log(3, "outputTable: sizeEntry: "   + this.entrySize );
			Logger.log(3, "outputTable: numDim: "      + this.numDimensions);
	    }
	
	    //
		// Write out the dimension info
		//
	    for (int i=0; i< this.numDimensions; i++) {
	    	
			out.writeInt(    this.dimEntries[i] );
			out.writeInt( this.dimModFactors[i] );
			
			if (Logger.getLevel() >= 3) {
				Logger.log(3, "outputTable: dimNEntries[" + i + "]: "   + this.dimEntries[i] );
				Logger.log(3, "outputTable: dimNModFactor[" + i + "]: " + this.dimModFactors[i] );
			}

		}
	
	    //
	    // Write out the values in the table
	    //
		for (int i=0; i < numValues ; i++) {
			out.writeInt(this.values[i]);
			if (Logger.getLevel() >= 3) {
				Logger.log(3, "outputTable: value[" + i + "]: " 
							+ "0x" + Integer.toHexString(this.values[i]) 
							+ " , " + this.values[i]);
			}
		}	

	
	}
	
	/**
	 * refNumber is left unchanged. Arrays are kept by reference, and a length mismatch is only
	 * logged.
	 */
	public void setContents(int entries, int entrySize, int[] values, int[] indices, int[] divNs) {
		
		this.numEntries = entries;
		this.entrySize	= entrySize;
		this.numDimensions = indices.length;
		this.dimEntries  = indices;
		this.dimModFactors = divNs;
		this.values 	 = values;
		
		if (indices.length != divNs.length) {
			Logger.error("RtTable: number of indices " + indices.length + 
						" divNs " + divNs.length + " Dont match.");
		}
	}
	
}
