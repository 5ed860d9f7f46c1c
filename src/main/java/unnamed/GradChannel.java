/*
 * Bundles one gradient axis: it holds a controller for amplitude values and a shape unit for
 * waveform patterns, and builds a GradValue and a GradWfgValue from them. Shapes are registered
 * lazily in the shape unit by name; each is looked up first, added only when the lookup returns a
 * negative index, and then encoded against a full scale of 32767.0. The send methods build a
 * CmdStream from the controller or shape unit and emit it through the context's code generator.
 * They declare any runtime variable they need in the symbol table first, so the stream can
 * reference its offset.
 */
package unnamed;

import java.util.Vector;

public class GradChannel extends GradChannelBase {
    public static int count = 1;
    public String name;
    public char channel;
    public GradientControl shapeController;
    public GradientControl shapeSource;
    public Constants shapeUnit;
    public GradValue gradValue;
    public GradWfgValue wfgValue;
    public PulseSequenceConsole context;

    /**
     * Constructor
     */
    public GradChannel(GradientControl shapeController, GradientControl shapeSource, Constants shapeUnit, char channel,
	    PulseSequenceConsole context) {
	this.context = context;
	// Labels the commands emitted by sendGradPattern, while getName returns only the bare channel
	// letter.
	name = new String("gradChan_" + String.valueOf(channel));
	this.channel = channel;
	this.shapeController = shapeController;
	this.shapeSource = shapeSource;
	this.shapeUnit = shapeUnit;
	gradValue = new GradValue(this.shapeController, this.context);
	wfgValue = new GradWfgValue(this.shapeSource, this.shapeUnit, this.context);
    }

    public void sendGradPattern(String doIt) {
	CmdStream zeroGradIns = null;
	// Only "y", in either case, selects the one command. Every other string, including "n" or an
	// empty one, selects the zero command, and a null argument throws NullPointerException.
	if (doIt.equalsIgnoreCase("y")) {
	    zeroGradIns = shapeController.buildOneCommand();

	} else {
	    zeroGradIns = shapeController.buildZeroCommand();
	}
	// Controllers may return no stream. ShimGradCntrl returns null from both builders, so nothing
	// is emitted for it.
	if (zeroGradIns != null) {
	    ((CommandEmitter) context).codeGenerator.emit(name, zeroGradIns);
	}
    }

    public ScaledIntArray encodeShape(WaveformBase pattern, double value) throws ShapeDecoupleException {
	int index = shapeUnit.getPulseIndex(pattern.getName());
	if (index < 0) {
	    index = shapeUnit.addPulse(pattern.getName(), pattern.getLength(), pattern.getColumn1(), pattern.getColumn2(), pattern
		    .getColumn3());
	}
	// A negative index here means addPulse could not register the pattern, so the caller gets null
	// instead of an encoding.
	if (index >= 0) {
	    return shapeUnit.encodeShapeValue(pattern.getName(), index, value, 32767.0);
	}
	return null;
    }

    public ScaledIntArray encodeShapes(Vector patterns, Vector values) throws ShapeDecoupleException {
	WaveformBase pattern;
	Vector indices = new Vector(patterns.size());
	Vector names = new Vector(patterns.size());
	for (int i = 0; i < patterns.size(); i++) {
	    pattern = (WaveformBase) patterns.elementAt(i);
	    int index = shapeUnit.getPulseIndex(pattern.getName());
	    if (index < 0) {
		index = shapeUnit.addPulse(pattern.getName(), pattern.getLength(), pattern.getColumn1(), pattern.getColumn2(), pattern
			.getColumn3());
	    }
	    // The first pattern that cannot be registered aborts the whole batch with null, so no
	    // partial encoding is returned.
	    if (index < 0) {
		System.out.println("encodeGradShapes: could not create pattern");
		return null;
	    }
	    indices.addElement(new Integer(index));
	    names.addElement(pattern.getName());
	}
	return shapeUnit.encodeShapeValues(names, indices, values, 32767.0);
    }

    public void sendShapeGrad(int patternIndex, int ampIndex) {
	CmdStream response = shapeUnit.createPulseProgram(patternIndex, ampIndex);
	((CommandEmitter) context).codeGenerator.emit("shapegrad_" + channel, response);

    }

    public void sendIndexedShapeGrad(int patternNumber, int paramOffset, int[] rtIndices) {
	// The one-slot variable is declared before the program is built because its offset becomes
	// part of the command stream.
	RuntimeVariable rtAddressTable = context.symbolTable.declare("shapegrad_" + channel, 1);
	CmdStream response = shapeUnit.createPulseProgram(patternNumber, paramOffset, rtIndices, rtAddressTable.getOffset());
	((CommandEmitter) context).codeGenerator.emit(rtAddressTable.getName(), response);
    }

    public void sendTableShapeGrad(int patternNum, int[] tableAddr, int ampNum) {
	RuntimeVariable shapegradPointer = context.symbolTable.declare("tblshapegrad_" + channel, 1);
	CmdStream response = shapeUnit.createTablePulseProgram(patternNum, tableAddr, shapegradPointer.getOffset(), ampNum);
	((CommandEmitter) context).codeGenerator.emit(shapegradPointer.getName(), response);

    }

    public void sendTableShapeGradIndexed(int patternNum, int[] tableAddr, int ampNum, int[] indices) {
	// Declares two one-slot variables, one for the amplitude address and one for the shape
	// pointer, and passes both offsets into the table program.
	RuntimeVariable indexAddr = context.symbolTable.declare("rtampaddr" + channel, 1);
	RuntimeVariable shapegradPointer = context.symbolTable.declare("shapegrad_" + channel, 1);
	CmdStream response = shapeUnit.createTablePulseProgram(patternNum, tableAddr, shapegradPointer.getOffset(), ampNum, indices, indexAddr.getOffset());
	((CommandEmitter) context).codeGenerator.emit(shapegradPointer.getName(), response);
    }

    public double scaleValue(double unityLength) {
	return shapeController.getScale(unityLength);
    }

    public String getName() {
	return String.valueOf(channel);
    }

    public GradientControl getController() {
	return shapeController;
    }

    public Double getMaxValue() {
	return shapeUnit.getMaxValue();
    }

    public double computeShapeValue(WaveformBase shape, double amplitude) {
	return shapeUnit.scaleAmplitude(amplitude, shape.getLength());
    }

    public GradBase getGradValue() {
	return gradValue;
    }

    public Constants getShapeUnit() {
	return shapeUnit;
    }

    public void clear() {
    }

    /**
     * Without a shape unit the channel cannot play shapes, so it reports not ready.
     */
    public boolean isReady() {
	if (shapeUnit != null)
	    return shapeUnit.supportsPulses();
	else
	    return false;
    }
}
