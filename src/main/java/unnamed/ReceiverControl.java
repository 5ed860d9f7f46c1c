/*
 * Builds command streams and integer value tables for a receiver channel whose registers sit at
 * fixed addresses 0xB40 to 0xB43. Gains and audio-filter settings become integer codes packed into
 * ScaledIntArray tables. In the streams built here word by word, the second word counts the words
 * after it. setFilterCode must run before createFilter or createFilters, because it sets the
 * filterMax and filterStep those methods clamp and divide by. A static counter numbers each
 * instance's name, and a static field caches the error class on the first bad filter selection.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class ReceiverControl
    implements Controllable, HwCntrlInterface{

    /**
     * Shared by all instances; each constructor call increments it and the new value numbers
     * instanceName, so the first receiver is named rcvrCntrl_1.
     */
    public static int instanceCount = 0;
    /**
     * filterMax and filterStep stay 0.0 until setFilterCode sets them.
     */
    public double filterMax;
    public double filterStep;	
    /**
     * Only bit 0 is driven, by applyFlag.
     */
    public int flagByte;
    public int baseReg;
    public int gainReg;
    public int filterReg;
    public int decodeReg;
    public int mixReg;
    public final int bufferSize = (4*1024);
    public final int sampleCount = 50;
    /**
     * 50*1024 = 51200; setFilterCode multiplies it by 1, 2 or 5 to get the filter range.
     */
    public final double maxRate = (50*1024);
    public final double limitValue = 200.0;
    /**
     * These ratios are the values lookupScale can return.
     */
    public final double ratioLow = 2.;
    public final double ratioMid = 2.33;
    public final double ratioHigh = 1.29;
    public final double ratioTop = 3.8;
    /**
     * timeoutMs, zeroCode and modeCode fill fixed slots of buildConfigCommand.
     */
    public final int timeoutMs = 60;
    public final int zeroCode = 0;
    public final int modeCode = 2;
    public String instanceName;
    public double levelScale;
    public static String homoId = new String("rcvrHomoB43");
    /**
     * Built from the static homoId when the instance is created.
     */
    public String[] homoIds = { homoId };
    public static final Double toleranceA = new Double(0.0000005);
    public static final Double toleranceB = new Double(0.000001);
    public static final Double toleranceC = new Double(0.000001);
    public static final Double toleranceD = new Double(0.000001);
    public static final Double toleranceE = new Double(0.0000005);
    public static final Double toleranceF = new Double(0.000001);
    public static final Double offsetLevel = DacCommandBuilder.getLongDelay();
    /**
     * Filled by the first failing setFilterCode call, so later failures skip Class.forName.
     */
    public static Class hwCntrlErrorClass = null;

    public ReceiverControl(){
	instanceCount++;
	instanceName = 
	    new String("rcvrCntrl_" + instanceCount);
	// baseReg and gainReg share 0xB40; the read and write commands address registers relative to
	// baseReg.
	baseReg = 0xB40;
	gainReg = 0xB40;
	filterReg = 0xB41;
	decodeReg = 0xB42;
	mixReg = 0xB43;
    }

    public ScaledIntArray createGains(double gain){
	ScaledIntArray gains = 
	    new ScaledIntArray("gains", 1, 1);
	// The cast truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
	gains.addValue((int)gain);
	return gains;
    }

    public ScaledIntArray createGains(Vector gainVector){
	int size = gainVector.size();
	ScaledIntArray gains = 
	    new ScaledIntArray("gains", size, 1);
	for(int i=0; i<size; i++){
	    // Each element must be a Double, or the cast throws ClassCastException; values are
	    // truncated like the single-value form.
	    gains.addValue(((Double)gainVector.elementAt(i)).intValue());
	}
	return gains;
    }

    public static void resetInstanceCount(){
	// Lets numbering restart, so the next instance is named rcvrCntrl_1 again.
	instanceCount = 0;
    }

    public int applyFlag(boolean preamp){
	if(preamp){
	    // Masking with 0xFE clears bit 0 and any bits above bit 7 before bit 0 is set; the result
	    // moves into the high byte, e.g. preamp true from 0 returns 0x100.
	    flagByte = (flagByte & 0xFE) | 0x1;
	}
	else{
	    flagByte = (flagByte & 0xFE);
	}
	return (flagByte << 8);
    }

    public static Class loadClass(String name){
	Class c = null;
	try{
	    c = Class.forName(name);
	}
	catch(ClassNotFoundException e){
	    // Turns the checked exception into an unchecked Error carrying the same message, so
	    // callers need no throws clause.
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return c;
    }

    public ScaledIntArray createFilter(double filter){
	ScaledIntArray filters = 
	    new ScaledIntArray("filter", 1, 1);
	int filterCode;
	// Code is filter/filterStep - 1, rounded. After setFilterCode('2'), filterStep is 102400/256 =
	// 400, so 40000 gives 99.5 → 99, stored as 99<<8 = 0x6300; anything above 102400 clamps to 255
	// (0xFF00); 0 gives (int)(-0.5) = 0.
	if(filter > filterMax){
	    filterCode = (int)(filterMax/filterStep - 1.0 + 0.5);
	}
	else{
	    filterCode = (int)(filter/filterStep - 1.0 + 0.5);
	}
	filters.addValue(filterCode << 8);	      
	return filters;
    }

    public ScaledIntArray createFilters(Vector filtVector){
	int size = filtVector.size();
	ScaledIntArray filters = 
	    new ScaledIntArray("filter", size, 1);
	// Same clamping and rounding as createFilter, applied to each Double element.
	for(int i=0; i<size; i++){
	    double filter = ((Double)filtVector.elementAt(i)).doubleValue();
	    int filterCode;
	    if(filter > filterMax){
		filterCode = (int)(filterMax/filterStep - 1.0 + 0.5);
	    }
	    else{
		filterCode = (int)(filter/filterStep - 1.0 + 0.5);
	    }
	    filters.addValue(filterCode << 8);	
	}
	return filters;
    }

    public CmdStream buildConfigCommand(int numSamples, int sampPeriod,
					int gainValue, int filterValue,
					int mixValue, int flagBits){
	// Opcode 0x61 is followed by 0x0B (11), the number of words after it, so the stream has 13
	// words in total.
	final int len = 13;
	final int opcode = 0x61;
	CmdStream command = new CmdStream(len);
	command.addCmd(opcode);
	command.addCmd(0x0B);
	command.addCmd(filterValue);
	command.addCmd(gainValue);
	command.addCmd(mixValue);
	command.addCmd(decodeReg);
	command.addCmd(0x20);
	command.addCmd(numSamples);
	command.addCmd(timeoutMs);
	command.addCmd(zeroCode);
	command.addCmd(modeCode);
	command.addCmd(flagBits);
	command.addCmd(sampPeriod);
	return command;
    }

    public CmdStream buildReadBaseCommand(int clockCode){
	// Set counter bit (0x1000)
	int counter = (baseReg | 0x1000);
	return DacCommandBuilder.setCounterCommand(counter, clockCode);
    }

    public CmdStream buildRegCommand(int value){
	// Opcode 0x46 is followed by a count of 3 for the three words after it.
	final int len = 5;
	final int opcode = 0x46;
	CmdStream command = new CmdStream(len);
	command.addCmd(opcode);
	command.addCmd(0x03);
	command.addCmd(decodeReg);
	command.addCmd(0x20);
	command.addCmd(value);
	return command;
    }

    public CmdStream buildReadGainCommand(int clockCode){
	// Set counter bit (0x1000)
	int counter = ((baseReg + 0x3) | 0x1000);
	return DacCommandBuilder.setCounterCommand(counter, clockCode);
    }

    public CmdStream buildWriteBaseCommand(int clockCode, 
					   int[] array, int tag){
	int counter = (baseReg | 0x1000);
	return DacCommandBuilder.loadTableCommand(counter, clockCode, 
						  array, tag);
    }

    public CmdStream buildWriteArrayCommand(int clockCode, 
					    int[] array, int tag){
	// 0x48 is the first word; the second, 5 + length, counts the words after it, and the capacity
	// of length + 7 covers both.
	final int count = 0x48;
	final int filterOffset = 0x2;
	int length = array.length;
	// The local filterReg hides the field: the address written is baseReg + 2, which is 0xB42 with
	// the constructor's baseReg, not the field's 0xB41.
	int filterReg = baseReg + filterOffset;
	CmdStream command = new CmdStream(length+7);
	command.addCmd(count);
	command.addCmd(5 + length);
	command.addCmd(0x20);
	command.addCmd(clockCode);
	command.addCmd(length);
	for(int i=0; i<length; i++){
	    command.addCmd(array[i]);
	}
	command.addCmd(1);
	command.addCmd(filterReg);
	return command;
    }

    public Double getToleranceF(){
	return toleranceF;
    }
    
    public Double getToleranceE(){
	return toleranceE;
    }

    public Double getToleranceC(){
	return toleranceC;
    }

    /**
     * Returns the same object as getToleranceC.
     */
    public Double getToleranceAlt(){
	return toleranceC;
    }


    public Double getOffsetLevel(){
	return offsetLevel;
    }

    public String getHomoId(){
	return homoId;
    }
    
    public String[] getHomoIds(){
	return homoIds;
    }

    public double lookupScale(char sym){
	// 'b' gives 2.0, '2' gives 3.8 and any other character gives 1.29; the choice is also kept in
	// levelScale.
	switch(sym){
	case 'b':
	    levelScale = ratioLow;
	    break;
	case '2':
	    levelScale = ratioTop;
	    break;
	default:
	    levelScale = ratioHigh;
	    break;
	}
	return levelScale;
    }

    public void setFilterCode(char pitch){
	double base; 
	// 'b' or 'e' gives 51200, '5' gives 256000 and '2' gives 102400; filterStep splits that range
	// into 256 steps, e.g. 400 for '2'.
	switch(pitch){
	case 'b':
	case 'e':
	    base = maxRate;
	    break;
	case '5':
	    base = maxRate*5.0;
	    break;
	case '2':
	    base = maxRate*2.0;
	    break;
	default:
	    // An unknown character logs an ILLAUDIOFILTER error without throwing and leaves filterMax
	    // and filterStep at 0.0.
	    base = 0.0;
	    Object[] args = 
		{"RecvrHWCntrl",
		 String.valueOf(pitch), 
		 "'e'. 'b', '2' or '5'", 
		 new Date()};
	    // Loads the error class on first use and caches it in the static field.
	    MessageLog.addMessage(
		JpsgError.makeError
		(hwCntrlErrorClass != null ?
		 hwCntrlErrorClass :
		 (hwCntrlErrorClass = 
		  loadClass("galneLin.hwcntrl.HwCntrlError")),
		 PulseSequenceConsole.instance.currentValue(),
		 "ILLAUDIOFILTER",
		 args));
	}
	filterMax = base;
	filterStep = base/256.0;
    }

    
}
