/*
 * Turns decoupler frequency and phase settings into encoded data words, and builds the command
 * streams that carry them to hardware registers. The register address comes from the constructor's
 * index. On the frequency path, each input is combined with baseFreq and freqOffset according to
 * sign, then scaled, divided and shifted into a register word. On the phase path, angles are
 * snapped to quarter turns and packed into bits 6 and 7, and a warning is logged when an input was
 * off the grid. A static counter shared by all instances numbers each label until
 * resetInstanceCount clears it.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class DeuteriumDecoupler extends unnamed.TransmitterControl implements unnamed.EncodingChannel, unnamed.PowerTable, unnamed.ControlLimits, unnamed.Controllable, unnamed.AmpHardware
{
	/**
	 * Shared by every instance and incremented in the constructor, so labels keep counting up
	 * across instances until resetInstanceCount sets it back to zero.
	 */
	public static int instanceCount = 0;
	public String label;
	/**
	 * Evaluated once when the class is initialized. getDefaultValue, getModeValue, getAltModeValue
	 * and getToleranceMid all return this same object.
	 */
	public static final Double zeroValue = DacCommandBuilder.getLongDelay();
	public static final Double smallTolerance = new Double(0.00000005);
	public static final Double minValue = DacCommandBuilder.getLongDelay();
	public static final Double minTolerance = new Double(0.00000005);
	/**
	 * Three times the value from getLongDelay, computed once at class initialization and returned
	 * by getTripleValue.
	 */
	public static final Double tripleValue = new Double(3*DacCommandBuilder.getLongDelay().doubleValue());
	public static final Double microStep = new Double(0.000001);
	public static final Double baseValue = DacCommandBuilder.getLongDelay();
	public static final Double microStepAlt = new Double(0.000001);
	public static final Double maxValue = DacCommandBuilder.getLongDelay();
	public static final Double minStep = new Double(0.000001);

	public int baseAddress;
	public double phase;
	public int index2;
	public double baseFreq;
	public double freqOffset;
	public String sign;
	public int count;
	/**
	 * Warning class, loaded by name on the first off-grid phase and reused after that.
	 */
	public static Class hwWarningClass;

   public void initialize() {
   }

   public static void resetInstanceCount() {
   	instanceCount = 0;
   }

   /**
    * Returns the same five-word stream as buildCtrlAlt.
    */
   public CmdStream buildModeOffCommand(boolean WaitForBusy) {
   	return (buildCtrlAlt(WaitForBusy));
   }

   public CmdStream buildModeCommand(boolean WaitForBusy) {
   	return null;
   }
   
	/**
	 * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
	 * callers need no checked-exception handling.
	 */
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
	 * Adds exactly five words, matching the CmdStream capacity: a fixed opcode, the count 3 of the
	 * words that follow, the base address, the wait flag as 1 or 0, and a fixed trailing 32.
	 */
	public CmdStream buildCtrlAlt(boolean WaitForBusy) {
   	CmdStream bjCtrlAlt = new CmdStream(5);
   	bjCtrlAlt.addCmd(417 + 2);
   	bjCtrlAlt.addCmd(3);
   	bjCtrlAlt.addCmd(baseAddress);
   	
   	if (WaitForBusy)
		bjCtrlAlt.addCmd(1);
	else bjCtrlAlt.addCmd(0);
	
   	bjCtrlAlt.addCmd(32);
   	return (bjCtrlAlt);
   }

	
	public DeuteriumDecoupler(double countValue, double baseFreq, double freqOffset, String sig, int index)
	{
		super("LkDecExtended_", index);

		// Incremented before the label is built, so the first decoupler is labelled LkDecCntrl_1.
		instanceCount++;
		label = new String("LkDecCntrl_" + instanceCount);

		// The count is truncated, not rounded: 2.9 becomes 2.
		this.count = (int)countValue;
		this.baseFreq = baseFreq;
		this.freqOffset = freqOffset;
		this.sign = sig;

		// Each index gets its own block of 16 addresses: index 0 maps to 0xB90, and index 2 maps
		// to 0xB90 + 0x20 = 0xBB0.
		this.baseAddress = 0xB90 + (0x10 * index);
		this.phase = 0.0;
		this.index2 = index;
	}

	/**
	 * Computes one lock-frequency word. Example with sign "+", baseFreq 10, freqOffset 0 and
	 * digFreq 0: freqIn is 10; times 16 * 1.048576e6 gives 167772160; integer division by 40 gives
	 * 4194304; the shift by 8 gives 1073741824.
	 */
	public DataHolder toLockFrequency(double digFreq) {
		double freqShift = digFreq * 1.0e-6;
		double freqIn;
		// Any sign other than "+" takes the subtract branch, and a null sign throws
		// NullPointerException.
		if (sign.equalsIgnoreCase("+")) {
			freqIn = freqShift + baseFreq - freqOffset;
		} else {
			freqIn = freqShift - baseFreq - freqOffset;
		}
		// Only the magnitude is encoded, so results of opposite sign give the same word.
		if (freqIn < 0.0)
			freqIn = -1.0 * freqIn;

		// Adding 0.5 before the cast rounds the non-negative freqIn to the nearest integer.
		int dds = (int)((freqIn * (16.0 * 1.048576e6)) + 0.5);
		int ddsReg = dds / 40;
		// Bits shifted past bit 31 are lost, so the word stays positive only while dds/40 is below
		// 2^23, that is, freqIn below about 20.
		ddsReg = ddsReg << 8;

		DataHolder dhLockFreq = new DataHolder("lockfreq", 1, 1);
		dhLockFreq.addValue(ddsReg);
		return(dhLockFreq);
	}

	/**
	 * Applies the same arithmetic as toLockFrequency to each element in order, so the two must be
	 * changed together. An empty array gives an empty holder.
	 */
	public DataHolder toLockFrequencies(double[] digFreq) {
		int arraySize = digFreq.length;

		DataHolder dhLockFreq = new DataHolder("lockfreq", arraySize, 1);

		for(int ii = 0; ii < arraySize; ii++)
		{
			double freqShift = digFreq[ii] * 1.0e-6;
			double freqIn;
			if (sign.equalsIgnoreCase("+"))
			{
				freqIn = freqShift + baseFreq - freqOffset;
			}
			else
			{
				freqIn = freqShift - baseFreq - freqOffset;
			}

			if (freqIn < 0.0)
				freqIn = -1.0 * freqIn;

			int dds = (int)((freqIn * (16.0 * 1.048576e6)) + 0.5);
			int ddsReg = dds / 40;
			ddsReg = ddsReg << 8;
			dhLockFreq.addValue(ddsReg);
		}
		return(dhLockFreq);
	}
	
	/**
	 * Snaps a phase in degrees to the nearest multiple of 90 and returns it as a 2-bit value in
	 * bits 6 and 7: 0, 64, 128 or 192.
	 */
	private int encodePhaseCode(double ph) {
//The phase can only be set in 90-degree steps.
		int actualPhase = ((((int)Math.round(ph/90.0))%4) + 4)%4;
		int nominalPhase = actualPhase * 90;
		// Compares the truncated input with the wrapped multiple. So 100 warns and is encoded as
		// 90, and angles outside 0..270, such as -90 or 360, also warn even though they fall on a
		// grid step.
		if ((int)ph != nominalPhase) {

//Display warning message.
			Object[] paramObjs = { "Deuterium Decoupler", new Double(ph), new Double(nominalPhase), new Date() };
      	// The warning is only logged; encoding continues with the snapped phase.
      	MessageLog.addMessage(JpsgError.makeWarning(hwWarningClass != null ? hwWarningClass : (hwWarningClass = loadClass("galneLin.hwcntrl.HwCntrlWarning")),
      	                                         	PulseSequenceConsole.instance.currentValue(),
         	                                         	"ILLLKDECPHASE", paramObjs));
		}

		int phaseCode;
		switch (actualPhase)
		{
case 0:
		phaseCode = 0;
break;
case 1:
		phaseCode = 1 << 6;
break;
case 2:
		phaseCode = 2 << 6;
break;
case 3:
		phaseCode = 3 << 6;
break;
default:
		phaseCode = 0;
		}
	
		return(phaseCode);
	}


	public DataHolder encodePhase(double phaseVal)	{
		DataHolder dhPhase = new DataHolder("encodelkdecphs", 1, 1);
		dhPhase.addValue(encodePhaseCode(phaseVal));
		return(dhPhase);
	}

	/**
	 * Each element must be a Double, or a ClassCastException is thrown. Each off-grid element logs
	 * its own warning.
	 */
	public DataHolder encodePhases(Vector phaseVector){
		int dhBufferSize = phaseVector.size();
		DataHolder dhPhase = new DataHolder("encodeplkdechs", dhBufferSize, 1);
		for(int i = 0; i < dhBufferSize; i++){
			double phaseVal = ((Double)phaseVector.elementAt(i)).doubleValue();
			dhPhase.addValue(encodePhaseCode(phaseVal));
		}
		return(dhPhase);
	}

   /**
    * Truncates the attenuation toward zero: 12.7 becomes 12.
    */
   public DataHolder buildCattenVal(int power, double attenuation) {
   	int attenVal = (int)attenuation;
   	DataHolder dhCattenVal = new DataHolder("CattenVal", 1);
   	dhCattenVal.addValue(attenVal);
   	return(dhCattenVal);
   }

   public DataHolder buildCatten(int power, int[] attenuation) {
   	int attenSize = attenuation.length;
   	DataHolder dhCatten = new DataHolder("Catten", attenSize, 1);
   	for (int i = 0; i < attenSize; i++)
   		dhCatten.addValue(attenuation[i]);
   	return(dhCatten);
   }

   /**
    * Addresses the register at baseAddress + 12 and sets flags 0x1000 and 0x2000 above its low 12
    * bits. For index 0 the register is 0xB9C, giving the word 0x3B9C.
    */
   public CmdStream createPulseCommand(int dhBufferRef) {
		CmdStream instr_DSPBlasterControl;
		int code;
		int addr;
		addr = baseAddress;
		addr += 12;
		// Low 12 bits of the control register address plus two control flags
		code = 0x1000;
		code |= 0x2000;
		code |= 0xFFF & addr;
		instr_DSPBlasterControl = DacCommandBuilder.setWindowCommand(code, dhBufferRef, 3);
		return(instr_DSPBlasterControl);
	}

	public CmdStream getStatusCmd(int dhBufferRef) {
		System.out.println("Not Used.");
           	return(null);
	}

	/**
	 * Six-word command aimed at baseAddress + 6, carrying the caller's address and value between
	 * fixed opcode words.
	 */
	public CmdStream getChannelCmd(int addr, int value) {
		int tmpAddr = baseAddress;
		tmpAddr += 6;

		CmdStream startCmd = new CmdStream(6);
		startCmd.addCmd(419+9);
		startCmd.addCmd(4);
		startCmd.addCmd(32);
		startCmd.addCmd(addr);
		startCmd.addCmd(value);
		startCmd.addCmd(tmpAddr);
		return(startCmd);
	}

	/**
	 * Adds 11 + n words for n memory locations, matching the capacity. First comes a header whose
	 * length word 3 + n counts addr, n, the locations and numBlocks. Then come the locations and
	 * numBlocks, and finally a six-word tail laid out like getChannelCmd, with numBlocks and eos
	 * in place of addr and value.
	 */
	public CmdStream getBlockCmd(int addr, int[] memLocations, int numBlocks, int eos)
	{
		int tmpAddr = baseAddress;
		tmpAddr += 6;
		int arrayPos;
		int arrayLength;
		CmdStream tableCmd;
		arrayLength = memLocations.length;
		tableCmd = new CmdStream(5 + arrayLength + 6);
		tableCmd.addCmd(22);
		tableCmd.addCmd(3 + arrayLength);
		tableCmd.addCmd(addr);
		tableCmd.addCmd(arrayLength);
		for(arrayPos = 0; arrayPos < arrayLength; arrayPos++)
		{
			tableCmd.addCmd(memLocations[arrayPos]);
		}

		tableCmd.addCmd(numBlocks);
		tableCmd.addCmd(419+9);
		tableCmd.addCmd(4);
		tableCmd.addCmd(32);
		tableCmd.addCmd(numBlocks);
		tableCmd.addCmd(eos);
		tableCmd.addCmd(tmpAddr);

		return(tableCmd);
	}

	/**
	 * Builds the same control word as createPulseCommand, inline, so the two must change together.
	 */
	public CmdStream buildSequence(int dhBufferRef, int[] memlocations, int numParams) {
		return(DacCommandBuilder.loadTableOffsetArrayCommand(0x1000 | 0x2000 | (0xFFF & (baseAddress+ 12)), dhBufferRef, memlocations, numParams, 3));
	}

	public double getMaxLevel() {
		return(48.0);
	}
	
	public Double getDefaultValue() {
		return (zeroValue);
	}
	
	public Double getFallbackValue() {
		return null;
	}
	
	public Object getModeValue(Boolean TruncEncode) {
		return (zeroValue);
	}
	
	public Object getAltModeValue(Boolean TruncEncode) {
		return (zeroValue);
	}
	
	public Double getToleranceHigh() {
		return (minValue);
	}
	
	public Double getToleranceMid() {
		return (zeroValue);
	}
	
	public Double getZeroTolLow() {
		return (maxValue);
	}
	
	public Double getTripleValue() {
		return (tripleValue);
	}
	
	public String[] getRegNames() {
		return null;
	}
	
	public Double getUpperBound() {
		return (baseValue);
	}

	public Double getLowerBound() {
		return (microStepAlt);
	}

	public Double getMicroStep(){
		return microStep;
	}

	public Double getFineTolA() {
		return(minStep);
	}

	public Double getFineTolB() {
		return(maxValue);
	}
}
