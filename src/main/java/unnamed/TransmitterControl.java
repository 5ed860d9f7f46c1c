/*
 * Builds command streams and encoded value tables for one transmitter channel. A slot index picks
 * a 0x10-wide register block at 0xB90 + slot*0x10 and a five-bit group (control, rate, gain,
 * filter, decode) in a shared bit map, which the counter and trigger commands address. Mode
 * strings such as "w" or "sw" must pass isValidMode before encodeModeCode turns them into codes.
 * Phases, frequency offsets and attenuations become integer tables. Setters update the
 * amplifier-select and phase-flag bytes and return them shifted into the high byte. A static
 * counter names instances and, when no index is given, also chooses the slot.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class TransmitterControl 
    implements  ControlLimits, Controllable, HwCntrlInterface, PowerTable{

    /**
     * Incremented by every constructor; the value at construction numbers the instance names.
     */
    public static int instanceCount = 0;

    public String instanceName;

    // Limits
    public static final Double zeroValue = new Double(0.0);
    public static final Double fineTolerance = new Double(0.00000005);
    public static final Double zeroAlt = new Double(0.0);
    public static final Double fineAlt = new Double(0.00000005);
    /**
     * Taken from DacCommandBuilder.getLongDelay() once at class initialisation; doubleCoarse and
     * tripleCoarse are two and three times that value.
     */
    public static final Double coarseTolerance = 
	DacCommandBuilder.getLongDelay();
    public static final Double tolA = new Double(0.0000010);
    public static final Double coarseAlt = 
	DacCommandBuilder.getLongDelay();
    public static final Double tolB = new Double(0.0000010);
    public static final Double nullValue = new Double(0.0);
    public static final Double tinyTolerance = new Double(0.00000005);
    public static final Double doubleCoarse = 
	new Double(2.0*DacCommandBuilder.getLongDelay().doubleValue());
    public static final Double tolC = new Double(0.000001);
    public static final Double tripleCoarse = 
	new Double(3.0*DacCommandBuilder.getLongDelay().doubleValue());
    public static final Double tolD = new Double(0.000001);
    /**
     * 2,000,000, returned by getMaxFreq.
     */
    public static final Double maxFreq = new Double(2000000);
    public static final Double rateTolerance = 
	DacCommandBuilder.getLongDelay();
    public static final Double unityTolerance = 
	DacCommandBuilder.getLongDelay();

    public int regBase;
    public double phaseAccum;
    public int ctrlBit;
    public int rateBit;
    public int gainBit;
    public int filterBit;
    public int decodeBit;
    /**
     * mixMask and mixMaskAlt both cover this slot's filter and decode bits.
     */
    public int mixMask;
    public int mixMaskAlt;
    //  Amplifier Command stuff
    public int index;
    /**
     * Low nibble holds the amplifier channel (setAmpChannel) and high nibble the brick
     * (selectAmpBrick).
     */
    public int ampSelect = 0x0;
    /**
     * Only bit 7 is driven, by setPowerFlag.
     */
    public int phaseFlags;
    public String[] regNames;
    public String hslRegName;
    public String decMixName;
    /**
     * Read by encodeDmmBooleans and set by setAmpEnabled.
     */
    public boolean ampEnabled = false;
    /**
     * Cached error class, loaded on the first invalid mode string.
     */
    public static Class errorClass = null;

    public TransmitterControl(){
	instanceCount++;
	instanceName = 
	    new String("xmtrCntrl_" + instanceCount);
	hslRegName = 
	    new String("xmtrHslAtgReg" + instanceCount);
	decMixName = 
	    new String("xmtrDecHiLoMix" + instanceCount);
	// The slot is instanceCount - 1, so the n-th instance after a reset takes slot n-1. Slot 1
	// gives regBase 0xBA0, ctrlBit 0x20, rateBit 0x40, gainBit 0x80, filterBit 0x100, decodeBit
	// 0x200 and mixMask 0x300.
	regBase = 0xB90 + (instanceCount-1)*0x10;
	ctrlBit = 0x1 << ((instanceCount-1)*0x5);
	rateBit = 0x1 << ((instanceCount-1)*0x5 + 0x1);
	gainBit = 0x1 << ((instanceCount-1)*0x5 + 0x2);
	filterBit = 0x1 << ((instanceCount-1)*0x5 + 0x3);
	decodeBit = 0x1 << ((instanceCount-1)*0x5 + 0x4);
	mixMask = 0x3 << ((instanceCount-1)*0x5 + 0x3);
	mixMaskAlt = 0x3 << ((instanceCount-1)*0x5 + 0x3);
	phaseAccum = 0.0;
	index = instanceCount-1;
	// The amplifier channel is slot + 1, stored in the low nibble of ampSelect.
	setAmpChannel(index);
    }

    /**
     * The slot comes from ndx while the names still use the running instanceCount, so the two can
     * differ; only this constructor fills regNames.
     */
    public TransmitterControl(int ndx){
	instanceCount++;
	instanceName = 
	    new String("xmtrCntrl_" + instanceCount);
	hslRegName = 
	    new String("xmtrHslAtgReg" + instanceCount);
	decMixName = 
	    new String("xmtrDecHiLoMix" + instanceCount);
	regNames = new String[2];
	regNames[0] = hslRegName;
	regNames[1] = decMixName;
	regBase = 0xB90 + ndx*0x10;
	ctrlBit = 0x1 << (ndx*0x5);
	rateBit = 0x1 << (ndx*0x5 + 0x1);
	gainBit = 0x1 << (ndx*0x5 + 0x2);
	filterBit = 0x1 << (ndx*0x5 + 0x3);
	decodeBit = 0x1 << (ndx*0x5 + 0x4);
	mixMask = 0x3 << (ndx*0x5 + 0x3);
	mixMaskAlt = 0x3 << (ndx*0x5 + 0x3);
	phaseAccum = 0.0;
	index = ndx;
	setAmpChannel(index);	
    }

    /**
     * The name is prototypeName followed by the count; hslRegName, decMixName and regNames stay
     * null here.
     */
    public TransmitterControl(String prototypeName, int ndx){
	instanceCount++;
	instanceName = 
	    new String(prototypeName + instanceCount);
	regBase = 0xB90 + ndx*0x10;
	ctrlBit = 0x1 << (ndx*0x5);
	rateBit = 0x1 << (ndx*0x5 + 0x1);
	gainBit = 0x1 << (ndx*0x5 + 0x2);
	filterBit = 0x1 << (ndx*0x5 + 0x3);
	decodeBit = 0x1 << (ndx*0x5 + 0x4);
	mixMask = 0x3 << (ndx*0x5 + 0x3);
	mixMaskAlt = 0x3 << (ndx*0x5 + 0x3);
	index = ndx;
	phaseAccum = 0.0;
	setAmpChannel(index);
    }

    public static void resetInstanceCount(){
	// Restarts numbering at 0, and with it slot allocation for the no-argument constructor.
	instanceCount = 0;
    }

    public CmdStream buildModeCommand(boolean setting){
	CmdStream command;
	// The flag is inverted: setting true triggers ctrlBit with false, and setting false triggers
	// it with true.
	if(setting){
	    command = DacCommandBuilder.triggerCommand(ctrlBit,false);
	}
	else{
	    command = DacCommandBuilder.triggerCommand(ctrlBit,true);
	}
	return command;
    }

    public static Class loadClass(String name){
	Class c = null;
	try{
	    c = Class.forName(name);
	}
	catch(ClassNotFoundException e){
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return c;
    }

    /**
     * buildWriteCtrl, buildModeOffCommand and buildCtrlAlt all trigger rateBit with the flag
     * passed unchanged.
     */
    public CmdStream buildWriteCtrl(boolean on){
	return DacCommandBuilder.triggerCommand(rateBit,on);
    }


    /**
     * Bits 0-2 hold the mode symbol, bit 3 is set when not in quadrature, and bit 7 marks a valid
     * output; e.g. 'w' without quadrature gives 0x4|0x8|0x80 = 0x8C.
     */
    private int encodeModeCode(char modeSymbol, boolean quadrature){
	int outputCode = 0x0;
	boolean invalidOutput = false;
	// Set output code
	switch(modeSymbol){
	case 'R':
	case 'r':
	    outputCode |= 0x1;
	    break;
	case 'C':
	case 'c':
	case 'P':
	case 'p':
	    outputCode |= 0x0;
	    break;
	case 'M':
	case 'm':
	    outputCode |= 0x6;
	    break;
	case 'F':
	case 'f':
	    outputCode |= 0x2;
	    break;
	case 'W':
	case 'w':
	    outputCode |= 0x4;
	    break;
	case 'G':
	case 'g':
	    outputCode |= 0x5;
	    break;
	case 'U':
	case 'u':
	    outputCode |= 0x3;
	    break;
	case 'X':
	case 'x':
	    outputCode |= 0x7;
	    break;
	case 'O':
	case 'o':
	    // 'O' yields 0, or 0x8 without quadrature, because bit 7 is left off.
	    outputCode = 0;
	    invalidOutput = true;
	    break;
	default:
	    // -1 has every bit set, so the ORs below leave it at -1.
	    outputCode = -1;
	    break;
	}
	if(!quadrature){
	    outputCode |= 0x8;
	}
	if(!invalidOutput){
	    outputCode |= 0x80;
	}
	return outputCode;
    }

    public int setAmpChannel(int bitMap){
	// Keeps the brick nibble and puts (bitMap+1) & 0xF in the channel nibble; slot 0 gives 0x01
	// and returns 0x100, while 15 wraps to channel 0.
	ampSelect = (ampSelect & 0xF0) | (((bitMap+1) & 0xF));
	return (ampSelect << 8);
    }

    public int computeModeBits(boolean preamp, 
			       boolean eightBit, 
			       boolean amp2Connected){
	int modeBits;
	// eightBit is read only with preamp and amp2Connected only without it; e.g. preamp without
	// eightBit returns 0xA000.
	if(preamp){
	    if(!eightBit){
		modeBits = 0xA0;
	    }
	    else{
		modeBits = 0x40;
	    }
	}
	else{
	    if(amp2Connected){
		modeBits = 0xC0;
	    }
	    else{
		modeBits = 0x60;
	    }
	}
	return (modeBits << 8);
    }

    public int selectAmpBrick(int brickId){
	// Bricks 1-4 go to the high nibble and the channel nibble is kept; any other id prints a
	// message and clears the brick nibble.
	int channelSelect = ampSelect & 0xF;
	switch(brickId){
	case 1:
	    ampSelect = channelSelect | 0x10;
	    break;
	case 2:
	    ampSelect = channelSelect | 0x20;
	    break;
	case 3:
	    ampSelect = channelSelect | 0x30;
	    break;
	case 4:
	    ampSelect = channelSelect | 0x40;
	    break;
	default:
	    System.out.println(brickId + " is an invalid Amp Brick selection."); 
	    ampSelect = channelSelect;
	    break;
	}
	return (ampSelect << 8);
    }

    public int setPowerFlag(double pcidac){
	// Sets or clears only bit 7 and leaves the other phaseFlags bits alone; in the returned value
	// that bit is at 0x8000.
	if(pcidac > 150000000){
	    phaseFlags |= 0x80;
	}
	else{
	    phaseFlags &= ~0x80;
	}
	return (phaseFlags << 8);
    }

    public ScaledIntArray encodePhase(double phase){
	ScaledIntArray phaseCodes =
	    new ScaledIntArray("encodephs", 1, 1);
	// The code is in hundredths of a degree, truncated toward zero and wrapped into 0..35999:
	// -90.0 gives -9000 → 27000, and 450.0 gives 45000 → 9000.
	int phaseCode = (int)(phase * 100);
	while(phaseCode < 0){
	    phaseCode += 36000;
	}
	phaseCodes.addValue(phaseCode%36000);
	return phaseCodes;
    }

    public ScaledIntArray encodePhases(Vector phases){
	int size = phases.size();
	ScaledIntArray phaseCodes =
	    new ScaledIntArray("encodephs", size, 1);
	for(int i=0; i<size; i++){
	    int phaseCode = (int)(((Double)phases.elementAt(i)).doubleValue() * 100);
	    while(phaseCode < 0){
		phaseCode += 36000;
	    }
	    phaseCodes.addValue(phaseCode%36000);
	}
	return phaseCodes;
    }
    
    public ScaledIntArray buildCattenVal(int toneIndex, double value){
	return encodeFatten(value);
    }	
    
    public ScaledIntArray buildCatten(int toneIndex, 
				      int[] table){
	return encodeFattenArray(table);
    }
    	
    public ScaledIntArray encodeDmf(double value){
	ScaledIntArray encoded = new ScaledIntArray("encodedmf", 1, 1);
	// Scales by 2^20/5,000,000 and rounds, then stores the low three bytes in reverse order in
	// bits 8-31, leaving bits 0-7 zero. 1000 gives 209.7152 → 210 = 0xD2 → 0xD2000000, negative as
	// an int; 5000000 gives 0x100000 → 0x1000. Bits above 23 are dropped.
	double offset4FMF = (value * 1048576.0/5000000.0);
	// phaseAccum keeps the unrounded scaled value.
	phaseAccum = offset4FMF;
	int roundedValue = (int)(offset4FMF + 0.5);
	int result = (((roundedValue >> 16) & 0xFF) << 8) |
	    ((((roundedValue >> 8) & 0xFF) << 16)) |
	    (((roundedValue & 0xFF)) << 24);   
	encoded.addValue(result);   
	return encoded; 
    }
    public ScaledIntArray encodeDmfs(Vector values){
	int size = values.size();
	ScaledIntArray encoded = new ScaledIntArray("encodedmf", size, 1);
	int roundedValue;
	int result = 0;
	for(int i=0; i<size; i++){
	    double offset4FMF = (((Double)values.elementAt(i)).doubleValue() * 1048576.0/5000000.0);
	    // After the loop, phaseAccum holds the last element's unrounded value.
	    phaseAccum = offset4FMF;
	    roundedValue = (int)(offset4FMF + 0.5);
	    result = (((roundedValue >> 16) & 0xFF) << 8) |
		((((roundedValue >> 8) & 0xFF) << 16)) |
		(((roundedValue & 0xFF)) << 24);   
	    encoded.addValue(result);   	    	    	
    	}    
	return encoded; 
    }
    
    public ScaledIntArray encodeDmmBooleans(Vector values){
	int size = values.size();
	ScaledIntArray modes = 
	    new ScaledIntArray("encodedmmboolean",size,1);
	for(int i = 0; i<size; i++){	
	    int mode = 0x0;
	    // Yields 0 only for an invalid mode while ampEnabled is true, otherwise 1; nothing is
	    // logged or thrown here.
	    if (!isValidMode((String)values.get(i)) && ampEnabled)
		mode = 0x0;
	    else 
		mode = 0x1;
	    modes.addValue(mode);	    	    	
	}
	return modes;    	    
    }	
	
    
    public ScaledIntArray encodeDmm(String value){
	boolean quad = false;
	ScaledIntArray modeCodes =
	    new ScaledIntArray("encodedmm", 1, 1);
	int mode;
	int length = value.length();
	// An invalid string is logged as ILLXMTRDMM and then ProcessingException is thrown, so no
	// table is returned.
	if(!isValidMode(value)){
	    Object[] objarray = {value, new Date()};
	    MessageLog.addMessage(
		JpsgError.makeError(errorClass != null ? errorClass : 
				    (errorClass = loadClass("galneLin.hwcntrl.HwCntrlError")), 
				    PulseSequenceConsole.instance.currentValue(),
				    "ILLXMTRDMM",
				    objarray));
	    throw new ProcessingException("XmtrHWCntrl");
	}		
	char modeSymbol = 0x0;
	modeSymbol = value.charAt(length - 1);
	// After validation, only a two-character string starting with 's' selects quadrature; the last
	// character is always the mode symbol.
	if(length > 1 && 
	   value.charAt(0) == 's'){
	    quad = true;
	}
	else{
	    quad = false;
	}
	mode = encodeModeCode(modeSymbol, quad);
	// Quadrature codes get 0x800 ORed in, while others repeat the code in both bytes: "sw" gives
	// 0x84|0x800 = 0x884, and "w" gives 0x8C8C.
	if(quad){
	    modeCodes.addValue(mode | 0x800);
	}
	else{
	    modeCodes.addValue((mode << 8) | mode);
	}	
	return modeCodes;
    }
	
    /**
     * Applies encodeDmm's validation and encoding to each String element; the first invalid
     * element aborts the whole table.
     */
    public ScaledIntArray encodeDmms(Vector v){
	boolean quad = false;
	int commandIndex = regBase + 11;	
	int size = v.size();
	ScaledIntArray modeCodes =
	    new ScaledIntArray("encodedmm", size, 1);
	int mode = 0x0;
	for(int i=0; i<size; i++){
	    String modeString = 
		(String)v.elementAt(i);    
	    if(!isValidMode(modeString)){
		Object[] objarray = {modeString,new Date()}; 
		MessageLog.addMessage(
		    JpsgError.makeError(errorClass != null ? errorClass : 
					(errorClass = loadClass("galneLin.hwcntrl.HwCntrlError")),
					PulseSequenceConsole.instance.currentValue(),
					"ILLXMTRDMM",
					objarray));
		throw new ProcessingException("XmtrHWCntrl");
	    }
	    int length = modeString.length();
	    char modeSymbol = modeString.charAt(length - 1);	    
	    if(length > 1 &&
	       modeString.charAt(0) == 's'){
		quad = true;
	    }
	    else{
		quad = false;
	    }
	    mode = encodeModeCode(modeSymbol, quad);
	    if(quad){
		modeCodes.addValue(mode | 0x800);
	    }
	    else{
		modeCodes.addValue((mode << 8) | mode);
	    }
	}
	return modeCodes;	    
    }

	
	
  
    public ScaledIntArray encodeFatten(double value){
	ScaledIntArray atten = 
	    new ScaledIntArray("Fatten", 1);
	int attenCode = (int)value;
	// Truncated to int and reduced to its low 16 bits: 70000 gives 4464, and -1 gives 0xFFFF.
	attenCode &= 0xFFFF;
	atten.addValue(attenCode);
	return atten;
    }
    
    public ScaledIntArray encodeFattenArray(int[] values){
	int length = values.length;
	ScaledIntArray atten = 
	    new ScaledIntArray("Fatten", length, 1);
	for(int i=0; i<length; i++){
	    // Same 16-bit masking, applied to each element.
	    int attenCode = values[i];
	    attenCode &= 0xFFFF;
	    atten.addValue(attenCode);	    
	}
	return atten;	
    }

    public CmdStream buildSetPhaseCommand(int value){
	// Opcode 0x1D is followed by a count of 4 for the words 0x20, value, the channel index and the
	// register regBase + 4.
	final int len = 6;
	final int command = 0x1D;
	int phaseOffset = (regBase + 0x4);
	CmdStream phaseCommand = new CmdStream(len);
	phaseCommand.addCmd(command);
	phaseCommand.addCmd(0x04);
	phaseCommand.addCmd(0x20);
	phaseCommand.addCmd(value);
	phaseCommand.addCmd(index);
	phaseCommand.addCmd(phaseOffset);
	return phaseCommand;
    }

    public final CmdStream buildStatusCommand(int value){
	// Addition binds tighter than |, so this is (regBase + 8) | 0x2000; the counter bit 0x1000 is
	// added in the call.
	int statusOffset = (regBase + 0x8 | 0x2000); 
	// Set Counter bit (0x1000);
	return DacCommandBuilder.
	    loadTableOffsetCommand(statusOffset|0x1000,
				   value, 3);
    }


    public CmdStream buildFreqCommand(int tag){
	// The frequency register is regBase + 0xB, sent with the counter bit; the last argument is 2
	// here and 3 in the status command.
	final int freqOffset = (regBase + 0xB);
	return DacCommandBuilder.
	    loadTableOffsetCommand(freqOffset|0x1000,
				   tag, 2);
    }

    // Set Counter Commands


    public CmdStream buildReadCommand(int tag){
	// Masking with 0x0FFF means no counter bit reaches setCounterCommand.
	final int readReg = (regBase + 0x6);
	return DacCommandBuilder.
	    setCounterCommand(readReg & 0x0FFF, tag); 
    }


    /**
     * Counter commands address regBase + 2 here, regBase + 0 in buildRegCommand and regBase + 1 in
     * buildAltCommand.
     */
    public CmdStream buildSetCommand(int value){
	// Add Counter Bit Mask (0x1000)
	int counter = regBase + 0x2;
	return DacCommandBuilder.setCounterCommand(counter|0x1000, value);
    }

    public final CmdStream buildRegCommand(int value){ 
	// Add Counter Bit Mask (0x1000)
	int counter = regBase;
	return DacCommandBuilder.setCounterCommand(counter|0x1000, value);
    }


    public CmdStream buildAltCommand(int value){
	// Add Counter Bit Mask (0x1000)
	int counter = (regBase + 1);
	return DacCommandBuilder.setCounterCommand(counter|0x1000, value);
    }

    public CmdStream buildToggleCommand(int tag, boolean polarity){
	final int len = 6;
	final int offset = (regBase + 0x4);
	CmdStream loadCommand = new CmdStream(len); 
	// Opcode 58 for true and 57 for false, followed by a count of 4 for 0x20, tag, the channel
	// index and regBase + 4.
	if(polarity){
	    loadCommand.addCmd(58);
	}
	else{
	    loadCommand.addCmd(57);
	}
	loadCommand.addCmd(0x04);
	loadCommand.addCmd(0x20);
	loadCommand.addCmd(tag);
	loadCommand.addCmd(index);
	loadCommand.addCmd(offset);
	return loadCommand;
    }
    



    /**
     * Both read methods delegate to buildReadCommand, which addresses regBase + 6.
     */
    public CmdStream getStatusCmd(int tag){
	return buildReadCommand(tag);
    }	    	

    
    public CmdStream getChannelCmd(int tag, int target){
	return buildReadCommand(tag);
    }
    
    public CmdStream buildWriteArrayCommand(int clockCode, 
					    int[] array, int tag){
	
	// Masked to 12 bits before 0x2000 and the counter bit are ORed in; this is the same address as
	// buildStatusCommand while regBase + 8 stays below 0x1000.
	int statusOffset = ((regBase + 0x8) & 0x0FFF | 0x2000); 
	// Set Counter bit (0x1000);
	return DacCommandBuilder.
	    loadTableOffsetArrayCommand(statusOffset|0x1000,
				   clockCode, array, tag, 3);    	
    }
    
    public CmdStream buildReadArrayCommand(int clockCode, 
					    int[] array, int tag){
	
	// Same address as buildFreqCommand while regBase + 0xB stays below 0x1000.
	final int freqOffset = ((regBase + 0xB) & 0x0FFF);
	return DacCommandBuilder.
	    loadTableOffsetArrayCommand(freqOffset|0x1000,
				   clockCode, array, tag, 2);    	
    }
    
    
    public CmdStream buildArrayToggleCommand(int tag, 
					    int[] array, int toggleCode, boolean polarity){
	final int offset = (regBase + 0x4);
	int length = array.length;
	CmdStream loadCommand = new CmdStream(length+7); 
	// 56 for true and 55 for false; the second word, length + 5, counts the words after it, so
	// with the header the stream has length + 7 words.
	if(polarity){
	    loadCommand.addCmd(56);
	}
	else{
	    loadCommand.addCmd(55);
	}
	loadCommand.addCmd(length + 0x5);
	loadCommand.addCmd(0x20);
	loadCommand.addCmd(tag);
	loadCommand.addCmd(length);
	for(int i=0; i<length; i++){
	    loadCommand.addCmd(array[i]);
	}
	loadCommand.addCmd(index);
	loadCommand.addCmd(offset);
	return loadCommand;
    }
    
    
    
    public CmdStream getBlockCmd(int tag, int[] array, int clockCode, int offset){    
	
	return buildArrayDefaultCommand(tag,array, clockCode);
    }
    
    
    /**
     * Addresses regBase + 6 masked to 12 bits, without the counter bit.
     */
    public CmdStream buildArrayDefaultCommand(int tag, int[] array, int offset){
	return DacCommandBuilder.
	    loadTableCommand((regBase + 
			       0x6) & 0x0FFF, tag, array, offset);	
    }
   
    public String getHslRegName(){
	// Returns a new copy on each call.
	return
	    new String(hslRegName);
    }	    
    
    /**
     * getToleranceHigh, getToleranceLow, getToleranceMid and both mode-value getters all return
     * 0.0.
     */
    public Double getToleranceHigh(){
	return zeroAlt;
    }

    public Double getToleranceLow(){
	return zeroValue;
    }

    public Object getModeValue(Boolean panelOpen){
	return zeroValue;
    }
    
    /**
     * Getter and field names differ: getRatioHigh returns tolD (1e-6), getRatioMid returns
     * tripleCoarse, getTolB returns doubleCoarse and getTolD returns rateTolerance.
     */
    public Double getRatioHigh(){
	return tolD;
    }

    public Double getRatioMid(){
	return tripleCoarse;
    }

    public Double getTolC(){
	return tolC;
    }

    public Double getTolB(){
	return doubleCoarse;
    }

    public Double getTolD(){
	return rateTolerance;
    }

    public Double getToleranceMid(){
	return zeroValue;
    }

    public String getDecMixName(){
	return
	    new String(decMixName);
    }




    public Double getZeroTolLow(){
	return nullValue;
    }

    public Double getFineTolA(){
	return tolB;
    }

    /**
     * The decoupler mixer setting for a frequency in Hz: frequencies up to 10 MHz take the low
     * (decode) mixer, higher ones the high (filter) mixer.
     */
    public int getRangeValue(double hz){
	// For slot 0 these are decodeBit 0x10 and filterBit 0x8.
	if(hz <= 10.0e6){
	    return decodeBit;
	}
	return filterBit;
    }

    public Double getFineTolB(){
	return coarseAlt;
    }

    public double getMaxLevel(){
	// 0xFFF is 4095.
	return 0xFFF;
    }

    public Double getUnityTol(){
	return unityTolerance;
    }

    public Double getMaxFreq(){
	return maxFreq;
    }

    public Double getLowerBound(){
	return tolA;
    }

    public Double getUpperBound(){
	return coarseTolerance;
    }

    public Double getTolAAlt(){
	return tolA;
    }

    public Double getTolBAlt(){
	return coarseTolerance;
    }

    public String[] getRegNames(){
	return regNames;
    }

    public Object getAltModeValue(Boolean panelOpen){
	return zeroValue;
    }

    public CmdStream buildModeOffCommand(boolean tag){
	return DacCommandBuilder.triggerCommand(rateBit, tag);
    }

    public void setAmpEnabled(boolean ampPresent){
	ampEnabled = ampPresent;
    }

    public boolean isValidMode(String aMode){
	// Only length 1 or 2 is accepted, and the length is checked before modeLabel, so an empty
	// string never reaches charAt(-1). The last character must be known to modeLabel, and a
	// two-character mode must start with 's': "w" and "sw" pass, while "xw", "o" and "swm" fail.
	boolean theMode = true;
	int length = aMode.length();
	if(length > 0 && length < 3){
	    if((modeLabel(aMode)).equalsIgnoreCase("Unknown")){
		theMode = false;
	    }
	    else if(aMode.length() == 2 &&
		    aMode.charAt(0) != 's'){   
		theMode = false;
	    }
	}
	else{
	    theMode = false;
	}
	return theMode;
    }

    public CmdStream buildCtrlAlt(boolean tag){
	return DacCommandBuilder.triggerCommand(rateBit, tag);
    }

    public String modeLabel(String mode){
	String result = null;
	// Only the last character is read, in either case; 'p' and 'o', which encodeModeCode also
	// handles, map to "Unknown".
	switch(mode.charAt(mode.length() - 1)){
	case 'C':
	case 'c':
	    result = "CW";
	    break;
	case 'R':
	case 'r':
	    result = "Rectangle";	    
	    break;
	case 'M':
	case 'm':
	    result = "MLEV16";
	    break;
	case 'F':
	case 'f':
	    result = "FM";
	    break;
	case 'W':
	case 'w':
	    result = "WALTZ";
	    break;
	case 'G':
	case 'g':
	    result = "GARP";
	    break;
	case 'U':
	case 'u':
	    result = "External";
	    break;
	case 'X':
	case 'x':
	    result = "XYZ32";
	    break;
	default:
	    result = "Unknown";
	    break;
	}
	return result;
    }


    public double modeScale(String aMode){	
	double result = 1.0;
	// Only the last character counts: 'r' gives 0.25, 'g' gives 45.0 and anything else gives 1.0,
	// with no validity check.
	switch(aMode.charAt(aMode.length() - 1)){
	case 'R':
	case 'r':
	    result = 0.25;
	    break;
	case 'G':
	case 'g':
	    result = 45.0;
	    break;
	default:
	    break;
	}
	return result;
    }  
}
