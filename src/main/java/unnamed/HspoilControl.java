/*
 * Drives the z-axis spoiler gradient as an on/off switch: values are truncated to integers, and
 * any nonzero result is encoded as 1. The single-value and vector encoders fill a DataHolder.
 * buildLoadCommand and buildSequence wrap a buffer reference in write or table commands that share
 * one write opcode. The zero, one and register commands return null. The constructor logs an error
 * for any axis other than z but still counts and labels the instance.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class HspoilControl implements unnamed.GradientControl, unnamed.Controllable, unnamed.AmpHardware {

	/**
	 * Shared across instances; both constructors increment it, and resetCount clears it.
	 */
	public static int instanceCount = 0;
	public String label;
	public int apBaseAddress;
	public char axis;
	public static Class hwErrorClass;

	public CommandBlock buildZeroCommand() {
		return(null);
	}

	public CommandBlock buildOneCommand() {
		return(null);
	}
	
	public CommandBlock buildRegisterCommand() {
		return(null);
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
	
	/**
	 * Leaves axis at its default char, and the label gets no axis suffix.
	 */
	public HspoilControl() {
		label = new String("HspoilCntrl_");
		instanceCount++;
	}

	public HspoilControl(char gradientAxis) {
		axis = gradientAxis;
		switch(axis) {
			case 'Z':			          		// Only the z axis is accepted.
			case 'z':
				break;
			default:				          	// Illegal argument sent to HspoilHWCntrl.
			{
				// The error is logged, not thrown, so construction completes with the rejected
				// axis in the label.
				Object[] paramObjs = {"HspoilHWCntrl", String.valueOf(axis), "('x', 'y', 'z', or 'r')", new Date() };
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                    PulseSequenceConsole.instance.currentValue(),
                                                   "ILLPFGAXIS", paramObjs));
			}
		}
		instanceCount++;
		label = new String("HspoilCntrl_" + String.valueOf(axis));
	}

	public static void resetCount() {
		instanceCount = 0;
	}

	public DataHolder encodeValue(Double value) {
//Note that the Double value is truncated, not rounded, 
//then any nonzero value becomes 1.
		int dacValue = (int)(value.doubleValue());
		// Example: 0.9 truncates to 0 and stays 0, while -1.5 truncates to -1 and becomes 1.
		if(dacValue != 0) dacValue=1;

		DataHolder dhSwitch = new DataHolder("gradient", 1, 1);
		dhSwitch.addValue(dacValue);
		return(dhSwitch);
	}

	/**
	 * Applies the same rule to each element; elements must be Double.
	 */
	public DataHolder encodeValues (Vector dacValue){
		int DDSArraySize = dacValue.size();

		DataHolder dhSwitch = new DataHolder("gradient", DDSArraySize, 1);

		for (int i = 0; i < DDSArraySize; i++) {
			int paramValue;
			paramValue = (int)(((Double)(dacValue.elementAt(i))).doubleValue());
			if(paramValue != 0) paramValue=1;
			dhSwitch.addValue(paramValue);
		}
		return(dhSwitch);
	}

	public CommandBlock buildLoadCommand(int dhBufferRef){
		return(buildWriteCommand(dhBufferRef));
	}
	
	/**
	 * Three words: the write opcode, the count 1, and the buffer reference.
	 */
	public CommandBlock buildWriteCommand(int dhBufferRef){
		CommandBlock dccb = new CommandBlock(3);
		dccb.addCmd(0x40 + 0x19);
		dccb.addCmd(1);
		dccb.addCmd(dhBufferRef);
		return dccb;
	}
	
	public CommandBlock buildSequence(int dhBufferRef, int[] seqNumVector, int sizeList){
		return(buildSequenceLoop(dhBufferRef, seqNumVector, sizeList));
	}
	
	/**
	 * Adds 8 + n words for n sequence numbers, matching the capacity. It starts with a table
	 * header whose length word 3 + n counts the buffer reference, n, the numbers and sizeList.
	 * Then comes the three-word write, with sizeList in place of the buffer reference.
	 */
	public CommandBlock buildSequenceLoop(int dhBufferRef, int[] seqNumVector, int sizeList) {
		int length = seqNumVector.length;
		CommandBlock seqCmd;
		seqCmd = new CommandBlock(5+3+length);
		seqCmd.addCmd(0x16);

		seqCmd.addCmd(3+length);
		seqCmd.addCmd(dhBufferRef);
		seqCmd.addCmd(length);
		for(int i = 0; i < length; i++)
			seqCmd.addCmd(seqNumVector[i]);

		seqCmd.addCmd(sizeList);
		seqCmd.addCmd(0x40 + 0x19);
		seqCmd.addCmd(1);
		seqCmd.addCmd(sizeList);

		return(seqCmd);
	}

	/**
	 * The switch needs no scaling, so the factor is 1 whatever maxLevel is.
	 */
	public double getScale(double maxLevel){
		return 1.0;
	}
		
	public Double getDefaultValue() {
		return (getLowerBound());
	}
		
	public Double getTolerance() {
		return(getToleranceAlt());
	}
		
	public Double getLowerBound() {
		return(new Double(0.00000000));
	}
		
	public Double getToleranceAlt() {
		return(new Double(0.0000005));
	}

	public String toString() {
   	return (label + ", AP Base Address: 0x" + Integer.toHexString(apBaseAddress));
   }

	/**
	 * Only the z axis is accepted.
	 */
	public int getId() {
		// Fixed at 2, the z index, whatever axis was passed to the constructor.
		return(2);
	}
}
