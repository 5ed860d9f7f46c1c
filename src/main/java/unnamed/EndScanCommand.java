/*
 * Emits the end-of-scan sequence for the receiver at item 0 of the context. The constructor caches
 * that receiver and registers ENDSCAN_DELAY from its frequency threshold, which getDRT returns for
 * every call. genAcqCodes ignores its target and uses the cached receiver. It resolves five
 * numeric arguments to runtime variables and passes their offsets, together with the "zero" and
 * "activercvrs" symbol indices, to endScan.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class EndScanCommand extends BaseConsoleInterface {
    public ControlContext	context;
    public Double	scanDelay;
    public RcvrChannel	scan;
    public Double	zero;
    public static Class consoleErrorClass;

    public EndScanCommand (ControlContext context) {
    	this.context = context;
        scan = (RcvrChannel) this.context.getItemAt (0);
        scanDelay = scan.getFreqThreshold ();
        context.defineVariable ("ENDSCAN_DELAY",  scanDelay);
	zero = new Double(0.0);
    }

    public static Class classForName (String name) {
        try {
            return Class.forName (name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }

    /**
     * args must be a Vector of exactly five NumericVariables; any other count logs a message and
     * aborts before the context state changes.
     */
    public boolean genAcqCodes (Object target, Object args)  {
        Vector	endArgList = (Vector) args;
        SeqVariable ats,ake,lcct,ecct,upct;
        RuntimeVariable  iats,iake,ilcct,iecct,iupct;
        int indexZero,indexReg;
        if (endArgList.size() != 5) {
            Object[] filler = new Object[2];
            filler[0] = "EndScan: Invalid number of arguments = ".concat(Integer.toString(endArgList.size()));
            filler[1] = new Date();
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                    context.currentValue(),
                    "STRINGMSGE", filler));
            throw new AbortException("ConEndScan");
        }
	// The context is disabled only after the argument count passes. Later code that checks enabled
	// state, such as the acquire command's channel setup, then skips its channel programming.
	context.setEnabled(false);
	ats = (NumericVariable) endArgList.elementAt (0);
	ake = (NumericVariable) endArgList.elementAt (1);
	lcct = (NumericVariable) endArgList.elementAt (2);
	ecct = (NumericVariable) endArgList.elementAt (3);
	upct = (NumericVariable) endArgList.elementAt (4);
	// Each argument must resolve to a runtime variable, since only its offset is passed on; the
	// order is the fixed order endScan expects.
	iats = context.resolveValue (ats);
	iake = context.resolveValue (ake);
	ilcct = context.resolveValue (lcct);
	iecct = context.resolveValue (ecct);
	iupct = context.resolveValue (upct);
	indexZero=context.symbolTable.indexOf("zero");
	indexReg = context.symbolTable.indexOf("activercvrs");
	scan.endScan (indexZero,iats.getOffset(),
	    				 iake.getOffset(),
	    				 ilcct.getOffset(),
	    				 iecct.getOffset(),
	    				 iupct.getOffset(),
	    				 indexReg);

	return true; }

    public Double getDRT (Object target, Object args) {
    	return scanDelay;
    }

}
