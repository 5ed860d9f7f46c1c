/*
 * Encodes pulsed-field-gradient levels for one axis as integer codes clamped to -2048..2047, and
 * builds the commands that load them into that axis's register. The constructor maps the axis
 * letter to a register address and index; an unknown letter logs an error and leaves the address
 * at 0 and the index at 2. encodeValue and encodeValues clamp the input, report out-of-range
 * values through the message log, and truncate. buildLoadCommand and buildSequence send the codes
 * to registerAddress, while the zero and one commands write to registerAddress + 2.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class Pfg1Control implements unnamed.GradientControl, unnamed.Controllable, unnamed.AmpHardware {
//Pulsed field gradient control for one axis, 12-bit value range.

	public static int instanceCount = 0;
	public String label;
	/**
	 * Set to 0xC60, 0xC64, 0xC68 or 0xC6C for x, y, z or r; stays 0 for an unknown axis.
	 */
	public int registerAddress;
	public int axisIndex;
	public char axis;
	public static Class hwErrorClass;

	/**
	 * Writes 0 to the register at registerAddress + 2; buildOneCommand writes 1 there with the
	 * same layout.
	 */
	public CommandBlock buildZeroCommand() {
		CommandBlock dccb = new CommandBlock(6);
       dccb.addCmd(0x1e);
       dccb.addCmd(4);
       dccb.addCmd(0x48);
       dccb.addCmd(1);
       dccb.addCmd(registerAddress+2);
       dccb.addCmd(0);
       return(dccb);
	}

	public CommandBlock buildOneCommand() {
      CommandBlock dccb = new CommandBlock(6);
      dccb.addCmd(0x1e);
      dccb.addCmd(4);
      dccb.addCmd(0x48);
      dccb.addCmd(1);
      dccb.addCmd(registerAddress+2);
      dccb.addCmd(1);
      return(dccb);
	}
	
	public static Class loadClass(String name) {
		Class cls;
		try {
			cls = Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}
	
	public Pfg1Control(char gradientAxis) {
		axis = gradientAxis;
		// Preset so that an unknown letter still leaves the index at 2.
		axisIndex = 2;
		switch(axis) {
			case 'X':			          		// Select the AP base address for the given axis:
			case 'x':
				registerAddress = 0xC60;
				axisIndex = 0;
				break;					       		// Exit switch construct.
			case 'Y':
			case 'y':
				registerAddress = 0xC64;
				axisIndex = 1;
				break;
			case 'Z':
			case 'z':
				registerAddress = 0xC68;
				axisIndex = 2;
				break;
			case 'R':
			case 'r':
				registerAddress = 0xC6C;
				axisIndex = 3;
				break;
			default:				          	// Illegal argument sent to Pfg1HWCntrl.
			{
				Object[] paramObjs = {"Pfg1HWCntrl", String.valueOf(axis), "('x', 'y', 'z', or 'r')", new Date() };
            // The error is logged, not thrown, so the object is still built, with registerAddress
            // 0.
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                    PulseSequenceConsole.instance.currentValue(),
                                                   "ILLPFGAXIS", paramObjs));
			}
		}
		instanceCount++;
		label = new String("pfg1Cntrl_" + String.valueOf(axis));
	}

	public static void resetCount() {
		instanceCount = 0;
	}

	public DataHolder encodeValue(Double value) {
		//Values outside -2048..2047 are clamped and reported.
		double dacValue = value.doubleValue();
		// Example: 3000.0 clamps to 2047 and logs GRAD2BIG, and -5000.0 clamps to -2048 and logs
		// GRAD2SMALL; the log carries the original value. Truncation then goes toward zero, so
		// 12.9 gives 12 and -12.9 gives -12.
		if((dacValue < -2048.0) || (dacValue > 2047.0)) {
			if(dacValue < -2048.0)
			{
				dacValue = -2048.0;
//Truncation will occur below.
				Object[] paramObjs = {"Pfg1HWCntrl", String.valueOf(axis), value, new Double(-2048.0), new Date() };
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                   PulseSequenceConsole.instance.currentValue(),
                                                  "GRAD2SMALL", paramObjs));
			} else if(dacValue > 2047.0)
			{
				dacValue = 2047.0;
//Truncation will occur below.
				Object[] paramObjs = {"Pfg1HWCntrl", String.valueOf(axis), value, new Double(2047.0), new Date() };
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                   PulseSequenceConsole.instance.currentValue(),
                                                  "GRAD2BIG", paramObjs));
			}
		}

		//Note that the double value is truncated, not rounded.
		int dacCode = (int)(dacValue);

		DataHolder dhDACCodes = new DataHolder("gradient", 1, 1);
		dhDACCodes.addValue(dacCode);
		return(dhDACCodes);
	}

	/**
	 * Clamps and truncates each element as encodeValue does. The two flags below limit logging to
	 * at most one GRAD2SMALL and one GRAD2BIG per call, however many elements are out of range.
	 */
	public DataHolder encodeValues (Vector dacValue){
		int DDSArraySize = dacValue.size();
		
		boolean errorThrown1 = false;
		boolean errorThrown2 = false;
		DataHolder dhDACCodes = new DataHolder("gradient", DDSArraySize, 1);

		for (int i = 0; i < DDSArraySize; i++) {
			double paramValue;
			paramValue = ((Double)(dacValue.elementAt(i))).doubleValue();
			if((paramValue < -2048.0) || (paramValue > 2047.0)) {
				if(paramValue < -2048.0)
				{
					paramValue = -2048.0;
//Truncation will occur below.
					if(!errorThrown1) {
						Object[] paramObjs = {"Pfg1HWCntrl", String.valueOf(axis), (Double)(dacValue.elementAt(i)), new Double(-2048.0), new Date() };
            		MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            		                                       PulseSequenceConsole.instance.currentValue(),
               		                                    "GRAD2SMALL", paramObjs));
							errorThrown1 = true;
					}
				} else if(paramValue > 2047.0)
				{
					paramValue = 2047.0;
//Truncation will occur below.
					if(!errorThrown2) {
						Object[] paramObjs = {"Pfg1HWCntrl", String.valueOf(axis), (Double)(dacValue.elementAt(i)), new Double(2047.0), new Date() };
            		MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            		                                       PulseSequenceConsole.instance.currentValue(),
               		                                    "GRAD2BIG", paramObjs));
							errorThrown2 = true;
					}
				}
			}

			int paramCode = (int)(paramValue);
			dhDACCodes.addValue(paramCode);
		}
		return(dhDACCodes);
	}

	/**
	 * Six words that send the buffer reference to the register at registerAddress with count 1.
	 */
	public CommandBlock buildLoadCommand(int dhBufferRef){	
		CommandBlock dccb = new CommandBlock(6);
      dccb.addCmd(0x24);
      dccb.addCmd(4);
      dccb.addCmd(0x48);
      dccb.addCmd(dhBufferRef);
      dccb.addCmd(1);
      dccb.addCmd(registerAddress);
      return(dccb);
	}
	
	/**
	 * Registers the axis with its address and index, between the fixed values 80 and 0x1000.
	 */
	public CommandBlock buildRegisterCommand() {
		CommandBlock RegisterCommandInstruction = new CommandBlock(6);
      RegisterCommandInstruction.addCmd(0x1a);
      RegisterCommandInstruction.addCmd(4);
      RegisterCommandInstruction.addCmd(80);
      RegisterCommandInstruction.addCmd(registerAddress);
      RegisterCommandInstruction.addCmd(axisIndex);
      RegisterCommandInstruction.addCmd(0x1000);
      return(RegisterCommandInstruction);
	}
	
	/**
	 * Adds 7 + n words for n sequence numbers. The length word 5 + n counts every word after it,
	 * up to and including registerAddress.
	 */
	public CommandBlock buildSequence(int dhBufferRef, int[] seqNumVector, int sizeList) {
		int length = seqNumVector.length;
		CommandBlock buildSequenceInstruction = new CommandBlock(7+length);
		buildSequenceInstruction.addCmd(0x23);
		buildSequenceInstruction.addCmd(5+length);

		buildSequenceInstruction.addCmd(0x48);
		buildSequenceInstruction.addCmd(dhBufferRef);
      buildSequenceInstruction.addCmd(length);
     
      for(int i = 0; i < length; i++)
			buildSequenceInstruction.addCmd(seqNumVector[i]);

      buildSequenceInstruction.addCmd(1);
      buildSequenceInstruction.addCmd(registerAddress);
      return(buildSequenceInstruction);
	}

	/**
	 * Maps maxLevel to full scale: with maxLevel 10 the factor is 204.7, so a level of 10 becomes
	 * 2047. A maxLevel of 0 gives Infinity.
	 */
	public double getScale(double maxLevel){
		double scaleFactor = 2047.0/maxLevel;
		return (scaleFactor);
	}
		
	public Double getDefaultValue() {
		return (new Double(0.0));
	}
		
	public Double getTolerance() {
		return(new Double (0.000001));
	}

	/**
	 * 0 to 3 for x, y, z or r, and 2 when the axis letter was rejected.
	 */
	public int getId() {
		return(axisIndex);
	}
}
