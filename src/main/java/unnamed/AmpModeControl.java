/*
 * Builds amplifier mode commands for one event through a ControlBase, using the event's channel as
 * the mode number in emitted names. The from-methods return commands for a list of modes or for a
 * single mode string. setChannel and setParams emit gating or table commands through the device's
 * code generator under the name ampmode_ followed by that number.
 */
package unnamed;

import java.util.Vector;

public class AmpModeControl extends AbstractParamHandler implements HwCntrlInterface, Controllable {

    public int mode;

    public ControlBase rtSource;
    public Event param;
    public static int count = 1;
    public String modeName = new String (new StringBuffer("xmtrAmpMode_").append(count).toString());

    public AmpModeControl(ControlBase src, Event p, HardwareConnection dest) {
        super(dest);
        mode = p.getChannel();
        rtSource = src;
        param = p;
    }

    public ScaledIntArray fromVector(Vector vals) {
        return rtSource.buildAmpModesCommand(param, vals);
    }


    public ScaledIntArray fromObject(Object val) {
        // The single value must be a String; any other type fails this cast.
        String dac = (String) val;
        return rtSource.buildAmpModeCommand(param, dac);
    }


    public Double getMinValue() {
        return rtSource.getDefaultValue();
    }


    public Double getMaxValue() {
        return rtSource.getBrickValue();
    }


    public void setChannel(int defaulted) {
        CmdStream com = rtSource.buildBrickGatingCommand(param, defaulted);
        String cName = new String (new StringBuffer("ampmode_").append(mode).toString());
        ((HardwareConnection)device).codeGenerator.emit(cName,com);
    }


    public void setParam(int defaulted, Object val) {
        Logger.debug("setInstruction(int, Object) not implemented.");
    }


    public void setParams(int rtTableRef, int[] rtVarIndices) {
        // A one-slot runtime variable is declared first so that its offset can be handed to the
        // table command.
        RuntimeVariable var = device.symbolTable.declare(new String(new StringBuffer("ampmode_").append(mode).toString()), 1);
        CmdStream c = rtSource.buildBrickTableCommand(param, rtTableRef,rtVarIndices,var.getOffset());
        ((HardwareConnection)device).codeGenerator.emit(new StringBuffer("ampmode_").append(mode).toString(), c);
    }


    public void applyParams(int defaulted, int[] rtVarIndices, Object val) {
        Logger.debug("setInstruction(int, int[], Object) not implemented.");
    }

    public String toString (){ return new String("Amplifier Mode"); }
}
