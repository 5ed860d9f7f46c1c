/*
 * Builds the autoshim hardware command for a pulse sequence. The constructor reads the console's
 * autoshim settings and publishes their maximum as AUTOSHIM_DELAY. genAcqCodes then resolves the
 * eight argument variables to symbol-table offsets, declaring any that are missing. It picks an
 * execution mode and method table, and emits a fixed 15-word command under the "autoshim" label.
 * getDRT reports the stored delay.
 */
package unnamed;

import java.util.Vector;

public class AutoShimCommand extends BaseConsoleInterface implements HwCntrlInterface
{
    public PulseSequenceConsole context = null;
    /**
     * Null when the console has no autoshim settings; genAcqCodes then emits nothing and returns
     * false.
     */
    public AutoShimControl shimParams = null;
    public Double shimDelay = null;
    public Double shimOffset = null;

    /**
     * Without settings, delay and offset both fall back to 0.0, so AUTOSHIM_DELAY is still
     * defined.
     */
    public AutoShimCommand(PulseSequenceConsole context)
    {
	this.context = context;
	this.shimParams = context.getAutoShim();
	if (shimParams == null) {
	    shimDelay = new Double(0.0);
	    shimOffset = new Double(0.0);
	}
	else {
	    shimDelay = shimParams.getMaxValue();
	    shimOffset = shimParams.getMinValue();
	}
	((PulseSequenceConsole)context).defineVariable("AUTOSHIM_DELAY", shimDelay);
    }

    /**
     * Expects agrs to be a Vector of at least eight elements in this order: message string,
     * execution string, time-slice count, code, then from/delta pairs for two axes. A wrong type
     * at any position fails with a ClassCastException.
     */
    public boolean genAcqCodes(Object hwModule, Object agrs)
    {
	CmdStream command = null;

	if(shimParams == null)
	    return false;

	// read parameters from vector of arguments
	StringVariable msgs = (StringVariable)((Vector)agrs).elementAt(0);
	StringVariable executionS = (StringVariable)((Vector)agrs).elementAt(1);
	IntVariable timeSlices = (IntVariable)((Vector)agrs).elementAt(2);
	NumericVariable code = (NumericVariable)((Vector)agrs).elementAt(3);
	SeqVariable from1 = (SeqVariable)((Vector)agrs).elementAt(4);
	SeqVariable delta1 = (SeqVariable)((Vector)agrs).elementAt(5);
	SeqVariable from2 = (SeqVariable)((Vector)agrs).elementAt(6);
	SeqVariable delta2 = (SeqVariable)((Vector)agrs).elementAt(7);

	// add missing variables to symbol table
	int timeSlicesPtr =
	    ((PulseSequenceConsole)context).symbolTable.indexOf(timeSlices.getName());
	// A missing time-slice count is defined with fixed arguments 1 and 0. The from/delta variables
	// below are declared with their first value, encoded by the console's write encoder.
	if(timeSlicesPtr < 0)
	    timeSlicesPtr = ((PulseSequenceConsole)context).symbolTable
		.define(timeSlices.getName(), 1, 0).getOffset();

	int from1Ptr =
	    ((PulseSequenceConsole)context).symbolTable.indexOf(from1.getName());
	if(from1Ptr < 0)
	    from1Ptr = ((PulseSequenceConsole)context).symbolTable
		.declare(from1.getName(), 
			 ((CommandEmitter)context).writeEncoder.
			 fromObject(from1.getValue(0))).getOffset();

	int delta1Ptr =
	    ((PulseSequenceConsole)context).symbolTable.indexOf(delta1.getName());
	if(delta1Ptr < 0)
	    delta1Ptr = ((PulseSequenceConsole)context).symbolTable
		.declare(delta1.getName(), 
			 ((CommandEmitter)context).writeEncoder.
			 fromObject(delta1.getValue(0))).getOffset();

	int from2Ptr =
	    ((PulseSequenceConsole)context).symbolTable.indexOf(from2.getName());
	if(from2Ptr < 0)
	    from2Ptr = ((PulseSequenceConsole)context).symbolTable
		.declare(from2.getName(), 
			 ((CommandEmitter)context).writeEncoder.
			 fromObject(from2.getValue(0))).getOffset();

	int delta2Ptr =
	    ((PulseSequenceConsole)context).symbolTable.indexOf(delta2.getName());
	if(delta2Ptr < 0)
	    delta2Ptr = ((PulseSequenceConsole)context).symbolTable
		.declare(delta2.getName(), 
			 ((CommandEmitter)context).writeEncoder.
			 fromObject(delta2.getValue(0))).getOffset();


	// parameters arguments
	int dpPtr = ((PulseSequenceConsole)context).symbolTable.indexOf("dp");
	int banksInitialValue = 
	    ((PulseSequenceConsole)context).channelBanks.getFirstBank();
    	int freqTableIndex = 
	    ((PulseSequenceConsole)context).channelBanks.getSecondBank();
	// Both the table start and its length are keyed by the first message value, so they describe
	// the same table.
	int timeTableIndex = 
	    shimParams.indexOf((String)msgs.getValue(0));
	int tableSize = 
	    shimParams.countOf((String)msgs.getValue(0));
	int outMethodCode= 0;
	
	int codeIndex = ((PulseSequenceConsole)context).symbolTable.indexOf(code.getName());

	// choose proper execution code
	int executionType = 0;
	// When lookup is not positive, executionType and outMethodCode both stay 0. When it is
	// positive, both codeIndex branches make the same choice: a positive state-two value selects
	// the alternate command as "quickmethodstr", otherwise state one selects the base command as
	// "outmethodstr".
	if (shimParams.lookup(executionS) > 0) {
	    if(codeIndex > 0) {
		executionType = shimParams.getStateTwo();
		if(executionType > 0) {
		    ScaledIntArray method = shimParams.getAlternateCommand();
		    outMethodCode =
			((PulseSequenceConsole)context).symbolTable.declare("quickmethodstr", method).getOffset();
		}
		else {
		    executionType = shimParams.getStateOne();
		    ScaledIntArray method = shimParams.getBaseCommand();
		    outMethodCode =
			((PulseSequenceConsole)context).symbolTable.declare("outmethodstr", method).getOffset();    
		}
	    }
	    else {
		executionType = shimParams.getStateTwo();
		if(executionType > 0) {
		    ScaledIntArray method = shimParams.getAlternateCommand(); 
		    outMethodCode =
			((PulseSequenceConsole)context).symbolTable.declare("quickmethodstr", method).getOffset();
		}
		else {
		    executionType = shimParams.getStateOne();
		    ScaledIntArray method = shimParams.getBaseCommand();
		    outMethodCode =
			((PulseSequenceConsole)context).symbolTable.declare("outmethodstr", method).getOffset();
		}
	    }
	}

	// The code variable is declared only after the mode choice, so the branch above sees the index
	// as it was before this declaration.
	if(codeIndex < 0)
	    codeIndex = ((PulseSequenceConsole)context).symbolTable
		.declare(code.getName(), 
			 ((CommandEmitter)context).writeEncoder.
			 fromObject(code.getValue(0))).getOffset(); 
	// generate CmdStream

	command = new CmdStream(15);
	// command code followed by the number of arguments
	command.addCmd(425);
	// 13 matches the count of addCmd calls that follow, from tableSize through outMethodCode.
	command.addCmd(13);
	// Words are positional and follow the argument order, so keep this order.
	command.addCmd(tableSize);
	command.addCmd(timeTableIndex);
	command.addCmd(executionType);
	command.addCmd(timeSlicesPtr);
	command.addCmd(codeIndex);
	command.addCmd(from1Ptr);
	command.addCmd(delta1Ptr);
	command.addCmd(from2Ptr);
	command.addCmd(delta2Ptr);
	command.addCmd(dpPtr);
	command.addCmd(banksInitialValue);
	command.addCmd(freqTableIndex);
	command.addCmd(outMethodCode);
	
	// place code on command stack
	((CommandEmitter)context).codeGenerator.emit("autoshim",command);
	return true;
    }


    /* delay required by this command */
    public Double getDRT(Object dummy, Object dummy1)
    {
	// Ignores both arguments and returns the delay chosen in the constructor.
	return shimDelay;
    }
}
