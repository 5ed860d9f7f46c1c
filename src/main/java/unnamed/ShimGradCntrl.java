package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * This class is interface between GradChannel and ShimController to encode
 * and send values to shm0 instructions.
 */
public class ShimGradCntrl implements GradientControl, Controllable, HwCntrlInterface {
    public String name;
    public CommandEmitter context;
    public char axis;
    public ShimController controller;
    public String shimName;
    public static int instanceCount = 1;

    /**
     * ShimGradCntrl:Constructor
     *
     * @param axis char Letter of axis this controls
     * @param controller ShimController
     * @param context CommandEmitter
     */
    public ShimGradCntrl(char axis, ShimController controller, CommandEmitter context) {
	// A null controller is reported, but construction continues. The 'z' axis then throws at
	// getShimType, and later encode or build calls throw.
	this.context = context;
	this.axis = axis;
	if (controller != null) {
	    this.controller = controller;
	} else {
	    Object[] message = new Object[] { "ShimGradCntrl: No Shim Controller", new Date() }; //$NON-NLS-1$
	    MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, this.context.currentValue(), "STRINGMSG",
		    message));
	}
	switch (this.axis) {
	    case 'x':
	    case 'X':
		shimName = new String("x1");
		break;
	    case 'y':
	    case 'Y':
		shimName = new String("y1");
		break;
	    case 'z':
	    case 'Z':
		// The z shim name depends on the controller's shim type: the listed types use "z1c" and
		// all others use "z1".
		switch (this.controller.getShimType()) {
		    case 1:
		    case 2:
		    case 5:
		    case 10:
			shimName = new String("z1c");
			break;
		    default:
			shimName = new String("z1");
			break;
		}
		break;
	    // An unknown axis leaves shimName null after reporting; name and instanceCount are still
	    // set.
	    default:
		Object[] message = new Object[] {
			"ShimGradCntrl: Unrecognized axis = " + String.valueOf(this.axis), new Date() }; //$NON-NLS-1$
		MessageLog.addMessage(JpsgError.makeError(galneLin.ConsoleError.class, this.context.currentValue(), "STRINGMSG", message));
	}
	name = new String("ShimGradCntrl_" + String.valueOf(this.axis));
	instanceCount++;
    }

    /**
     * ShimGradCntrl:encodeValue
     *
     * @param value Double
     * @return ScaledIntArray
     */
    public ScaledIntArray encodeValue(Double value) {
	return controller.evaluate(value);
    }

    /**
     * ShimGradCntrl:encodeValues
     *
     * @param values Vector
     * @return ScaledIntArray
     */
    public ScaledIntArray encodeValues(Vector values) {
	return controller.evaluate(values);
    }

    /**
     * ShimGradCntrl:buildZeroCommand
     *
     * @return CmdStream
     */
    public CmdStream buildZeroCommand() {
	// Returns null; GradChannel.sendGradPattern skips emitting on null.
	return null;
    }

    /**
     * ShimGradCntrl:buildOneCommand
     *
     * @return CmdStream
     */
    public CmdStream buildOneCommand() {
	return null;
    }

    /**
     * ShimGradCntrl:buildLoadCommand
     *
     * @param source int Address of value in FIFO
     * @return CmdStream
     */
    public CmdStream buildLoadCommand(int source) {
	return controller.makeInstruction(shimName, source);

    }

    /**
     * ShimGradCntrl:buildRegisterCommand
     *
     * @return CmdStream
     */
    public CmdStream buildRegisterCommand() {
	return null;
    }

    /**
     * ShimGradCntrl:buildSequence
     *
     * @param source int Address of value in FIFO buffer
     * @param paramOffsets int[] Addresses of values in argument table
     * @param indexAddress int Address of index of sequence
     * @return CmdStream
     */
    public CmdStream buildSequence(int source, int[] paramOffsets, int indexAddress) {
	// Only shimName, source and paramOffsets reach the controller.
	return controller.makeTableInstruction(shimName, source, paramOffsets);

    }

    /**
     * ShimGradCntrl:getScale
     *
     * @param scale double
     * @return double
     */
    public double getScale(double scale) {
	// The controller scale is divided by the argument. For example, 10.0 / 2.0 gives 5.0; an
	// argument of 0 gives infinity or NaN.
	return controller.getScale() / scale;
    }

    /**
     * ShimGradCntrl:getDefaultValue
     *
     * @return Double
     */
    public Double getDefaultValue() {
	// GradValue uses this as its minimum and getTolerance as its maximum.
	return controller.getMinValue();
    }

    /**
     * ShimGradCntrl:getTolerance
     *
     * @return Double
     */
    public Double getTolerance() {
	return controller.getMaxValue();

    }

    /**
     * 0 for x, 1 for y, 2 for z.
     */
    public int getId() {
	return "xyz".indexOf(Character.toLowerCase(axis));
    }

}
