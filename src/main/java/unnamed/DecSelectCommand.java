/*
 * Generates decoupler selection code and computes scaled shape values for a transmitter event's
 * decoder. genAcqCodes stores the decoder and timing control in fields, then encodes the shape and
 * frequency through a DecouplerModulation into flag, width and shape blocks. Each block becomes a
 * symbol or a table through evalTable. It binds the pulse width variable to an amplitude control.
 * Finally it runs applyGate and then applyDecSelect, which emit conditional and shape instructions
 * through the code generator. computeValue separately maps an angle onto a named waveform's scaled
 * value.
 */
package unnamed;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import util.JpsgError;

public class DecSelectCommand implements ValueFunction {
    public ControlContext	context;
    /**
     * Set on each genAcqCodes call and read by applyGate, so applyGate needs a prior genAcqCodes
     * on the same instance.
     */
    public AbstractParamHandler timing = null;
    /**
     * Set on each genAcqCodes call and read by applyDecSelect.
     */
    public XmtrModulator decoder = null;
    public Double delay;
    public static Class consoleErrorClass;

    public DecSelectCommand (ControlContext context) {
        this.context = context;
        Event e = (Event) this.context.getChannel (0);
        XmtrModulator modulator = (e == null) ? null : (XmtrModulator) e.getTertiaryModule ();
        // With no event or modulator on channel 0, the registered DECSELECT_DELAY is 0.0.
        if (modulator == null)  delay = new Double (0.0);
        else delay = (modulator.getMainFrequency ());
        context.defineVariable ("DECSELECT_DELAY", delay); }

    public static Class classForName (String name) {
        try {
            return Class.forName (name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        } }

    /**
     * args is a List of shape (StringVariable), frequency (NumericVariable) and an optional pulse
     * width; without the third entry, the event's own sequence serves as the pulse width. The
     * method returns false for a null event or decoder, and aborts on fewer than 2 or more than 3
     * entries.
     */
    public boolean genAcqCodes (Object target, Object args)  {
        Event ev = (Event) target;
	if (ev == null) return false;
	decoder = (XmtrModulator) ev.getTertiaryModule ();
	if (decoder == null) return false;
        timing = ev.getControl (new Double (2.0));
	List lst = (List) args;
	if (lst.size() < 2  || lst.size() > 3) {
            Object[]	filler = new Object[3];
            filler[0] = "2-3";
            filler[1] = new Double (lst.size ());
            filler[2] = new Date ();
            MessageLog.addMessage (JpsgError.makeError (consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName ("galneLin.ConsoleError")),
                context.currentValue(), "INVALIDARGS", filler));
            throw new AbortException ("ConDecSelect"); } 
	StringVariable shape = (StringVariable) lst.get(0);
	NumericVariable freq = (NumericVariable) lst.get(1);
	SeqVariable pw = null;
        if (lst.size() ==  3) pw = (NumericVariable) lst.get(2);
	else pw = ev.getSequence ();
        Object	modeValue;
        Object	amplitude;
        Object	shapeValue;

	DecouplerAmpControl amp;
	DecouplerModulation mod;
	Vector m;
	RtVarUpdateTask	uTask;

        RfWfgValue wfgValue = decoder.getDfCntrl ();
	amp = new DecouplerAmpControl (timing, wfgValue, context);
	mod = new DecouplerModulation (decoder, shape, freq, context);
	decoder.setPulseSeq (mod);
	Vector vwidth = null;
	Vector vshape = null;
	// The encoded result holds three entries: the flag block at index 0, the width blocks at index
	// 1 and the shape blocks at index 2.
	Vector values = mod.encodeValue ((Object) null);
	modeValue = evalTable ("decBooleanFlags", (ScaledIntArray) values.get (0), mod.getSampleVector(), mod.getIndexVector() );
	mod.setUserValue (modeValue);
	vwidth = (Vector)values.get (1);
	vshape = (Vector)values.get (2);
	uTask = new RtVarUpdateTask (pw, amp);
        if (uTask != null) {
            uTask.apply ();
            pw.addInitialValue (uTask);
            // The newest pulse width default is a list of amplitude at index 0 and shape width at
            // index 1, used by the gate and shape emission below.
            lst = (List) pw.getDefaultAt (pw.getDefaultCount() - 1);
            amplitude = lst.get (0);
            shapeValue = lst.get (1);
            // applyGate must run before applyDecSelect: each opens with a boolean conditional on
            // the same mode value and closes it with finishBlock, so the gate setting comes first
            // in the stream.
            applyGate (modeValue, amplitude, pw.getDimensions(), mod);
            m = evalTableList ("xmtrDmmDmfVals", vwidth, mod.getAmplitudeVector(), mod.getPhaseVector());
            Vector values2 = evalTableList ("xmtrshapeVals", vshape, mod.getShapeVector(), mod.getTimeVector());
            applyDecSelect (modeValue, m, values2, shapeValue, mod);
            return true; 
	} else return false;
    }

    /**
     * Every startBlock is matched by endBlock. finishBlock issues one extra endBlock with no
     * startBlock in this class.
     */
    private void startBlock () { ((CommandEmitter) context).codeGenerator.beginBlock (); }
    private void endBlock () { ((CommandEmitter) context).codeGenerator.endBlock (); }
    private void finishBlock () {
        ((CommandEmitter) context).codeGenerator.endBlock (); }

	/*
	   Apply the boolean ref
	 */
    	private void applyBooleanRef(Object v, DecouplerModulation mod) {
		// A runtime variable emits a plain conditional on its offset; a table needs a labelled
		// target, built below.
		if (v instanceof RuntimeVariable) {
				int inst;
				inst = ((RuntimeVariable) v).getOffset ();
			((CommandEmitter) context).codeGenerator.addIf (inst); 
			} else {  
				int idxInst; //index of the instruction in the symbol table of new reference to table
				int tbl = ((RtTable) v).getRefNumber ();
				int[] dimensions;
				StringBuffer instLabel = new StringBuffer(30);
				Vector vv = mod.getFlagVector();
				dimensions = context.toIntArray (vv);
	    			/* 	define the instruction to be branched to
					    create a label in
					    the hardware instruction stream that points to the instruction
				*/
				instLabel.append("decIfBooleanTblRef_");
				// Example: table reference 4 gives the label "decIfBooleanTblRef_4"; it is
				// declared once with size 1 and its index is reused when the same table recurs.
				instLabel.append(tbl);
				idxInst = context.symbolTable.indexOf(instLabel.toString());

				if(idxInst<0)	// label is newly defined
				{	
					idxInst = context.symbolTable.declare(instLabel.toString(), 1).getOffset();
				} 
	    			((CommandEmitter) context).codeGenerator.addIfWithOperands (tbl, dimensions,idxInst); 
			}
	}


    /**
     * A block whose divided length is 1 becomes a named symbol; a longer block is registered as a
     * table spanning the begin and end indices. The return value is whichever object was created.
     */
    public Object evalTable (String tblName, ScaledIntArray block, Vector beginIndex, Vector endIndex) {
        ControlContext tc = context;
        Object o;
	if (block.getDividedLength () == 1)
		o = context.symbolTable.declare (tblName, block);
	else {
		   int[] be = context.toIndexArray (beginIndex);
		   int[] ee = context.toIndexArray (endIndex);
       		   o = ((CommandEmitter) context).tableManager.addTable (block, be, ee); }
        return o; }

    /**
     * Maps each block of uF through evalTable in order, so result index i matches uF index i; a
     * null list yields null, and every element shares the same tblName.
     */
    public Vector evalTableList (String tblName, Vector uF, Vector beginIndex, Vector endIndex) {
        Object o;
        if (uF == null) return null;
        int size = uF.size ();
        Vector rl = new Vector (size);
        for (int idx = 0; idx < size; idx++) {
            o = evalTable (tblName, (ScaledIntArray) uF.get (idx), beginIndex, endIndex);
            rl.add (idx, o); }
        return rl; }

    public Double getDRT (Object target, Object args) {
        XmtrModulator modulator = (XmtrModulator) ((Event) target).getTertiaryModule ();
        return modulator.currentValue (); }

    /**
     * args must hold a waveform name and an angle in degrees; a null event, a missing modulator or
     * a list not of size 2 gives 0.0, while an unknown waveform logs WFFILEERR and aborts.
     */
    public Double computeValue (Object target, Object args) {
	Event e = (Event) target;
	if (e == null) return new Double (0.0);
        XmtrModulator modulator = (XmtrModulator) ((Event) target).getTertiaryModule ();
	if (modulator == null)  return new Double (0.0);
	List tmpV = (List) args;
	if (tmpV.size() != 2) return new Double (0.0);
	String we1 = (String) tmpV.get(0);
	Double angle = (Double) tmpV.get(1);

	double realV;
        WaveformBase wf = modulator.findPattern (we1);
	if (wf == null) {
            Object[]	filler = new Object[4];
            filler[0] = "getShapeWidth";
            filler[1] = we1;
            filler[2] = "we1.toString()";
            filler[3] = new Date ();
            MessageLog.addMessage (JpsgError.makeError (consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName ("galneLin.ConsoleError")),
                context.currentValue(), "WFFILEERR", filler));
            throw new AbortException ("ConDecSelect"); } 
	Double dResolution;
	if (wf instanceof DecFile)
		dResolution = ((DecFile) wf).getResolution ();
	else 
		dResolution = new Double (90.0);
	// Resolution is rounded to tenths, and rad = angle / 90 × resolution. Non-DecFile waveforms
	// use 90.0, giving rad = angle, so 45 maps to 45. A DecFile resolution of 1.25 rounds to 13
	// tenths, so 45 maps to 0.65.
	int resolution = (int) Math.round (dResolution.doubleValue () * 10.0);
	double rad = ((double) angle / 90.0) * ((double)resolution/10.0);
	realV = modulator.computeScaledValue (wf, rad);
	return new Double (realV); }

	/**
	 * amplitudeV holds two runtime variables or two tables, tested on element 0. shapeV is
	 * optional and, when present, is wrapped in its own begin/end block before the closing
	 * finishBlock.
	 */
	private void applyDecSelect (	Object modeValue, Vector amplitudeV, Vector shapeV, Object shapeValue, DecouplerModulation par) {
	    applyBooleanRef (modeValue, par);
	    if (amplitudeV.get(0) instanceof RuntimeVariable) {
	    		int d1 = ((RuntimeVariable) amplitudeV.get (0)).getOffset();
	    		int d2 = ((RuntimeVariable) amplitudeV.get (1)).getOffset();
	    		decoder.buildDmmDmfInstruction (d1, d2); }
	    else {
	    	int amp = ((RtTable) amplitudeV.get (0)).getRefNumber ();
	    	int phase = ((RtTable) amplitudeV.get (1)).getRefNumber ();
	    	Vector v1 = par.getWidthVector();
	    	int[] dimensions = context.toIntArray (v1);
	    	decoder.buildDecModInstruction (amp, phase, dimensions); }
	    if (shapeV != null) {
	    	startBlock ();
        		Object firstShape = shapeV.get (0);
        		Vector dims = par.getLabelVector();

		// The four shape emitters cover each pairing of a variable or table first shape with a
		// variable or table shape width, using the label vector as dimensions for each table.
		if (firstShape instanceof RuntimeVariable) {
		    int shape = ((RuntimeVariable) firstShape).getOffset();
		    if (shapeValue instanceof RuntimeVariable) {  // all are variables
		    	int width = ((RuntimeVariable) shapeValue).getOffset();
		    	decoder.emitShapeDec (shape, width); }
		    else {
			int label = ((RtTable) shapeValue).getRefNumber ();
			int[] dimensions = context.toIntArray (dims);
			decoder.emitShapeDecIndexed (shape, label, dimensions); }}   
		else {  // shape values are table
			int[] lblTbl = context.toIntArray (dims);
		    int lbl = ((RtTable) firstShape).getRefNumber ();
		    if (shapeValue instanceof RuntimeVariable) { 
	                int width = ((RuntimeVariable) shapeValue).getOffset();
	        	decoder.emitTableShapeDec (lbl, lblTbl, width); }
		    else {	
			int label = ((RtTable) shapeValue).getRefNumber ();
			int[] w = context.toIntArray (dims);
			decoder.emitRampShapeDec (lbl, lblTbl, label, w); }}
		endBlock (); }
	    finishBlock (); }

    /**
     * pw is the pulse width's dimension vector, used only when the amplitude is a table. A
     * variable amplitude sets the timing control's channel offset instead.
     */
    public void applyGate (Object modeValue, Object amplitude, Vector pw, DecouplerModulation par) {
	    applyBooleanRef (modeValue, par);
        if (amplitude instanceof RuntimeVariable) {
            int amp = ((RuntimeVariable) amplitude).getOffset();
            timing.setChannel (amp); }
	else {
	    int d1 = ((RtTable) amplitude).getRefNumber ();
	    int[] d0 = context.toIntArray (pw);
            timing.setParams (d1, d0); }
	finishBlock (); }
}
