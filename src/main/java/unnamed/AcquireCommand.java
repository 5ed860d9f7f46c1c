/*
 * Generates the acquisition start code for one receiver channel from two numeric sequence
 * variables. The first argument is bound to the channel's timing block and the second to an
 * adapter paired with the channel's init block. For each variable it reuses an existing update
 * task or adds a new one. It then picks one of four start calls, depending on whether each bound
 * value is a runtime variable or a table. When the context has implicit mode enabled, it also
 * emits an operation on the "implicitAcq" symbol.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class AcquireCommand extends BaseConsoleInterface implements HwCntrlInterface {
	public ControlContext	context;
	/**
	 * Cached error class, resolved on first use through classForName and reused by later error
	 * reports.
	 */
	public static Class consoleErrorClass;

	public AcquireCommand (ControlContext context) {
		this.context = context; }

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers of the lazy
	 * lookup need no try block.
	 */
	public static Class classForName (String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		} }

	/**
	 * The target must be an RcvrChannel and args a Vector of exactly two NumericVariables. It
	 * returns false when the target is null or an encoder check fails. A wrong argument count logs
	 * a message and throws AbortException.
	 */
	public boolean genAcqCodes (Object target, Object args) {
		RcvrChannel	rc;
		Vector	acqArgList;
		SeqVariable npv;
		SeqVariable nsv;
		AcquireControl	ac;
		AcquireControlAdapter	adapter;
		AbstractParamHandler   npc;
		ChannelControl	channel;
		Vector			params;
		int	tblOffset;
		int variableOffset;
		int[] tblDimensions;
		int indexImplicit;
		int idxZero;
		Vector tmpV;

		rc = (RcvrChannel) target;
		if (rc == null) return false;
		acqArgList = (Vector) args;

		if (acqArgList.size() != 2) {
			Object[]	filler = new Object[2];
			filler[0] = "Acquire: Invalid number of arguments = ".concat (Integer.toString (acqArgList.size ()));
			filler[1] = new Date();
			MessageLog.addMessage (JpsgError.makeError (consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName ("galneLin.ConsoleError")),
								  context.currentValue(),
								  "STRINGMSGE", filler));
		   throw new AbortException ("ConAcquire");
		}

		ac = new AcquireControl (context, rc, acqArgList);
		adapter = new AcquireControlAdapter (context, ac);
		npc = rc.getTimingBlock ();
		channel = rc.getInitBlock ();
		npv = (NumericVariable) acqArgList.elementAt (0);
		nsv = (NumericVariable) acqArgList.elementAt (1);
		// Existing defaults must agree with both the adapter and the init channel before the
		// adapter's index among them is looked up.
		if (nsv.hasDefaults ()) {
			tmpV = new Vector (2);
			tmpV.addElement (adapter);
			tmpV.addElement (channel);
			if (! context.checkEncoders (nsv, tmpV))
				return false;
			tblOffset = context.indexOfEncoder (nsv,  adapter);
		} else
			tblOffset =	-1;
		// With no matching default, a new task is applied and appended, and its index is the last
		// one: with 2 defaults already present, tblOffset becomes 2.
		if (tblOffset <	0) //	no existing offset context
			{
			RtVarUpdateTask	uTask =	new RtVarUpdateTask	(nsv, adapter);
			uTask.apply	();
			nsv.addInitialValue (uTask);
			tblOffset =	nsv.getDefaultCount () - 1;
	    }

	    variableOffset = -1;
	    if (npv.hasDefaults () ){
		   if (! context.checkEncoder (npv, npc))
		   	return false;
		  variableOffset = context.indexOfEncoder (npv,  npc);
	    }

	    if (variableOffset < 0){
		RtVarUpdater	uTask =	new RtVarUpdater	(npv, npc);
		uTask.apply	();
		npv.addInitialValue (uTask);
		variableOffset = npv.getDefaultCount () - 1;
	    }

		// The chosen default is a two-element Vector: element 0 drives the acquisition, and
		// element 1 drives the init channel, with the same kind (variable or table) as element 0.
		params = (Vector) nsv.getDefaultAt (tblOffset);

		if (params.elementAt (0) instanceof RuntimeVariable) {
				int	npi;
				npi = ((RuntimeVariable) params.elementAt (0)).getOffset ();
		    	if (npv.getDefaultAt(variableOffset) instanceof RuntimeVariable)
				{	rc.startAcquire (((RuntimeVariable) npv.getDefaultAt(variableOffset)).getOffset (),
								 npi); }
			else
				{
		    			rc.startAcquireList (((RtTable) npv.getDefaultAt(variableOffset)).getRefNumber(),
		    					context.toIndexArray (npv.getChildren()),
		    					npi); }
			// The init channel is programmed only while the receiver is enabled; the start
			// instruction above is emitted either way.
			if (rc.isEnabled ())
		   	channel.setChannel (((RuntimeVariable) params.elementAt (1)).getOffset ());	    
		} else {
			// From here tblOffset holds the table's reference number rather than a default index.
			tblOffset = ((RtTable) params.elementAt (0)).getRefNumber();
			tblDimensions = context.toIndexArray (nsv.getChildren());	
	    	
			if (npv.getDefaultAt(variableOffset) instanceof RuntimeVariable)
		    	rc.startAcquireArray (((RuntimeVariable) npv.getDefaultAt(variableOffset)).getOffset (),
			    		tblOffset,
						tblDimensions);
			else
		    	rc.startAcquireDual (((RtTable)	npv.getDefaultAt(variableOffset)).getRefNumber(),
		    						context.toIndexArray (npv.getChildren()),
		    						tblOffset,
		    						tblDimensions);

			if (rc.isEnabled ())
			channel.setParams (((RtTable) params.elementAt (1)).getRefNumber(),	tblDimensions);
	    
	    }

	    // The "implicitAcq" symbol is declared once with size 1 and reused on later calls; the
	    // emitted operation takes the "zero" symbol index as its first operand.
	    if(context.implicitEnabled) {
	    	indexImplicit = context.symbolTable.indexOf("implicitAcq");
	    	if(indexImplicit<0) {
	    		indexImplicit = context.symbolTable.declare("implicitAcq", 1).getOffset();
	    	}
	    	idxZero = context.symbolTable.indexOf("zero");
	    	((CommandEmitter) context).codeGenerator.emitOp (20, idxZero, indexImplicit);
	    }
	    return true; }

	/**
	 * Always reports zero delay, whatever the target.
	 */
	public Double getDRT (Object target, Object args) { return new Double (0.0); }
}
