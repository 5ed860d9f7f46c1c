/*
 * Records an added array dimension. setArgs stores five arguments, then rewrites the dim string
 * held in the fifth argument's StringVariable so that it names the loop variable. buildDimString
 * registers the phase and loop-count names with the shared static PhaseTableMngr and does the
 * rewrite. setPhaseTable must have been called first, because phaseTable starts null and is
 * dereferenced there. Wrong counts go to MessageLog as a SequenceElementError built by JpsgError.
 */
package belvitor;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Argument;
import unnamed.IntVariable;
import unnamed.MessageLog;
import unnamed.ParamStore;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;
import unnamed.StringVariable;

import util.JpsgError;

public class AddDimElement extends SequenceElement {

    /**
     * Cached error class, loaded by name on the first error and reused after that.
     */
    public static Class errorClass;

    public AddDimElement() {
	    super("AddDim");
    }
        
    public void accept(PsgVisitor visitor) {
        visitor.visitAddDimElement(this);
    }

    /**
     * Static, so every AddDimElement shares the same store and phase table.
     */
    public static ParamStore dimFunction = null;
    public static PhaseTableMngr phaseTable = null;
    
    // Prepends the loop variable name to the dim string unless it is already listed there
    private final String buildDimString(SeqVariable loopCount,
                                        SeqVariable loopVar,
                                        SeqVariable phsVar,
                                        String dimString,
                                        ParamStore dimFunction) {

	    // Runs on every call, before the loop-count check below and regardless of its outcome.
	    phaseTable.addDim(phsVar.getName(),loopCount.getName());
	
	    boolean loopVarMissing;
	    // The rewrite happens only when the loop count has a first value above zero. Otherwise the
	    // string is returned as given, without trimming.
	    if ( (loopCount.getValueCount() > 0)
	         && (loopCount.intValueAt(0) > 0) ) {

	        dimString = dimString.trim();	
	        loopVarMissing = true;
            // Splitting on commas and parentheses also matches names used inside calls. With loop
            // variable i, "f(i)" yields tokens f and i, so the string is kept unchanged.
            StringTokenizer tokenizer = new StringTokenizer(dimString.toString(),",()");
            while (tokenizer.hasMoreTokens() && loopVarMissing) {
                if(tokenizer.nextToken().equals(loopVar.getName()))
	                loopVarMissing = false;
	        }
	    
	        // Example: loop variable i with dim string "j,k" gives "i,j,k", and an empty dim
	        // string gives just "i".
	        if ( loopVarMissing ) {
		        StringBuffer name = new StringBuffer(loopVar.getName());
		    
		        if (dimString.length() > 0)
		            name = name.append(new StringBuffer(",").append(dimString).toString());
		    
		        dimString = new String(name.toString());
	        }
	    }
        return new String(dimString);
    }

    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * On a wrong count the error is logged and nothing is stored.
     */
    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        Object     e = null;
        Object     errorArgs[];
        switch (argCount) {
            case (5):
                setArg("ni_var", (Argument) theArgs.elementAt(0), 0);
                setArg("dim_var", (Argument) theArgs.elementAt(1), 1);
                setArg("cntr_var", (Argument) theArgs.elementAt(2), 2);
                setArg("exprssn", (Argument) theArgs.elementAt(3), 3);
                setArg("arraystr", (Argument) theArgs.elementAt(4), 4);
                break;
            default:
                // 5.0 equals the only accepted count, and the actual count follows it.
                errorArgs = new Object[]{name, new Double(5.0),  new Double(argCount), new Date()};
                e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "INVALIDNUMARGS", errorArgs);
                MessageLog.addMessage(e);
                return;
        }
        
        // 0 parameter = loop count
        // 1 parameter = loop variable
        // 2 parameter = phase variable
        // 4 parameter = dim string
    
        SeqVariable loopCount = (SeqVariable) ((Argument) getArg(0)).getVariable();
        // Positions 0 to 4 were just filled by the setArg calls above, so these reads see this
        // call's arguments. Position 3 is never read here.
        SeqVariable loopVar   = (SeqVariable) ((Argument) getArg(1)).getVariable();

        Argument arg2 = (Argument) getArg(2);
    
        SeqVariable phsVar = (SeqVariable) arg2.getVariable();
        // A counter that is not an IntVariable is reported through argError, but processing
        // continues.
        if (!(phsVar instanceof IntVariable)) {
            argError("counter", arg2, 0);
        }

        // Get actual dimension string
        StringVariable strVars = (StringVariable) ((Argument) getArg(4)).getVariable();
        String dimString = (String) strVars.getValue(0);
        // A null value is treated as an empty string so that buildDimString can trim and tokenize
        // it.
        if (dimString == null) {
            dimString = new String("");
        }
    
        // Return Modified dim string
        strVars.setValue(buildDimString(loopCount,loopVar,phsVar,dimString,dimFunction),0);		
    }
            
    public static void setPhaseTable(PhaseTableMngr phaseTbl) {
        phaseTable = phaseTbl;
    }
    
    public static void setDimFunction(ParamStore dimFunctn) {
        dimFunction = dimFunctn;
    }   
}
