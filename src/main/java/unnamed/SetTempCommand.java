package unnamed;

import java.util.Vector;

/**
 * Emits the "setTemp" code stream. The VT delay is registered as VT_DELAY at construction.
 */
public class SetTempCommand extends BaseConsoleInterface implements HwCntrlInterface
{
    public PulseSequenceConsole context = null;
    public TempControl tempTable = null;
    public AbstractVtControl tempSource = null;
    public Double delay = null;
    public Double offset = null;

    public SetTempCommand(PulseSequenceConsole context)
    {
	this.context = context;
	this.tempSource = context.getVtControl();
	this.tempTable = context.getTempControl();
	// With no VT control, delay and offset are 0.0 and genAcqCodes returns false.
	if (tempSource == null) {
	    delay = new Double(0.0);
	    offset = new Double(0.0);
	}
	else {
	    delay = tempSource.getMaxValue();
	    offset = tempSource.getMinValue();
	}
	((PulseSequenceConsole)context).defineVariable("VT_DELAY", delay);
    }

    /**
     * args holds, in order: the temperature table or single value, the setting, and the
     * sampling-experiment string. Returns false if either the VT control or the temperature table
     * is missing.
     */
    public boolean genAcqCodes(Object hwModule, Object args)
    {
	ConfigBlock insvtc = null;
	ConfigBlock insTin = null;

	// check for VT presence
    	if(tempSource == null)
	    return false;
	if(tempTable == null)
	    return false;

	// parameter assumed to be a elementary (single valued) or a reference to temperature table
	NumericVariable tempTableName = (NumericVariable)((Vector)args).elementAt(0);
	// Always a single value
	NumericVariable setting = (NumericVariable)((Vector)args).elementAt(1);
	StringVariable sampExpVtc = (StringVariable)((Vector)args).elementAt(2);

	// check if this is an array operation
	if(!tempTableName.hasDefaults()) {
	    // at this stage no element of the table is assumed to be assigned
	    // to the variable 
	    RtVarUpdater rtUpdater = new RtVarUpdater(tempTableName, tempTable);
	    // result is flushed to run time variable
	    rtUpdater.apply();
	    // and installed in real variable
	    tempTableName.setInitialValue(rtUpdater);
	}

	// set VTC parameter structure
	if(setting.getValueCount()>=1) {
	    // Only the first setting value is used. Extra values are reported and ignored.
	    insvtc = tempSource.buildVtcSetting(setting.getValue(0));
	    if(setting.getValueCount()>1) {
		System.out.println("setTemp: Cannot array vtc.");
	    }
	}
	else {
	    // With no value, a setting built from 0.0 is used and a warning is printed.
	    insvtc = tempSource.buildVtcSetting(new Double(0.0));
	    System.out.println("setTemp: Warning vtc nValues = " + setting.getValueCount());
	}

	// set temperature sampling experiment
	if(sampExpVtc.getValueCount()>=1) {
	    insTin = tempSource.buildTinSetting(sampExpVtc.getValue(0));
	    if(sampExpVtc.getValueCount()>1) {
		System.out.println("setTemp: Cannot array tin.");
	    }
	}
	else {
	    // With no value, the sampling experiment defaults to "n".
	    insTin = tempSource.buildTinSetting(new String("n"));
	    System.out.println("setTemp: Warning tin nValues = " + sampExpVtc.getValueCount());
	}

	// install parameters in the symbol table
	RuntimeVariable vtcVar = 
	    ((PulseSequenceConsole)context).symbolTable.declare(setting.getName(), insvtc);
	RuntimeVariable sampExpVar = 
	    ((PulseSequenceConsole)context).symbolTable.declare(sampExpVtc.getName(), insTin);

	RuntimeVariable pidVar = 
	    ((PulseSequenceConsole)context).symbolTable.declare(tempSource.getPid(), tempSource.buildPidSetting());
	
	// calculate measures for loading table value into device temp setting
	RuntimeVariable readout = null;
	CmdStream command = null;
	// A runtime-variable default is used by index. Any other default must be an RtTable, otherwise
	// the cast throws. In that case one slot is allocated to receive the table element.
	if(tempTableName.getDefault() instanceof RuntimeVariable) {
	    int tableIndex = ((RuntimeVariable)tempTableName.getDefault()).getOffset();
	    command = tempSource.buildSetIndexInstruction(pidVar.getOffset(),
							  tableIndex, 
							  vtcVar.getOffset(), 
							  sampExpVar.getOffset());
	}
	else {
	    // allocate slot for the tables first element
	    readout = ((PulseSequenceConsole)context).symbolTable.declare(tempTableName.getName(), 1);
	
	    int table = ((RtTable)tempTableName.getDefault()).getRefNumber();
	    int slots[] = ((PulseSequenceConsole)context).toSlotArray((tempTableName.getChildren()));
	    command = tempSource.buildTableLoadInstruction(pidVar.getOffset(),
							   table,
							   slots,
							   readout.getOffset(),
							   vtcVar.getOffset(),
							   sampExpVar.getOffset());
	}
	// emit code stream
	((CommandEmitter)context).codeGenerator.emit("setTemp",command);
	return true;
    }


    /* delay required by this command */
    public Double getDRT(Object dummy, Object dummy1)
    {
    	return delay;
    }
}
