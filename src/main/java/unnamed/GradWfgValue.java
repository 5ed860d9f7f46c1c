package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Gradient waveform amplitudes from the shape source. Only setParam and applyParams emit code; the
 * other instruction methods only report.
 */
public class GradWfgValue extends GradBase implements HwCntrlInterface, Controllable {
    public static int count = 1;
    /**
     * Built from the static count, which this class does not change. It is used both as the emit
     * label and inside the "grad_" variable name.
     */
    public String wfgName = new String("gradWfgValue_" + String.valueOf(count));
    public GradientControl controller;
    public ApPulseShape shapeSource;

    public GradWfgValue(GradientControl controller, Constants shapeUnit, CommandEmitter context) {
	super(context);

	this.controller = controller;
	this.shapeSource = shapeUnit;
    }

    /**
     * fromVector
     *
     * @param rtVector Vector
     * @return ScaledIntArray
     */
    public ScaledIntArray fromVector(Vector rtVector) {
	return shapeSource.makeAmpFromVector(rtVector);
    }

    /**
     * fromObject
     *
     * @param obj Object
     * @return ScaledIntArray
     */
    public ScaledIntArray fromObject(Object obj) {
	return shapeSource.makeAmpFromValue((Double) obj);
    }

    // *************************************************************************
    // setInstruction methods
    // ************************************************************************
    public void setChannel(int channel) {
	// not needed here -- control is in sequence buffer
	Object[] message = new Object[] { "InovaGradWfgValue: setInstruction(int rtValPtr) - shouldn't be in this method.",
		new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSG", message));
    }

    public void setParam(int rtValPtr, Object paramValue) {
	// build a command for value from RT
	Vector shape = (Vector) paramValue;
	WaveformBase pattern = (WaveformBase) shape.elementAt(0);
	Double dThickness = (Double) shape.elementAt(1);
	// The pattern is reused by name and registered only when missing.
	int patternNumber = shapeSource.getPulseIndex(pattern.getName());
	if (patternNumber < 0) {
	    patternNumber = shapeSource.addPulse(pattern.getName(), pattern.getLength(), pattern.getColumn1(), pattern
		    .getColumn2(), pattern.getColumn3());
	}
	// Registration failure prints to stdout and returns without emitting and without reporting an
	// error.
	if (patternNumber < 0) {
	    System.out.println("GradShape: could not create pattern");
	    return;
	}
	CmdStream instructionSequence = shapeSource.buildShapedPulse(pattern.getName(), patternNumber, dThickness.doubleValue(),
		rtValPtr);
	if (instructionSequence != null) {
	    ((CommandEmitter) device).codeGenerator.emit(wfgName, instructionSequence);
	}

    }

    public void setParams(int rtValPtr, int[] rtIndices) {
	// not needed here -- control is in sequence buffer
	Object[] message = new Object[] { "InovaGradWfgValue: setInstruction(int rtTableRefNum,int[] rtIndices) "
		+ "- shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSG", message));
    }

    public void applyParams(int rtTableRefNum, int[] rtIndices, Object param2) {
	// build a command for values from table
	Vector shape = (Vector) param2;
	WaveformBase pattern = (WaveformBase) shape.elementAt(0);
	Double dThickness = (Double) shape.elementAt(1);
	int patternNumber = shapeSource.getPulseIndex(pattern.getName());
	if (patternNumber < 0) {
	    patternNumber = shapeSource.addPulse(pattern.getName(), pattern.getLength(), pattern.getColumn1(), pattern
		    .getColumn2(), pattern.getColumn3());
	}
	if (patternNumber < 0) {
	    System.out.println("GradShape: could not create pattern");
	    return;
	}
	// find the rtVarS variable used by the grad cntrls
	RuntimeVariable rtVarS;
	// use the wfg name to get grad index var name
	rtVarS = device.symbolTable.declare("grad_" + wfgName, 1);
	// build the command sequence s.t. the value for this formatter
	// is loaded into the appropriate address in the fifo buffer
	CmdStream instructionSequence = shapeSource.buildShapedPulse(pattern.getName(), patternNumber, dThickness.doubleValue(),
		rtTableRefNum, rtIndices, rtVarS.getOffset());
	if (instructionSequence != null) {
	    ((CommandEmitter) device).codeGenerator.emit(wfgName, instructionSequence);
	}
    }

}
