/*
 * Turns sequence variables into console code by giving each one a real-time value and driving the
 * code generator to emit copies, assignments, if and while blocks and block ends. The symbol
 * table, table manager and code generator are shared by every emitter and are rebuilt together by
 * resetTables. The concrete emitters mostly follow one order: give a variable without defaults an
 * RtVarUpdater default, then branch on whether that default is a RuntimeVariable slot or an
 * RtTable looked up through child slots from toSlotArray. The class also keeps console variables
 * by name and an optional listener whose payload is passed with encoder errors.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.JpsgError;

/**
 *	Interface from the pulse sequence compiler to the console
 *	command layer: emits acode and keeps the real-time variables
 *	and tables used by it.
 */
public abstract class CommandEmitter extends HardwareConnection implements ConsoleInterface{

    /**
     * Set by setContext and by the setListener(WaveformManager) overload, which assign
     * waveformLoader at the same time.
     */
    public WaveformManager context;
    /** the waveform manager under the name the decoupler handlers use; set with context. */
    public WaveformManager waveformLoader;
    /**
     * Written by setScope and setOutput, read by getScope and getOutput.
     */
    public MessageWriter scope;
    /**
     * Created empty in the constructor and not rebuilt by resetTables.
     */
    public Hashtable valueMap;
    /**
     * Encoder given to RtVarUpdater for boolean variables in emitLoad and emitStoreIndexed;
     * writeEncoder plays the same part in emitAssign and resolveValue. Both are rebuilt by
     * resetTables.
     */
    public AbstractParamHandler readEncoder;
    public AbstractParamHandler writeEncoder;
    public ConsoleInterface2 nodeFactory;
    /**
     * Console variables keyed by name, filled by defineVariable, tested by isCheckedName and
     * returned by getVariables and getAttributes; resetTables leaves it as it is, so definitions
     * outlive a table reset.
     */
    public Hashtable variables;
    /**
     * Read and written through two accessor pairs, getTimestamp/setTimestamp and getTime/setTime.
     */
    public long timestamp;
    /**
     * Stays null until setListener is called. Until then currentValue returns null and
     * notifyListener does nothing.
     */
    public Experiment listener = null;

    /**
     * Filled by checkEncoder or checkEncoders on their first mismatch, so the lookup by name runs
     * once and later errors reuse the cached class.
     */
    public static Class consoleErrorClass;


    /**
     * The code generator is handed this emitter. resetTables rebuilds the symbol table, table
     * manager, generator and both encoders, but not the registry, node factory or the two
     * hashtables.
     */
    public CommandEmitter  () {
    	tableManager = new RtTableManager ();
    	symbolTable = new RuntimeVariables ();
    	codeGenerator = new AcodeBuilder (this);
        registry = new MethodRegistry ();

        /** the basic linked list type encoders.*/
        readEncoder = new BooleanParamHandler (this);
        writeEncoder = new ValueParamHandler (this);
    
        nodeFactory = new BaseConsoleInterface ();
    
        valueMap = new Hashtable (); 
    
        /** console variables, by name.*/
        variables = new Hashtable (); 

    }

	public abstract void emitValue (Object value);

	public abstract void emitInstruction (
		ScanControl node,
		StringVariable matrixOperand, 
		StringVariable paramMatrixOperand, 
		StringVariable paramOperand, 
		NumericVariable param, 
		NumericVariable startParam, 
		StringVariable repetitionOperand,
		NumericVariable repetitionParam,
		NumericVariable damping,
		StringVariable errorOperand);

	/** declare the array count and copy it into the variable.*/
	public void emitArrayCount (
		Integer value, 
		IntVariable variable) {
		// Declares a new one-slot constant named after "arraycnt" on every call, so each array loop
		// keeps its own count, and copies its slot into the variable's slot.
		RuntimeVariable constant = symbolTable.createUnique ("arraycnt", 1, value.intValue ());
		int offset = symbolTable.indexOf (variable.getName ());
		// The constant's slot is copied into the slot the symbol table holds under the variable's
		// name, so that name must already be declared.
		codeGenerator.addCopy (constant.getOffset (), offset);
	}

	public abstract void emitIntOperand (
		SeqVariable variable, 
		int value);

	public abstract void emitIndexOperand (SeqVariable variable, 
		Integer index);

	public void emitAssign (
		SeqVariable leftVariable, 
		SeqVariable rightVariable) {
		// A variable with no defaults first gets one: an RtVarUpdater built with writeEncoder is
		// applied and stored as its initial value, so getDefault below has something to return.
		if (!rightVariable.hasDefaults ()) {
			RtVarUpdater handler = new RtVarUpdater (rightVariable, writeEncoder);
			handler.apply ();

			rightVariable.setInitialValue (handler);
		}

		// A RuntimeVariable default already owns a slot, so its offset goes straight to
		// emitIntOperand; any other default is cast to RtTable and read at run time.
		if (rightVariable.getDefault () instanceof RuntimeVariable) {
			emitIntOperand (leftVariable, ((RuntimeVariable) rightVariable.getDefault ()).getOffset ());
		}
		else {
			// Table case: the table's reference number and one slot per child variable go to
			// addAssign, which writes into a new one-slot variable named after the left side with
			// initial value 0.
			int entryNum = ((RtTable) rightVariable.getDefault ()).getRefNumber ();
			int[] offsets = toSlotArray (rightVariable.getChildren ());
			RuntimeVariable next = symbolTable.define (leftVariable.getName (), 1, 0);
			codeGenerator.addAssign (entryNum, offsets, next.getOffset ());
		}
	}

	public abstract void emitBinding (ScanControl p1,
		NumericVariable p2,
		IntVariable p3,
		SeqVariable p4,
		SeqVariable p5);

	public abstract void emitPair (
		StringVariable matrixOperand, 
		StringVariable pairOperand);

	public void finish() {
		codeGenerator.finish ();
	}

	public abstract void emitOperand (StringVariable value);

	public static Class classForName(String x0) {
		try {
			// A missing class becomes NoClassDefFoundError, an unchecked error, so the callers
			// that load classes inside expressions need no try block.
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x1) {
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}

	public abstract void emitPairValues (
		Object repetitionParam, 
		Object damping);

	public abstract void emitArray (NumericVariable table);

	public abstract void emitTriple (
		Object repetitionParam, 
		NumericVariable damping,
		Object errorParam);

	public abstract void emitScalarArray (
		NumericVariable table, 
		Double value);

	public void flushCode() {
		codeGenerator.checkControlFlow ();
	}

/** offsets of the given variables; a single "zero" offset when there are none.*/
	public int[] toSlotArray (Vector childSet) {
		int slots[] = null;
		// Example: children a and b at symbol indices 5 and 9 give {5, 9}; a null or empty vector
		// gives only the slot of the variable named zero, so table instructions get at least one
		// offset.
		if ((childSet != null) && (childSet.size() != 0)) {
			slots = new int [childSet.size()];
			SeqVariable tree = null;
			int i = 0;
			Enumeration elements = childSet.elements();
			while (elements.hasMoreElements()) {
				tree = (SeqVariable) elements.nextElement();
				slots [i++] = symbolTable.indexOf (tree.getName());		
			}
			return slots;
		}
		slots = new int [1];		
		slots[0] = symbolTable.indexOf ("zero");
		return slots;
	}

/** make sure the variable has a real-time value and return it.*/
    public RuntimeVariable resolveValue (SeqVariable source) {
        if (!source.hasDefaults()) {
            RtVarUpdater handler  = new RtVarUpdater (source, writeEncoder);
            handler.apply ();
            
            source.setInitialValue (handler);
        }

        RuntimeVariable next;
        // A slot default is returned as is and emits nothing; a table default emits an addAssign
        // into a new one-slot variable under the source's own name, and that variable is returned
        // so the caller gets a slot it can read directly.
        if (source.getDefault() instanceof RuntimeVariable) {
            next = (RuntimeVariable) source.getDefault ();
        }
        else {
            int entryNum = ((RtTable) source.getDefault ()).getRefNumber ();
            int[] offsets = toSlotArray (source.getChildren ());
            next = symbolTable.define (source.getName (), 1, 0);
            
            codeGenerator.addAssign (entryNum, offsets, next.getOffset ());
        }
    
        return next;
    }

	/**
	 * Return, end, break and the end placeholder all close the current block the same way, through
	 * endBlock.
	 */
	public void emitReturn() {
		codeGenerator.endBlock ();
	}

	public void emitEnd() {
		codeGenerator.endBlock ();
	}

	public void emitBreak() {
		codeGenerator.endBlock ();
	}

	public void emitEndPlaceholder() {
		codeGenerator.endBlock ();
	}

	public abstract Object evaluateConstant (Constant constant);

    public ConsoleInterface2 lookupNode (String s) {
	return null;
    }

	public Hashtable getVariables() { return variables; }

	public Experiment getListener() { return listener; }

	public abstract Function findFunction (String name);

	public abstract CodeRecord getRecord (int index);

	public int indexOfEncoder (
		SeqVariable variable, 
		AbstractParamHandler encoder) {
		
		// Matches by identity, not by class: only the very encoder object passed in counts.
		// Example: defaults built with readEncoder then writeEncoder give 1 for writeEncoder and
		// -1 for an encoder used by neither.
		for (int i = 0; i < variable.getDefaultCount (); i++) {
			if (((RtVarUpdater) variable.getInitialValueAt (i)).getContext () == encoder) {
				return i;
			}
		}
		return -1;
	}

	public abstract AxisLookup getState ();

/** payload of the listener, if there is one.	*/
	public Object currentValue () {
		Object next = null;
	    // Null when no listener is set; checkEncoder and checkEncoders pass this value when they
	    // report an error.
	    if (listener != null) {
			next = listener.getPayload();
	    }
		return next;

	}

	public abstract Constant getConstant (int index);

	public abstract ScanControl getItemAt (int index);

	public abstract Object evaluateItem (ScanControl node);

	public abstract void emitTernary (
		NumericVariable startParam, 
		NumericVariable endParam, 
		NumericVariable numStepsParam);

	public abstract void emitArrayPair (
		NumericVariable param, 
		StringVariable matrixOperand, 
		StringVariable paramOperand);

	public abstract DeviceState getDeviceState ();

	public MessageWriter getScope () { return scope; }

	public abstract Constant findConstant (int index);

	public void emitLoad(BooleanVariable loadParam) {
		// Boolean variables get their default from readEncoder rather than writeEncoder.
		if (!loadParam.hasDefaults ()) {
			RtVarUpdater context = new RtVarUpdater (loadParam, this.readEncoder);
			context.apply ();

			loadParam.setInitialValue (context);
		}

		// A slot default emits a plain if on that slot; a table default emits addIfWithArgs with
		// the table number and child slots, so the condition is fetched from the table at run
		// time.
		if (loadParam.getDefault() instanceof RuntimeVariable) {
			int offset = ((RuntimeVariable) loadParam.getDefault ()).getOffset ();
			this.codeGenerator.addIf (offset);
		}
		else {
			int entryNum = ((RtTable) loadParam.getDefault ()).getRefNumber ();
			int[] offsets = toSlotArray (loadParam.getChildren ());
			this.codeGenerator.addIfWithArgs (entryNum, offsets);
		}
	}

	public abstract void emitStore (SeqVariable value);

	public void prepare() {}

	public abstract void emitConfig (boolean masterParam,
		int masterNumParam,
		int boardNumParam,
		int deviceTypeParam,
		int boardTypeParam,
		int deviceIndexParam,
		int deviceNumParam,
		int debugParam,
		Double initialValueParam, 
		Double finalValueParam, 
		NumericVariable pgenParam);

/**
 *	when we empty out the tables, we initialize them
 *	to what they'd be on construct.
 */
	public void resetTables() {
		// Replacing these objects drops every runtime variable, table and generated instruction
		// held so far, so labels from declareLabel must be declared again.
		tableManager = new RtTableManager ();
		symbolTable = new RuntimeVariables ();
		codeGenerator = new AcodeBuilder (this);

        /** the basic linked list type encoders.*/
        readEncoder = new BooleanParamHandler (this);
        writeEncoder = new ValueParamHandler (this);
	}

	public boolean isCheckedName(String name) {
		// True for names added through defineVariable or put into variables directly.
		return variables.containsKey (name);
	}

	public abstract boolean isReady ();

	public long getTimestamp () { return timestamp; }

	public abstract void emitTernaryPlaceholder (
		NumericVariable startParam, 
		NumericVariable endParam, 
		NumericVariable numStepsParam);

	public abstract void emitArrayPairPlaceholder (
		NumericVariable param, 
		StringVariable matrixOperand, 
		StringVariable paramOperand);

	public abstract void emitAssignPlaceholder (
		SeqVariable leftVariable, 
		SeqVariable rightVariable);

/** add a single-valued console variable by name.*/
	public void defineVariable(String name, Double value) {
		// Hashtable.put replaces an earlier variable of the same name; dimension 0 and step 0 are
		// both set to 1.
		SeqVariable variable = new RealVariable (name);
		variable.setValue (value);
		variable.setDimension (0, 1);
		variable.setStep (0, 1);
		variables.put (name, variable);
	}

	public abstract void writeTo (DataOutputStream stream) throws IOException;

	public abstract void emitHalt ();

	public abstract void emitPairValuesPlaceholder (
		Object repetitionParam, 
		Object damping);

/** set the variable to the current code location, declaring it if needed.*/
	public void declareLabel(IntVariable variable) {
		// The label value is the generator's offset before anything more is emitted. A name the
		// symbol table does not know (negative index) is defined as a one-slot variable holding
		// it; a known name is updated, so declaring a label again moves it to the new location.
		int location = codeGenerator.getOffset ();
		if (symbolTable.indexOf (variable.getName ()) < 0) {
			symbolTable.define (variable.getName (), 1, location);
		}
		else {
			symbolTable.setValue (variable.getName (), location);
		}
	}

	public void setListener(Experiment imp){listener=imp;}

	public abstract void emitConstant (Constant constant, StringVariable operand);

	public void setTimestamp (long t) { timestamp = t; }

	public abstract void emitOperandPlaceholder (StringVariable operand);

/** reserve as many slots as the largest dimension of the param.*/
	public void reserveSlots(NumericVariable param) {
		// Starting at 1 means a null param, or one whose dimensions are all 1 or less, still
		// yields 1. Example: dimensions 4, 16 and 2 give setCounter(16).
		int max = 1;
		if (param != null) {
			for (int i = 0; i < param.getDimensionCount(); i++) {
				if (param.getDimension(i) > max) {
					max = param.getDimension(i);
				}
			}
		}

		codeGenerator.setCounter(max);
	}

	public void notifyListener (Object value) {
		// With no listener the value is dropped.
		if (listener != null) {
			listener.addElement (value);
		}
	}

	public abstract void finishSequence ();

	public abstract void emitArrayOperand (
		NumericVariable variable, 
		StringVariable operand);

	public void setScope (MessageWriter value){scope = value;}

	public void setContext (WaveformManager value){context = value; waveformLoader = value;}

/**
 *	check that one of the variable's encoders is of the
 *	given encoder's class.
 */
    public boolean checkEncoder (
    	SeqVariable parent, 
    	AbstractParamHandler encoder) {
    	// A variable with no defaults fails without any error being logged.
    	if (parent.hasDefaults()) {
			AbstractParamHandler value = null;
    		RtVarUpdater context = null;
    		for (int j = 0; j < parent.getDefaultCount(); j++) {
    			context = (RtVarUpdater) parent.getInitialValueAt(j);
    			value = context.getContext();
				// isInstance also accepts subclasses, so any default whose encoder is of the given
				// encoder's class or a subclass of it passes.
				if(encoder.getClass().isInstance (value)) {
					return true;
				}
    		}

            // Reached only when no default matched; the error names the variable, the wanted
            // encoder and the encoder of the last default checked.
            Object aobj1[] = 
	    		{
	    			parent.getName(), 
	    			encoder.toString(), 
	    			context.getContext().toString(), 
	    			new Date()
	    		};
                MessageLog.addMessage(JpsgError.makeError((consoleErrorClass==null)? (consoleErrorClass=(classForName("console.ConsoleError"))): consoleErrorClass,this.currentValue (),"ILLVARENCODER", aobj1));
	    		
	    		return false;
    	}
    	else
    		return false;
    }

/**
 *	match the incoming variable with one of the
 *	given encoders...
 */
    public boolean checkEncoders(
    	SeqVariable parent, 
    	Vector encoders) {
    	if (parent.hasDefaults()) {
    		RtVarUpdater context = null;
    		AbstractParamHandler encoder = null;
    		for (int j = 0; j < parent.getDefaultCount(); j++) {
    			context = (RtVarUpdater) parent.getInitialValueAt(j);
				// Each encoder is tried against each default, and the first pair that matches
				// returns true. Example: two defaults and three encoders mean up to six isInstance
				// checks.
				for (int i = 0; i < encoders.size(); i++) {
					encoder = (AbstractParamHandler)encoders.elementAt(i);
					AbstractParamHandler value = context.getContext();
					if (encoder.getClass().isInstance(value)) {
						return true;
					}
				}
    		}

                    // The error reports the last encoder and last default tried, not the whole
                    // candidate list.
                    Object aobj1[] = 
	    			{
	    				parent.getName(), 
	    				encoder.toString(), 
	    				context.getContext().toString(), 
	    				new Date()
	    			};
                    MessageLog.addMessage(JpsgError.makeError((consoleErrorClass==null)? (consoleErrorClass=(classForName("console.ConsoleError"))): consoleErrorClass,this.currentValue (),"ILLVARENCODER", aobj1));
                    
	    			return false;
    	}
    	else
    		return false;
    
    }

	public void setRange(int lowerId, int upperId) {
		this.codeGenerator.addWhileWithTarget (lowerId, upperId);
	}

	public void emitStoreIndexed(BooleanVariable noname) {
		// Same boolean setup as emitLoad, but the result opens a while block: a slot default emits
		// addWhile, a table default addWhileWithArgs with the child slots.
		if (!noname.hasDefaults()) {
			RtVarUpdater context = new RtVarUpdater (noname, this.readEncoder);
			context.apply ();

			noname.setInitialValue (context);
		}

        if (noname.getDefault () instanceof RuntimeVariable){
        	int offset =  ((RuntimeVariable) noname.getDefault ()).getOffset();
        	this.codeGenerator.addWhile (offset);
        }
        else
        {
        	int entryNum = ((RtTable) noname.getDefault ()).getRefNumber ();
        	int[] offsets = toSlotArray (noname.getChildren());
        	this.codeGenerator.addWhileWithArgs (entryNum, offsets);
        }
	}

	// The ConsoleInterface operations, served by the members above.

	public void setPayload (Object element) { notifyListener (element); }

	/**
	 * getPayload reads the listener's payload, while setPayload does not replace it but adds the
	 * element to the listener through notifyListener.
	 */
	public Object getPayload () { return currentValue (); }

	public void setExperiment (Experiment experiment) { setListener (experiment); }

	public Experiment getExperiment () { return listener; }

	public Hashtable getAttributes () { return getVariables (); }

	public MessageWriter getOutput () { return scope; }

	public void setOutput (MessageWriter writer) { setScope (writer); }

	/**
	 * This overload takes a WaveformManager and sets context and waveformLoader; it leaves
	 * listener as it is.
	 */
	public void setListener (WaveformManager manager) { setContext (manager); }

	public long getTime () { return timestamp; }

	public void setTime (long t) { timestamp = t; }

/** opens the else branch of the current if block.*/
	public void dumpTables () { codeGenerator.addElse (); }

	public abstract Object getChannelValue (AmpChannel channel);

	public abstract void emitOperandPair (AmpChannel channel, StringVariable enabled);

/** the shim controller, as the encoder of shim values.*/
	public abstract ShimControl getTable ();
}
