/*
 * Encodes pulsed-field-gradient levels for one axis into 16-bit-range codes, and builds the
 * commands that load them into that axis's register pair. Input is clamped to -32768..32767,
 * multiplied by 16 and shifted left 8, and every address the class writes is ORed with
 * addressMask. The load and sequence commands first write 0 to registerAddress and then send the
 * data to registerAddress + 1, and both keep that two-step order. The constructor maps the axis
 * letter to an address and index, and logs rather than throws on an unknown letter.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class Pfg2Control implements unnamed.GradientControl, unnamed.Controllable, unnamed.AmpHardware {
//Pulsed field gradient control for one axis, 16-bit value range.

	public static int instanceCount = 0;
	/**
	 * Bit ORed into every register address this class emits.
	 */
	public final int addressMask = 0x1000;
	public final int maxSteps=50;
	public String label;
	/**
	 * Set to 0xC50, 0xC54, 0xC58 or 0xC5C for x, y, z or r. It stays 0 for an unknown axis, and
	 * addressMask is still added when commands are built.
	 */
	public int registerAddress;
	public int axisIndex;
	public char axis;
	public static Class hwErrorClass;

	/**
	 * Writes 0 to (registerAddress + 2) | addressMask; buildOneCommand writes 0x100 there instead.
	 */
	public CommandBlock buildZeroCommand() {
		CommandBlock dccb = new CommandBlock(6);
       dccb.addCmd(0x1e);
       dccb.addCmd(4);
       dccb.addCmd(0x48);
       dccb.addCmd(1);
       dccb.addCmd((registerAddress+2)|addressMask);
       dccb.addCmd(0);
       return(dccb);
	}

	public CommandBlock buildOneCommand() {
      CommandBlock dccb = new CommandBlock(6);
      dccb.addCmd(0x1e);
      dccb.addCmd(4);
      dccb.addCmd(0x48);
      dccb.addCmd(1);
      dccb.addCmd((registerAddress+2)|addressMask);
      dccb.addCmd(0x100);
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
	
	public Pfg2Control(char gradientAxis) {
		axis = gradientAxis;
		// Preset so that a rejected letter leaves the index at 2.
		axisIndex = 2;
		switch(axis) {
			case 'X':			          		// Select the AP base address for the given axis:
			case 'x':
				registerAddress = 0xC50;
				axisIndex = 0;
				break;					       		// Exit switch construct.
			case 'Y':
			case 'y':
				registerAddress = 0xC54;
				axisIndex = 1;
				break;
			case 'Z':
			case 'z':
				registerAddress = 0xC58;
				axisIndex = 2;
				break;
			case 'R':
			case 'r':
				registerAddress = 0xC5C;
				axisIndex = 3;
				break;
			default:				          	// Illegal argument sent to Pfg2HWCntrl.
			{
				Object[] paramObjs = {"Pfg2HWCntrl", String.valueOf(axis), "('x', 'y', 'z', or 'r')", new Date() };
            // Logged, not thrown, so the object is still built, with registerAddress 0.
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                    PulseSequenceConsole.instance.currentValue(),
                                                   "ILLPFGAXIS", paramObjs));
			}
		}
		instanceCount++;
		label = new String("pfg2Cntrl_" + String.valueOf(axis));
	}

	public static void resetCount() {
		instanceCount = 0;
	}

	/**
	 * Example: 1.5 gives (int)24.0 = 24, then 24 << 8 = 6144. An input of 40000 clamps to 32767,
	 * logs GRAD2BIG, and gives 524272 << 8 = 134213632.
	 */
	public DataHolder encodeValue(Double value) {
		double dacValue = value.doubleValue();
		if((dacValue < -32768.0) || (dacValue > 32767.0)) {
			if(dacValue < -32768.0)
			{
				dacValue = -32768.0;
//Truncation will occur below.
				Object[] paramObjs = {"Pfg2HWCntrl", String.valueOf(axis), value, new Double(-32768.0), new Date() };
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                   PulseSequenceConsole.instance.currentValue(),
                                                  "GRAD2SMALL", paramObjs));
			} else if(dacValue > 32767.0)
			{
				dacValue = 32767.0;
//Truncation will occur below.
				Object[] paramObjs = {"Pfg2HWCntrl", String.valueOf(axis), value, new Double(32767.0), new Date() };
            MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            	                                   PulseSequenceConsole.instance.currentValue(),
                                                  "GRAD2BIG", paramObjs));
			}
		}
		// Scaling by 16 happens before truncation, so steps of 1/16 survive: 0.07 gives (int)1.12
		// = 1.
		int dacCode=(int)(dacValue*16);
		DataHolder dhDACCodes = new DataHolder("gradient", 1, 1);
		dhDACCodes.addValue(dacCode<<8);
		return(dhDACCodes);
	}

	/**
	 * Clamps and encodes each element as encodeValue does, but logs at most one error of each kind
	 * per call.
	 */
	public DataHolder encodeValues (Vector dacValue){
		int DDSArraySize = dacValue.size();
		
		boolean errorThrown1 = false;
		boolean errorThrown2 = false;
		DataHolder dhDACCodes = new DataHolder("gradient", DDSArraySize, 1);

		for (int i = 0; i < DDSArraySize; i++) {
			double paramValue = ((Double)(dacValue.elementAt(i))).doubleValue();
			if((paramValue < -32768.0) || (paramValue > 32767.0)) {
				if(paramValue < -32768.0)
				{
					paramValue = -32768.0;
//Truncation will occur below.
					if(!errorThrown1) {
						Object[] paramObjs = {"Pfg2HWCntrl", String.valueOf(axis), (Double)(dacValue.elementAt(i)), new Double(-32768), new Date() };
            		MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            		                                       PulseSequenceConsole.instance.currentValue(),
               		                                    "GRAD2SMALL", paramObjs));
							errorThrown1 = true;
					}
				} else if(paramValue > 32767.0)
				{
					paramValue = 32767.0;
//Truncation will occur below.
					if(!errorThrown2) {
						Object[] paramObjs = {"Pfg2HWCntrl", String.valueOf(axis), (Double)(dacValue.elementAt(i)), new Double(32767), new Date() };
            		MessageLog.addMessage(JpsgError.makeError(hwErrorClass != null ? hwErrorClass : (hwErrorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
            		                                       PulseSequenceConsole.instance.currentValue(),
               		                                    "GRAD2BIG", paramObjs));
							errorThrown2 = true;
					}
				}
			}
			int paramCode=(int)(paramValue*16);
			dhDACCodes.addValue(paramCode<<8);
		}
		return(dhDACCodes);
	}

	/**
	 * Two six-word commands, in order: write 0 to registerAddress, then send the buffer to
	 * registerAddress + 1 with count 3. Because + binds tighter than |, the second address is
	 * (registerAddress + 1) | addressMask.
	 */
	public CommandBlock buildLoadCommand(int dhBufferRef){
		CommandBlock dccb = new CommandBlock(12);
		dccb.addCmd(0x1e);
		dccb.addCmd(4);
		dccb.addCmd(0x48);
		dccb.addCmd(1);
		dccb.addCmd((registerAddress|addressMask));
		dccb.addCmd(0);
		dccb.addCmd(0x24);
		dccb.addCmd(4);
		dccb.addCmd(0x48);
		dccb.addCmd(dhBufferRef);
		dccb.addCmd(3);
		dccb.addCmd(registerAddress+1|addressMask);
		return(dccb);
	}
	
	/**
	 * Same layout as Pfg1Control's register command, here with 320, an extra 0x4000 address bit,
	 * and 0x2000.
	 */
	public CommandBlock buildRegisterCommand() {
		CommandBlock RegisterCommandInstruction = new CommandBlock(6);
      RegisterCommandInstruction.addCmd(0x1a);
      RegisterCommandInstruction.addCmd(4);
      RegisterCommandInstruction.addCmd(320);
      RegisterCommandInstruction.addCmd(registerAddress|addressMask|0x4000);
      RegisterCommandInstruction.addCmd(axisIndex);
      RegisterCommandInstruction.addCmd(0x2000);
      return(RegisterCommandInstruction);
	}
	
	/**
	 * Adds 13 + n words. It begins with the same zero write as buildLoadCommand, then a table
	 * command with opcode 35 whose length word 5 + n counts the words after it. The table command
	 * ends with count 3 and (registerAddress + 1) | addressMask.
	 */
	public CommandBlock buildSequence(int dhBufferRef, int[] seqNumVector, int sizeList) {
		int length = seqNumVector.length;
		CommandBlock buildSequenceInstruction = new CommandBlock(13+length);
		buildSequenceInstruction.addCmd(0x1e);
		buildSequenceInstruction.addCmd(4);
		buildSequenceInstruction.addCmd(0x48);
		buildSequenceInstruction.addCmd(1);
		buildSequenceInstruction.addCmd(registerAddress|addressMask);
		buildSequenceInstruction.addCmd(0);
		buildSequenceInstruction.addCmd(35);
		buildSequenceInstruction.addCmd(5+length);
		buildSequenceInstruction.addCmd(0x48);
		buildSequenceInstruction.addCmd(dhBufferRef);
		buildSequenceInstruction.addCmd(length);
		for(int i = 0; i < length; i++)
			buildSequenceInstruction.addCmd(seqNumVector[i]);
		buildSequenceInstruction.addCmd(3);
		buildSequenceInstruction.addCmd(registerAddress+1|addressMask);
		return(buildSequenceInstruction);
	}

	/**
	 * With maxLevel 10 the factor is 3276.7, so a level of 10 maps to 32767 before encodeValue
	 * multiplies by 16.
	 */
	public double getScale(double maxLevel){
		double scaleFactor = 32767.0/maxLevel;
		return (scaleFactor);
	}
		
	public Double getDefaultValue() {
		return (new Double(0.0));
	}
		
	public Double getTolerance() {
		return(new Double (0.000004));
	}

	/**
	 * 0 to 3 for x, y, z or r, and 2 when the axis letter was rejected.
	 */
	public int getId() {
		return(axisIndex);
	}
}
