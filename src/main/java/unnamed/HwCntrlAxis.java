package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 *	Builds the hardware control command streams for one PFG
 *	gradient axis ('x', 'y', 'z' or 'r') and encodes gradient
 *	values for it.
 */
public class HwCntrlAxis implements GradientControl, 
                                    Controllable,
                                    HwCntrlInterface { 
/** axis.*/
    public char axis;	// axis of interest, as meaningful character
    public int axisIndex;
    public int moduleId; // hwcntrl module
    public int axisMask;		// axis enable bit in the control bits
    public int axisOffset;
    public static  int instanceCount=0;

    /**
     * Static and shared by every axis. buildZeroCommand and buildOneCommand rewrite it and the
     * other builders read it, so the order in which axes are switched changes every later command.
     */
    public static  int controlBits=0; // control bits shared by all axes
    public final int bufferSize = 0x1000;
    public String name;

    public static Class hwCntrlErrorClass;

/**
 *	reset the instance counter.
 */
    public static void resetInstanceCount(){instanceCount=0;}

    /**
     * Turns the checked ClassNotFoundException into an unchecked error.
     */
    public static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

/**
 *	Construct axis block of hwcntrl instance to set up
 *	a triaxial HWCNTRL command block for the PFG.
 */
    public HwCntrlAxis (char let) {

	axis = let;
	// An unrecognised letter keeps axisIndex 2 and leaves moduleId, axisMask and axisOffset at 0.
	axisIndex=2;

	switch (axis) {
	case 'x':
	case 'X': 
	    moduleId = 3208;
	    axisMask = 256;
	    axisOffset = 0x20;
	    axisIndex=0;
	    break;
	case 'y':
	case 'Y': 
	    moduleId = 3208;
	    axisMask = 512;
	    axisOffset = 0x48;
	    axisIndex=1;
	    break;
	case 'z':
	case 'Z': 
	    moduleId = 3208;
	    axisMask = 1024;

	    axisOffset = 0x90;
	    axisIndex=2;
	    break;
	case 'r':
	case 'R': 
	    moduleId = 3208;
	    // With a zero mask, switching the 'r' axis on or off leaves controlBits unchanged.
	    axisMask = 0;
	    axisOffset = 0x0;
	    axisIndex=3;
	    break;
	default:
	    
        Object aobj[] = {
                "PfgTriaxHWCntrl", String.valueOf(axis), "('x', 'y', 'z', or 'r')", new Date()
        };
        // The error class is looked up on first use and cached in a static field.
        MessageLog.addMessage(JpsgError.makeError((hwCntrlErrorClass==null)? (hwCntrlErrorClass=(classForName("galneLin.hwcntrl.HwCntrlError"))): hwCntrlErrorClass, ControlContext.instance.currentValue(), "ILLPFGAXIS", aobj));

	    break;
	};

	// Counted even when the letter was rejected.
	instanceCount++;

	// Keeps the letter's case, e.g. 'X' gives "pfgTriaxCntrl_X".
	name = new String ("pfgTriaxCntrl_" + String.valueOf(axis));

    }

/** encode a single gradient value, capped to the 16 bit range.*/
    public ScaledIntArray encodeValue(Double val) {
	// A null value throws NullPointerException.
	double val1 = val.doubleValue();
	/** check limits...*/
	if (val1 < -32768.) {
	    
        Object aobj1[] = {
            "PfgTriaxHWCntrl", 
            String.valueOf (axis), 
            val, 
            new Double(-32768.0), 
            new Date()
        };
        MessageLog.addMessage(JpsgError.makeError((hwCntrlErrorClass==null)? (hwCntrlErrorClass=(classForName("galneLin.hwcntrl.HwCntrlError"))): hwCntrlErrorClass, ControlContext.instance.currentValue(), "GRAD2SMALL", aobj1));

	    val1 = -32768.0; // just cap it at the limit
	} else if (val1 > 32767.) {
	    
        Object aobj2[] = {
            "PfgTriaxHWCntrl", 
            String.valueOf (axis), 
            val, 
            new Double(32767.0), 
            new Date()
        };
        MessageLog.addMessage(JpsgError.makeError((hwCntrlErrorClass==null)? (hwCntrlErrorClass=(classForName("galneLin.hwcntrl.HwCntrlError"))): hwCntrlErrorClass, ControlContext.instance.currentValue(), "GRAD2BIG", aobj2));
        
	    val1 = 32767.0; // ditto
	}

	// Halved and truncated toward zero: 32767 gives 16383, -32768 gives -16384 and -3.0 gives -1.
	int dIntRatio = (int)(val1 * 0.5);

	ScaledIntArray tbl = new ScaledIntArray("gradient", 1,1);
	tbl.addValue(dIntRatio);

	return tbl;

    }

/** encode a list of gradient values; each limit error is reported once.*/
    public ScaledIntArray encodeValues(Vector pVals) {
	 double val1;
	 // Each limit is reported at most once per call, however many values exceed it, but every
	 // value is still capped.
	 boolean mbLow = false;
	 boolean mbHigh = false;
	 // An empty vector gives a table with no values. Any element that is not a Double throws
	 // ClassCastException.
	 int rows = pVals.size();
	 int cols = 1;
	 ScaledIntArray scratchM = new ScaledIntArray("gradient", rows,cols);
	
		 for (int i=0; i<rows; i++) {
			 val1 = ((Double)pVals.elementAt(i)).doubleValue();
			 /** check limits...*/
			 if (val1 < -32768.) {
				 
                Object aobj1[] = {
                    "PfgTriaxHWCntrl", 
                    String.valueOf (axis), 
                    (Double)pVals.elementAt(i), 
                    new Double(-32768.0), 
                    new Date()
                };
				
                    
	            if (!mbLow) {
                    MessageLog.addMessage(JpsgError.makeError((hwCntrlErrorClass==null)? (hwCntrlErrorClass=(classForName("galneLin.hwcntrl.HwCntrlError"))): hwCntrlErrorClass, ControlContext.instance.currentValue(), "GRAD2SMALL", aobj1));
				    mbLow = true;
	            }

				 val1 = -32768.0; // just cap it at the limit
			 } else if (val1 > 32767.) {
				
                Object aobj2[] = {
                    "PfgTriaxHWCntrl", 
                    String.valueOf (axis), 
                    (Double)pVals.elementAt(i), 
                    new Double(32767.0), 
                    new Date()
                };
				    if (!mbHigh) {
                        MessageLog.addMessage(JpsgError.makeError((hwCntrlErrorClass==null)? (hwCntrlErrorClass=(classForName("galneLin.hwcntrl.HwCntrlError"))): hwCntrlErrorClass, ControlContext.instance.currentValue(), "GRAD2BIG", aobj2));
					    mbHigh = true;
				    }
				 val1 = 32767.0; // ditto
			 }

			 		  scratchM.addValue((int)(val1 * 0.5));

		 }

	 return scratchM;

 }

/**	return x,y,z, or r hwcntrl block with the axis turned off.	*/
    public CmdStream buildZeroCommand() {
	CmdStream cmds = new CmdStream(6);
	
	// The cleared bit is stored back into the shared controlBits, so later commands for every axis
	// see this axis off.
	int cntrlVal = controlBits & ~axisMask;	// turn off selected axis

	controlBits = cntrlVal;		// retains axis off/on info
	cmds.addCmd(30);
	// In every builder this second word equals the number of words that follow it in its group,
	// four here.
	cmds.addCmd(4);
	cmds.addCmd(72);
	cmds.addCmd(1);

	// put cntrlReg into axis buffer
	cmds.addCmd( moduleId+2);
	cmds.addCmd( cntrlVal ); // evaluated above

	return cmds;
    }

/**	return x,y,z, or r hwcntrl block with the axis turned on.	*/
    public CmdStream buildOneCommand() {

	// The set bit is stored into the shared controlBits, as in buildZeroCommand.
	int cntrlVal = controlBits | axisMask;	// turn on selected axis
	
	controlBits = cntrlVal;		// retains axis off/on info
	CmdStream cmds = new CmdStream(6);
	cmds.addCmd(30);
	cmds.addCmd(4);
	cmds.addCmd(72);
	cmds.addCmd(1);

	// put cntrlReg into axis buffer
	cmds.addCmd( moduleId+2);
	cmds.addCmd( cntrlVal ); // evaluated above

	return cmds;

    }
/**	return x,y,z, or r hwcmd block for given static prescaler.	*/
    public CmdStream buildLoadCommand(int prescale) {

	// Capacity 12 is exactly the number of words added below.
	CmdStream cmds = new CmdStream(12);
	
	// axisOffset is ORed in for this stream only. controlBits itself is not changed.
	int cntrlVal = (controlBits | axisOffset);
	
	cmds.addCmd(30);
	cmds.addCmd(4);
	cmds.addCmd(72);
	cmds.addCmd(1);

	// put cntrlReg into axis buffer
	cmds.addCmd( moduleId+2);
	cmds.addCmd( cntrlVal ); // evaluated above

	cmds.addCmd(36);
	cmds.addCmd(4);
	   cmds.addCmd(232);
	   cmds.addCmd(prescale);

	cmds.addCmd(1);
	 cmds.addCmd( moduleId );

		return cmds;

    }

/**	direct register load.	*/
    public CmdStream buildRegisterCommand() {

	CmdStream cmds = new CmdStream(6);
	int cntrlVal = (controlBits | axisOffset);
	// put cntrlReg into axis buffer
	cmds.addCmd(26);
	cmds.addCmd(4);
	cmds.addCmd( 0xa0);
	cmds.addCmd( moduleId  ); 
	cmds.addCmd( axisIndex );
	cmds.addCmd( 0x3000 | cntrlVal );

	return cmds;


    }


/** build the command block for the hwcmd control portion of
	the pfg, for a list of prescalers.	*/
    public CmdStream buildSequence(
	int startPrescl,
	int prescalArray[],
	int firstRodata) {

	// A null array throws. An empty one still emits the full stream with a zero count.
	int listLen = prescalArray.length;
	int cntrlVal = (controlBits | axisOffset);

	// 13 fixed words plus one per prescaler, e.g. four prescalers need 17.
	CmdStream cmds = new CmdStream( 13 + listLen );	
	/** first: activate the loading of hwcntrl.*/
	cmds.addCmd(30);
	cmds.addCmd(4);
	cmds.addCmd(72);
	cmds.addCmd(1);


	// put cntrlReg into axis buffer
	cmds.addCmd( moduleId+2);
	cmds.addCmd( cntrlVal );

	cmds.addCmd(35);
	// Counts the words that follow in this group: 232, startPrescl, listLen, the list, 1 and
	// moduleId.
	cmds.addCmd(5+listLen);

	cmds.addCmd(232);
	cmds.addCmd(startPrescl);
	cmds.addCmd(listLen); // num of entries

	for (int ii=0; ii<listLen; ii++) {
	    cmds.addCmd( prescalArray[ii] );
	}
	cmds.addCmd(1);	
	cmds.addCmd (moduleId);
	
	return cmds;

    }

/**	return the scale factor for the given value.	*/
    public double getScale(double grad) {
	// A zero gradient gives infinity rather than an exception. A gradient of 2.0 gives 16383.5.
	return 32767.0 / grad;
    }

/**	get a default value for prescale. */
    public Double getDefaultValue() {
	return new Double(0.0);
    }

/**	get value matching tolerance  */
    public Double getTolerance () {
	return new Double(4e-06);
    }

    public int getId() {
	return axisIndex;
    }
	
}
