/*
 * Adapts an ElementSource to the control interface. Encoding and decoding requests are forwarded
 * to the source, and the primary and secondary accessors expose its dimensions and steps.
 * setChannel and setParams emit the source's header streams to the device's code generator under a
 * gradient_ label built from channelIndex.
 */
package unnamed;

import java.util.Vector;

public class ObliqueGradientControl extends AbstractDmfControl {
    public static int idCounter = 1;
    
    public int axis;

    public String name = new String("oblGradCntrl_" + idCounter++);

    public ElementSource source;

    public int channelIndex;

    public ObliqueGradientControl(CommandEmitter emitter, ElementSource list) {
        super(emitter);
        source = list;
        this.axis = 0;
    }

    public ObliqueGradientControl(CommandEmitter emitter, ElementSource list, int axis) {
        super(emitter);
        source = list;
        this.axis = axis;
    }


    public Vector encodeVectors(Vector vectors) {
        return null;
    }


    public Vector encodeValue(Object value) {
        Vector elements;
        elements = source.getValuesFor((Double) value);
        return elements;
    }




    public Vector getResults(Vector resultsfromconsole) {
        Vector elements;
        elements = source.decode(resultsfromconsole);
        return elements;
    }

    public Double getMinValue() {
        return new Double(0.0);

    }

    public Double getMaxValue() {
        return new Double(0.0);
    }


    public Vector getPrimaryValues() {
    return source.getVectors();
}

    public Vector getSecondaryValues() {
        return source.getIndices();
    }

    public int getPrimaryCount() {
        return source.getCount();
    }
    public int getSecondaryCount() {
        return source.getSize();
    }

    public void setChannel(int index) {
        CmdStream hdr = source.getHeader(index);
        ((CommandEmitter) super.device).codeGenerator.emit("gradient_" + channelIndex, hdr);
    }

    /**
     * Declares a one-slot runtime variable named from channelIndex and passes its symbol-table
     * offset to buildHeader, so the emitted header refers to that variable; loop and lens become
     * maxZsteps and the step array.
     */
    public void setParams(int loop, int[] lens) {
        RuntimeVariable variable = super.device.symbolTable.declare(
                "grad_" + channelIndex + "idx", 1);

        CmdStream cstr = source.buildHeader(loop, lens, variable.getOffset());
        ((CommandEmitter) super.device).codeGenerator.emit("gradient_" + channelIndex, cstr);
    }
}
