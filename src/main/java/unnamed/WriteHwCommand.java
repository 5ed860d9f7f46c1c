/*
 * Emits a hardware word-write command through the console's direct channel. The constructor takes
 * the command delay from that channel and publishes it as APWORD_DELAY. genAcqCodes reads a type
 * flag, an address and a value from three arguments. It reports argument problems to the message
 * log and emits one "writeHw" command stream.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class WriteHwCommand extends BaseConsoleInterface
{
    public DirectChannel pulseSource = null;
    public PulseSequenceConsole context = null;
    public Double delay = null;
    public Double zeroValue = null;
    /**
     * Shared by all instances and loaded on first use by the ternary expressions in genAcqCodes.
     */
    public static Class consoleErrorClass;

    public WriteHwCommand(PulseSequenceConsole context)
    {
	this.context = context;
	this.pulseSource = context.directChannel;
	this.delay =pulseSource.getStateFive();
	this.zeroValue =  new Double(0.0);
	((PulseSequenceConsole)context).defineVariable("APWORD_DELAY", delay);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, so a lookup failure surfaces as an Error
     * rather than a checked exception.
     */
    public static Class classForName(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }
    public boolean genAcqCodes(Object hwModule, Object args)
    {
	if(pulseSource == null)
	    return false;

	// A wrong argument count is only logged; the three elements are still read below.
	if (((Vector) args).size() != 3) {
	    Object[] objects = { "WriteHw", new Integer(3), new Integer(((Vector) args).size()), new Date() };
	    MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), context.getPayload(), "WRNGNUMARGS", objects));
	}

	CmdStream cmd = null;
	// Element 0 is unboxed, so it must be a non-null Integer. Type 0 selects getCommand2, and any
	// other value selects getCommand3.
	int type = (Integer)((Vector)args).elementAt(0);
	NumericVariable variable = (NumericVariable)((Vector)args).elementAt(1);
	NumericVariable value = (NumericVariable)((Vector)args).elementAt(2);
	RuntimeVariable word = null;

	int variableValue = 0;
	// The address must hold exactly one value. If it is missing or arrayed, the error is logged
	// and address 0 is used.
	if(variable.getValueCount() == 1)
	    variableValue = variable.intValueAt(0);
	else {
	    Object[] objects = { "WriteHw: Invalid address. Address missing or arrayed.", new Date() };
	    MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), context.getPayload(), "STRINGMSG", objects));
	}

	// The value is passed by its runtime-variable offset, not by its numeric content.
	word = ((PulseSequenceConsole)context).resolveValue((SeqVariable)value);

	if (type == 0) {
	    cmd = pulseSource.getCommand2(variableValue, word.getOffset()); }
	else {
	    cmd = pulseSource.getCommand3(variableValue, word.getOffset()); }

	// emit code stream
	((CommandEmitter)context).codeGenerator.emit("writeHw", cmd);
	return true;
    }


    /* delay required by this command */
    public Double getDRT(Object dummy, Object dummy1)
    {
    	return delay;
    }
}
