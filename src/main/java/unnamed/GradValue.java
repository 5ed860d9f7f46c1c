package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Scalar gradient values, encoded and emitted through a GradientControl.
 */
public class GradValue extends GradBase implements HwCntrlInterface, Controllable {
    /**
     * Defaults to 0. It forms the emit label "gradient_" + index and the variable name "grad_" +
     * index + "idx".
     */
    public int index;
    public static int count = 1;
    /**
     * Built from the static count at construction. count is not changed in this class.
     */
    public String gradName = new String("gradValue_" + String.valueOf(count));
    public GradientControl controller;

    public GradValue(GradientControl controller, CommandEmitter context) {
	super(context);
	this.controller = controller;
    }

    /**
     * Leaves controller null, so it must be set before any encode, bound or emit call.
     */
    public GradValue(CommandEmitter context) {
	super(context);
    }

    /**
     * fromVector
     *
     * @param rtVector Vector
     * @return ScaledIntArray
     */
    public ScaledIntArray fromVector(Vector rtVector) {
	return controller.encodeValues(rtVector);
    }

    /**
     * fromObject
     *
     * @param obj Object
     * @return ScaledIntArray
     */
    public ScaledIntArray fromObject(Object obj) {
	return controller.encodeValue((Double) obj);
    }

    /**
     * getMinValue
     *
     * @return Double
     */
    public Double getMinValue() {
	return controller.getDefaultValue();
    }

    /**
     * getMaxValue
     *
     * @return Double
     */
    public Double getMaxValue() {
	return controller.getTolerance();
    }

    // *************************************************************************
    // setInstruction methods
    // ************************************************************************
    public void setChannel(int channel) {
	// build a command for value from RT
	CmdStream cmdStream = controller.buildLoadCommand(channel);
	// send the command
	((CommandEmitter) device).codeGenerator.emit("gradient_" + index, cmdStream);
    }

    /**
     * Reports only and does not throw, so generation continues with nothing emitted.
     */
    public void setParam(int rtValPtr, Object paramValue) {
	// not needed here -- data is in sequence buffer
	Object[] message = new Object[] { "InovaGradValue: setInstruction(int rtValPtr, Object arg)"
		+ " - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSG", message));
    }

    public void setParams(int rtValPtr, int[] rtIndices) {
	// find the rtVarI variable used by the grad cntrls
	RuntimeVariable rtVarI;
	// use index to get grad index var name
	rtVarI = device.symbolTable.declare("grad_" + this.index + "idx", 1);
	CmdStream instructionSequence = controller.buildSequence(rtValPtr, rtIndices, rtVarI.getOffset());
	// send the command
	((CommandEmitter) device).codeGenerator.emit("gradient_" + index, instructionSequence);
    }

    public void applyParams(int rtTableRefNum, int[] rtIndices, Object param2) {
	// not needed here -- data is in sequenc buffer
	Object[] message = new Object[] { "InovaGradValue: setInstruction(int rtTableRefNum, int[] "
		+ "rtIndices,Object arg) - shouldn't be in this method.", new Date() }; //$NON-NLS-1$
	MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, device.currentValue(), "STRINGMSG", message));
    }
}
