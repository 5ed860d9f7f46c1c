package unnamed;

import java.util.Date;

import util.JpsgError;

/**
 * Control adc counters, including adc range & downsampling (oversampling).
 * <p>
 * Encodes the adc control words, the dsp command and the dsp downsampling
 * words for one adc, and holds the oversampling rate tables for the
 * 'aplus' and 'brick' filters.
 */
public final class AdcHwCntrl implements AmpHardware {


    ////////////////////////////////////////
    // Data
    ////////////////////////////////////////

    // Instance vars
    /** instance counter */
    public static int instanceCount = 0;

    /** encoder instance 0..n */
    public int instanceIndex;

    public String hwCntrlName;

    /** current instance base address */
    public int baseAddress;

    /** alternate instance base address */
    public  int altAddress;

    /** Adc encoding */
    public int controlWord;

    /** local adc control */
    public final String adcCntrlLabel = "adccntrl";

    /** local dsp skip */
    public final String dspSkipLabel = "dspskip";

    /** local dsp command */
    public final String dspCmdLabel = "dspcmd";

    /** local array of control words */
    public static int[] controlWords = new int[4];

    /** local adcCntrl name */
    public  String adcCntrlName;

    /** local dspSkip name */
    public String dspSkipName;

    /** local dspCmd name */
    public String dspCmdName;


    /** names of the words returned */
    public String[] names = { adcCntrlName, dspCmdName, dspSkipName };

    /** widths at which reg's passed */
    public int[] widths = { 4, 1, 1 };

    /** slot for adccntrl shifter fifo*/
    public int slot;


    /** Table: sample rate, oversampling, dsp command, skip offset, maximum sample rate */
    public static final double aplusTable[][] = {
        { 50000000.,  1,   0,   0, 300000. },
        { 150000.,    2,   2,   8, 300000. },
        { 116667.,    3,   3,  12, 350000. },
        { 92500.,     4,   4,  16, 370000. },
        { 76000.,     5,   5,  20, 380000. },
        { 66666.7,    6,   6,  23, 400000. },
        { 57142.9,    7,   7,  27, 400000. },
        { 50000.,     8,   8,  31, 400000. },
        { 44444.4,    9,   9,  34, 400000. },
        { 40000.,    10,  10,  38, 400000. },
        { 36363.6,   11,  11,  42, 400000. },
        { 33333.3,   12,  12,  46, 400000. },
        { 30769.2,   13,  13,  49, 400000. },
        { 28571.4,   14,  14,  53, 400000. },
        { 26666.7,   15,  15,  57, 400000. },
        { 25000.,    16,  16,  61, 400000. },
        { 23529.4,   17,  17,  64, 400000. },
        { 22222.2,   18,  18,  68, 400000. },
        { 21052.6,   19,  19,  72, 400000. },
        { 20000.,    20,  20,  76, 400000. },
        { 19047.6,   21,  21,  79, 400000. },
        { 18181.8,   22,  22,  83, 400000. },
        { 17391.3,   23,  23,  87, 400000. },
        { 16666.7,   24,  24,  91, 400000. },
        { 16000.,    25,  25,  95, 400000. },
        { 15384.6,   26,  26,  98, 400000. },
        { 14814.8,   27,  27, 102, 400000. },
        { 14285.7,   28,  28, 106, 400000. },
        { 13793.1,   29,  29, 109, 400000. },
        { 13333.3,   30,  30, 113, 400000. },
        { 12903.2,   31,  31, 117, 400000. },
        { 12500.,    32,  32, 121, 400000. },
        { 12121.2,   33,  33, 124, 400000. },
        { 11764.7,   34,  34, 128, 400000. },
        { 11428.6,   35,  35, 132, 400000. },
        { 11111.1,   36,  36, 136, 400000. },
        { 10810.8,   37,  37, 139, 400000. },
        { 10526.3,   38,  38, 143, 400000. },
        { 10256.4,   39,  39, 147, 400000. },
        { 10000.,    40,  40, 151, 400000. },
        { 9756.1,    41,  41, 154, 400000. },
        { 9523.81,   42,  42, 158, 400000. },
        { 9302.33,   43,  43, 162, 400000. },
        { 9090.91,   44,  44, 166, 400000. },
        { 8888.89,   45,  45, 169, 400000. },
        { 8695.65,   46,  46, 173, 400000. },
        { 8510.64,   47,  47, 177, 400000. },
        { 8333.33,   48,  48, 181, 400000. },
        { 8163.27,   49,  49, 184, 400000. },
        { 8000.,     50,  50, 188, 400000. },
        { 7843.14,   51,  51, 192, 400000. },
        { 7692.31,   52,  52, 196, 400000. },
        { 7547.17,   53,  53, 199, 400000. },
        { 7407.41,   54,  54, 203, 400000. },
        { 7272.73,   55,  55, 207, 400000. },
        { 7142.86,   56,  56, 211, 400000. },
        { 7017.54,   57,  57, 214, 400000. },
        { 6896.55,   58,  58, 218, 400000. },
        { 6779.66,   59,  59, 222, 400000. },
        { 6666.67,   60,  60, 226, 400000. },
        { 6557.38,   61,  61, 229, 400000. },
        { 6451.61,   62,  62, 233, 400000. },
        { 6349.21,   63,  63, 237, 400000. },
        { 6250.,     64,  64, 241, 400000. },
        { 6153.85,   65,  65, 244, 400000. },
        { 6060.61,   66,  66, 248, 400000. },
        { 5970.15,   67,  67, 252, 400000. },
        { 5882.35,   68,  68, 256, 400000. }
    };


    /** brick filter table, same columns as above */
    public static final double brickTable[][] = {
        { 50000000.,  1,   0,   0, 100000. },
        { 50000.,     2,  69,  70, 100000. },
        { 33333.3,    3,  70, 108, 100000. },
        { 25000.,     4,  71, 146, 100000. },
        { 20000.,     5,  72, 187, 100000. },
        { 16666.7,    6,  73, 226, 100000. },
        { 14285.7,    7,  74, 256, 100000. },
        { 12500.,     8,  75, 256, 100000. },
        { 11111.1,    9,  76, 256, 100000. },
        { 10000.,    10,  77, 256, 100000. }
    };

    /** row of the active table in use */
    public int tableIndex;

    /** value to enable or disable dsp skipping */
    public boolean enableSkip;

    /** desired output rate */
    public double sampleRate;

    /** sample rate taken from the table row */
    public double baseRate;
    
    /** oversampling factor currently active */
	public int oversampling;
    
	
    /** "aplus"/"a" or "brick"/"b" */
	public String filterName;
    
    /** active table */
	public double [][] activeTable;

    // Exception data
    /** Specific error class */
    public static Class hwCntrlErrorClass = null;



    ////////////////////////////////////////
    // Functions
    ////////////////////////////////////////

    /**** Constructor *****************************************************/

    /** Constructor for 1 encoder
    */
    public AdcHwCntrl() {

        // get the last instance counter, use it, then increment it
        instanceIndex = instanceCount;          // set this index
        // Instances are 0x20 apart: instance 0 at 0xE80, instance 1 at 0xEA0. Register writes go
        // to base + 4 and base + 6.
        baseAddress = 0xE80 +  instanceCount * 0x20; // base address for this instance
        // Instance 1 gets 0x880000.
        altAddress = 0x800000 + instanceCount * 0x80000;
        // slot indexes the four-entry static controlWords, so it must stay within 0..3.
        slot = instanceCount;

        instanceCount++;                // pick up next new instance number

        // The count has already been bumped, so names are 1-based: the first instance is
        // "ADC_HWCntrl_1" with "dspcmd1" and "dspskip1", matching index+1 in the other
        // constructor.
        hwCntrlName = new String( "ADC_HWCntrl_" + instanceCount );

        // build names
        adcCntrlName = new String(adcCntrlLabel);
        dspSkipName = new String(dspSkipLabel + instanceCount );
        dspCmdName = new String(dspCmdLabel + instanceCount );

        // build words returned
        names[0] = adcCntrlName;
        // names was built by the field initializer while the three name fields were still null, so
        // its slots must be filled here, after the names exist.
        names[1] = dspCmdName;
        names[2] = dspSkipName;

        // build adccntrl instance array
        for ( int idx=0; idx<AdcHwCntrl.controlWords.length; idx++ ) {
            // clear out encoding for this type of wrapper
            controlWords[idx] = ( (0xF & idx) << 24 );
        }

    }


    /** Constructor for multiple encoders
    */
    public AdcHwCntrl(int index) {

        this.instanceIndex = index;           // set this index
        this.baseAddress = 0xE80 +  this.instanceIndex * 0x20; // base address for this instance
        this.altAddress = 0x800000 + this.instanceIndex * 0x80000;
        // slot counts constructions, not index, so slot and instanceIndex can differ. slot indexes
        // the four-entry static controlWords, so it must stay within 0..3, meaning at most four
        // instances between calls to resetInstanceCount.
        this.slot = instanceCount;
        instanceCount++;                      // pick up next new instance number

        this.hwCntrlName = new String( "ADC_HWCntrl_" + (index+1) );

        // build names
        this.adcCntrlName = new String(adcCntrlLabel);
        this.dspSkipName = new String(dspSkipLabel + (index+1) );
        this.dspCmdName = new String(dspCmdLabel + (index+1) );

        // build words returned
        this.names[0] = this.adcCntrlName;
        // names holds nulls until these slots are filled.
        this.names[1] = this.dspCmdName;
        this.names[2] = this.dspSkipName;

        // build adccntrl instance array
        for ( int idx=0; idx<AdcHwCntrl.controlWords.length; idx++ ) {
            // clear out encoding for this type of wrapper
            controlWords[idx] = ( (0xF & idx) << 24 );
        }

    }


    /** Utility function to reset instanceCount */
    public static void resetInstanceCount() {
        // Addresses, slots and names restart at 0 after this. The shared controlWords keeps its
        // words until the next constructor runs.
        instanceCount = 0;
    }


    /** binary search of a table sorted by descending rate; returns the row for targetVal **/
    public static int findRow ( double table[][], double targetVal ) {
        // Binary search over a table whose rate column falls as the row number rises. "up" holds
        // the higher row number (lower rate) and "down" the lower one, and the search starts at
        // the middle row.
        int    down=0, row=-1, rowmax=table.length / 2,  up=table.length-1;
    boolean   rowfound;

    // start in the middle of the array
    row = rowmax;
    rowfound = false;

    // An exact match on the rate column ends the search at once and returns that row.
    while ((!rowfound) && (table[row][0] != targetVal)){
        if ( targetVal > table[row][0] )
        up=row;
        else
        if ( targetVal < table[row][0] )
            down=row;

        // move to next row and see if we are on the correct row
        row = up + ( (down-up) /2 );
        // The bracket has closed once the midpoint lands on either end. The midpoint rounds toward
        // "up", so the row still needs the step back below when the target lies between it and the
        // row before.
        if ( (row == up) || (row == down)) {

            // step back a row if the target lies between this row and the previous one
            if ((targetVal >= table[row][0]) &&
                (targetVal <= table[row-1][0]))
            row = row-1;
            // Net rule: a rate between two rows maps to the row with the higher rate. So 100000 in
            // aplusTable lands on row 2 (116667, oversampling 3), and a rate below the last row
            // maps to the last row.
            rowfound = true;
       }
    }

    // For tables of two or more rows the result is a row index, never -1.
    return (row);
    }



    /** runtime class loader to defer default exception type definition */
    public static Class loadClass (String name) {
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) {
            // Turns the checked exception into an unchecked error so the call can sit inside an
            // expression.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



    /**
     * Encode the dsp command from the active table row
     *
     * @return ScaledIntArray  - encoded dsp command
     */
    public ScaledIntArray encodeDspCmd () {

        int value;             // current dsp command setting

        // Get dsp command from table
        int os = (int)Math.round( activeTable[ tableIndex ][2] );
        
        // Row 0 has command 0 and never gets the skip bit 0x400. With skip enabled, aplusTable row
        // 2 encodes as 0x403.
        if ( os != 0 )
        if (enableSkip)
            os |= 0x400;

        value = os;

        Logger.log (1, "enCodeDspCmd: "+value+", 0x"+Integer.toHexString(value));

        // allocate container
        ScaledIntArray a = new ScaledIntArray("adc/dspcmd", 1, 1);
        a.addValue(value);       // insert values in the order expected
        
        return( a );
        
    } // end local encodeDspCmd()
    
    
    /**
     * Encode the dsp command that turns the dsp off
     *
     * @return ScaledIntArray  - encoded dsp command
     */
    public ScaledIntArray encodeDspCmdOff () {

        // Zero is the command in row 0 of both tables, the row with oversampling 1.
        int setting=0;
        int value;             // current dsp command setting

        value = setting;

        // allocate container
        ScaledIntArray a = new ScaledIntArray("dspcmdOff", 1, 1);

        // insert values in the order expected
        a.addValue(value);
        return( a );
        
    } // end local encodeDspCmdOff()



    /**
     * Encode the dsp skip factor from the sample rate and oversampling
     *
     * @return ScaledIntArray  - encoded skip factor
     */
    public ScaledIntArray encodeDspDownSample ( ) {

        int value;               // current dsp downsampling/oversampling setting
        int calcOS;

        // do by current sampleRate
        if ( oversampling > 1 ) {

            // Example: sampleRate 100000 with oversampling 3 gives 1 + 3 = 4. 50000 with
            // oversampling 8 gives 1 + 4 = 5, which is capped to 4 below.
            calcOS = 0xF & ( 1 + (int)( sampleRate * oversampling / 100000. ) );

            // never down sample for more than 4
            if ( calcOS > 4 )
            calcOS = 4;

            // build image to write
            value = calcOS;

            Logger.log (1, "enCodeDspDownSample: sw = "+sampleRate+", calcOS = "
            +oversampling+" encoded skipfactor: "+value);
        }

        // or don't
        else {
            // build image to write
            value = 1;
        }

        // allocate container
        ScaledIntArray a = new ScaledIntArray("adc/dsp", 1, 1);

        // insert values in the order expected
        a.addValue(value);
        return( a );
        
    } // end local encodeDspDownSample()


    /**
     * Encode the dsp skip factor that turns downsampling off
     *
     * @return ScaledIntArray  - encoded skip factor
     */
    public ScaledIntArray encodeDspDownSampleOff ( ) {

        // 1 is the same value encodeDspDownSample writes when oversampling is 1 or less.
        int value = 1;

        // allocate container
        ScaledIntArray a = new ScaledIntArray("dspdwnsmpOff", 1, 1);

        // insert values in the order expected
        a.addValue(value);
        return( a );
        
    } // end local encodeDspDownSampleOff()


    /**
     * Encode the adc control words of all instances
     *
     * @return ScaledIntArray  - encoded adc control words
     */
    public ScaledIntArray encodeAdcCntrl ( ) {

        // allocate and build
        ScaledIntArray a = new ScaledIntArray(adcCntrlLabel, 4, 4);

        // clear out encoding for this type of wrapper
        controlWord = ( (0xF & this.instanceIndex) << 24 );

        // store this instance's word in its slot
        controlWords[this.slot] = controlWord;

        // controlWords is static and shared, holding one word per slot for all instances. Every
        // constructor resets all four to their bare slot number in bits 24-27, clearing bits set
        // earlier by encodeAdcCntrlOn.
        for ( int idx=0; idx<AdcHwCntrl.controlWords.length; idx++ ) {
            a.addValue(controlWords[idx]);
        }
        
        return (a);
        
    }   // End encodeADCCntrl().



    /**
     * Encode the adc control words of all instances, this instance switched on
     *
     * @return ScaledIntArray  - encoded adc control words
     */
    public ScaledIntArray encodeAdcCntrlOn ( ) {

        // allocate and build
        ScaledIntArray a = new ScaledIntArray(adcCntrlLabel, 4, 4);

        // clear out encoding for this type of wrapper
        controlWord = ( (0xF & this.instanceIndex) << 24 );
        // Bits 24-27 carry instanceIndex. Index 0 adds 0x10000 and index 1 adds 0x20000, and other
        // indexes add no per-index bit. Index 1 encodes as 0x1000000 | 0x20000 | 0x40000 |
        // 0x100000 = 0x1160000.
        if ( this.instanceIndex == 0 ) controlWord |= 0x10000;
        if ( this.instanceIndex == 1 ) controlWord |= 0x20000;
        controlWord |= 0x40000;
        controlWord |= 0x100000;

        // store this instance's word in its slot
        controlWords[this.slot] = controlWord;

        for ( int idx=0; idx<AdcHwCntrl.controlWords.length; idx++ ) {
            a.addValue(controlWords[idx]);
        }
        
        return (a);
        
    }   // End encodeADCCntrlOn()



    //////////////////////////////////////////////////////////////
    public CmdStream buildCommand2( int value, int regOffset ) {

        // get a container
        int lock = 0x2e;
        // The count word equals the payload words that follow, so the stream holds 2 header words
        // + 2 payload words = 4.
        int nwrods = 0x2;
        CmdStream cmd = new CmdStream(4);

        cmd.addCmd(lock);
        cmd.addCmd(nwrods);
        cmd.addCmd(value);
        cmd.addCmd(regOffset);

        // return command
        return (cmd);

    }   // End buildCommand2()




    //////////////////////////////////////////////////////////////
    public CmdStream buildCommand4( int value1, int value2,
    int value3, int value4 ) {

    // get a container
        CmdStream cmd = new CmdStream(6);

        cmd.addCmd( 0x2d );
        // Count 4 matches the four values that follow, filling the 6-word stream.
        cmd.addCmd (0x4);
        cmd.addCmd (value1);
        cmd.addCmd (value2);
        cmd.addCmd (value3);
        cmd.addCmd (value4);

        // return command
        return (cmd);

    }   // End buildCommand4()




    //////////////////////////////////////////////////////////////
    public CmdStream buildRegisterWrite6( int value ) {

    // return command
        return ( DacCommandBuilder.setCounterCommand( baseAddress + 6,
                                                      value ) );

    }   // End buildRegisterWrite6()





    //////////////////////////////////////////////////////////////
    public CmdStream buildChained( int regOffset, int value2 ) {

    // write register 4, then chain the register 6 write behind it
        CmdStream cs = buildRegisterWrite4( value2 ).append2
           ( buildRegisterWrite6( regOffset ) );

        // return cmd
        return ( cs );
    }   // End buildChained()




    //////////////////////////////////////////////////////////////////////////
    public CmdStream buildRegisterWrite4( int value ) {

        // return command
        return ( DacCommandBuilder.setCounterCommand( baseAddress + 4,
                                    value ) );

    }   // END buildRegisterWrite4()





    ///////////////////////////////////////////////////////////////////
    // process to build a command of 3 words
    //
    public CmdStream buildCommand3( int baseaddr, int value2, int regOffset ) {

        // get a container
        int lock = 0x5c;
        // Payload order is value, then address, then offset. 2 header words + 3 payload words fill
        // the 5-word stream.
        int nwrods = 0x3;
        CmdStream cmd = new CmdStream(5);

        cmd.addCmd(lock);
        cmd.addCmd(nwrods);
        cmd.addCmd(value2);
        cmd.addCmd(baseaddr);
        cmd.addCmd(regOffset);

        // return command
        return (cmd);

    }   // End buildCommand3()




    //////////////////////////////////
    // Concrete hw interface
    //////////////////////////////////


    /**
     * Return the name of the adc controller associated with this interface
     *
     * @return String  - copy of the adc controller name
     */
    public String  getAdcCntrlName ( ) { return  new String(adcCntrlName); }


    /**
     * Return the name of the dsp command of this instance
     *
     * @return String  - name of the dsp command
     */
	public String getDspCmdName ( ) { return dspCmdName; };



    /**
     * Return the name of the skip associated with this instance
     *
     * @return String  - name of skip variable in this instance
     */
	public String getDspSkipName ( ) { return dspSkipName; };



    /**
     * Return skip status
     *
     * @return boolean  - False when skipping is disabled
     */
	public boolean isSkipEnabled ( ) { return enableSkip; };



    /**
     * Return skip duration for timing offsets
     *
     * @return int  - skip offset for current instance
     */
	public int getSkipOffset ( ) { 
    	int skip = (int)Math.round( activeTable[ tableIndex ][3] );

        int os      = (int)Math.round( activeTable[ tableIndex ][1] );
	
        if ( os > 1 ) {
        	
        	// Same skip factor as encodeDspDownSample, so the two must change together.
        	int calcOS = 0xF & ( 1 + (int)( sampleRate * oversampling / 100000. ) );

			// never down sample for more than 4
			if ( calcOS > 4 ) calcOS = 4;
       	
        	// Example, aplusTable row 2 (oversampling 3, offset 12) at sampleRate 100000: calcOS
        	// is 4, so the skip is (12 - 3 - 4) * 2 = 10. Rows with oversampling 1 give 0.
        	skip = (skip - os - calcOS) * 2;
        }
        else
        	skip = 0;
                
        return skip;
    };



    /**
     * Return maximum sample rate
     *
     * @return double  - maximum rate
     */
	public double getMaxRate ( ) { return 500000.; };



    /**
     * Return oversampling for a filter and sample rate
     *
     * @param filter "aplus"/"a" or "brick"/"b"
     * @param rate sample rate to look up
     * @return int  - oversampling level, or -1 for an unknown filter
     */
    public int getOversampling( String filter, final double rate ) { 
    	    	

		int row;
		double[][] table;
				
		// Names match case-sensitively, and a null filter throws NullPointerException from
		// compareTo. Any other name returns -1 without touching state.
		if ( filter.compareTo("aplus") == 0  ||  filter.compareTo("a") == 0 )
    		table = aplusTable;
    	else
			if ( filter.compareTo("brick") == 0  ||  filter.compareTo("b") == 0 )
    			table = brickTable;
			else
				return -1;
    	
    	row = findRow ( table, rate );
    	// Lookup only; no fields change.
    	return (int)Math.round( table[row][1] );
    }



    /**
     * Return small tolerance for calculations
     *
     * @return Double The tolerance used when comparing floating points to integers
     */
	public Double getSmallTolerance ( ) { return new Double(.0000005); };



    /**
     * Return names of wrappers associated with this wrapper
     *
     * @return String[]  - names of derivatives for this wrapper
     */
	public String[] getNames(){ return names; };



    /**
     * Return widths at which the names are to be packed
     *
     * @return int[]  - widths for names
     */
	public int[] getWidths(){ return widths; };



    /**
     * Return large tolerance for calculations
     *
     * @return Double The tolerance used when comparing floating points to integers
     */

	public Double getLargeTolerance ( ) { return new Double(.000001); }


    /** 
     * Return row from rate table based on oversampling, or -1 if none matches
     *
     */
    public static int findRowByOversampling ( double table[][], int targetOS ) {

		// Linear scan that returns the first row whose rounded column 1 equals targetOS.
		int row = -1, tableSize = table.length;

        // Grunt for match
        for ( row=0; (row<tableSize) && (((int)Math.round(table[row][1])) != targetOS); row++ );

        if ( row >= tableSize ) row = -1;
        
        return (row);
    }



    /** 
     * Record oversampling parameters given sample rate to back-calculate
     *
     */
	public int configureBySampleRate( String filter, double sampleRate, boolean enableSkip ) { 

        oversampling = 1;
                
		if ( filter.compareTo("aplus") == 0  ||  filter.compareTo("a") == 0 )
    		activeTable = aplusTable;
    	else
			if ( filter.compareTo("brick") == 0  ||  filter.compareTo("b") == 0 )
    			activeTable = brickTable;
			else {
				// Bad filter 

                Object[] params = {"AdcHWCntrl", filter, "'a' or 'b'", new java.util.Date()};
                
            	// An unknown filter is only logged, and the method goes on with whatever table was
            	// active before the call, or returns -1 when no table was active yet. The error class
            	// is loaded once and kept in hwCntrlErrorClass.
            	MessageLog.addMessage(JpsgError.makeError(
                            	hwCntrlErrorClass != null ? hwCntrlErrorClass : (hwCntrlErrorClass = 
								loadClass("galneLin.hwcntrl.HwCntrlError")),
                            	PulseSequenceConsole.instance.currentValue(),"ILLDSPFILTER", params));
            	if ( activeTable == null ) return -1;
            }
			        
        // Match against table
        tableIndex = findRow ( activeTable, sampleRate );
		
        if ( tableIndex == -1 ) {
   
        	// Bad sample rate
            Object[] params = {"AdcHWCntrl", new Double(sampleRate), filter, new java.util.Date()};
        
       		MessageLog.addMessage(JpsgError.makeError(
                               hwCntrlErrorClass != null ? hwCntrlErrorClass : (hwCntrlErrorClass = 
        					   loadClass("galneLin.hwcntrl.HwCntrlError")),
                               PulseSequenceConsole.instance.currentValue(),"ILLDSPSW", params));
        }
        
        // The row sets oversampling, sampleRate keeps the caller's value, and baseRate takes the
        // row rate. Example: aplus at 100000 gives oversampling 3 and baseRate 116667.
        oversampling = (int)Math.round( activeTable[tableIndex][1] );
        this.sampleRate = sampleRate;
        baseRate = activeTable[tableIndex][0];
        this.filterName = filter;		
		this.enableSkip = enableSkip;
		
        return oversampling;
    };



    /** 
     * Record oversampling parameters given the oversampling factor
     *
     */
	public int configureByOversampling( String filter, int oversampling, double sampleRate, boolean dspSkip ) {

		this.oversampling = 1;
                
		if ( filter.compareTo("aplus") == 0  ||  filter.compareTo("a") == 0 )
    		activeTable = aplusTable;
    	else
			if ( filter.compareTo("brick") == 0  ||  filter.compareTo("b") == 0 )
    			activeTable = brickTable;
			else {
				// Bad filter 

                Object[] params = {"AdcHWCntrl", filter, "'a' or 'b'", new java.util.Date()};
                
            	MessageLog.addMessage(JpsgError.makeError(
                           hwCntrlErrorClass != null ? hwCntrlErrorClass : (hwCntrlErrorClass = 
                           loadClass("galneLin.hwcntrl.HwCntrlError")),
                           PulseSequenceConsole.instance.currentValue(),"ILLDSPFILTER", params));
            	if ( activeTable == null ) return -1;
            }
			        
        // Match against table
        tableIndex = findRowByOversampling ( activeTable, oversampling );
		
        if ( tableIndex == -1 ) {
   
        	// Bad oversampling
            Object[] params = {"AdcHWCntrl", new Double(oversampling), filter, new java.util.Date()};
        
       		MessageLog.addMessage(JpsgError.makeError(
                          hwCntrlErrorClass != null ? hwCntrlErrorClass : (hwCntrlErrorClass = 
        				  loadClass("galneLin.hwcntrl.HwCntrlError")),
                          PulseSequenceConsole.instance.currentValue(),"ILLDSPOS", params));
       		return -1;
        }
        
		// Column 4 is the highest rate the row's oversampling supports. The check uses the
		// requested rate, before it is replaced below.
		if ( sampleRate > activeTable[tableIndex][4] ) {
			
        	// Filter can not support this rate (>Max oversampling rate) 
			int badRow = findRow ( activeTable, sampleRate );
        	
            Object[] params = {"AdcHWCntrl", new Double(activeTable[badRow][1]), 
                                             new Double(sampleRate), new java.util.Date()};
        
       		MessageLog.addMessage(JpsgError.makeError(
                         hwCntrlErrorClass != null ? hwCntrlErrorClass : (hwCntrlErrorClass = 
                         loadClass("galneLin.hwcntrl.HwCntrlError")),
                         PulseSequenceConsole.instance.currentValue(),"ILLDSPOSSW", params));
        }
        
        this.oversampling = oversampling;
        // The requested rate is replaced by the rate of the chosen row, e.g. aplusTable with
        // oversampling 4 gives 92500. Here sampleRate and baseRate end equal, unlike
        // configureBySampleRate, which keeps the requested rate apart from baseRate.
        sampleRate = this.sampleRate = activeTable[tableIndex][0];
        baseRate = sampleRate;
        this.filterName = filter;		
		this.enableSkip = dspSkip;
        
        // Returns the requested factor, which equals the row's column 1 once a row matched.
        return oversampling;
    };


}   // End class AdcHwCntrl()
