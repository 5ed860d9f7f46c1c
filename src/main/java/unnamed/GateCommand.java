/*
 * Generates RF gate commands for a transmitter channel. A Boolean flag picks the
 * waveform-generator path or the plain transmitter-gate path. The constructor defines the gate
 * delay variables from channel 0. genAcqCodes, getDRT and evaluate all read the flag as element 0
 * and the gate-state variable as element 1 of the argument Vector.
 */
package unnamed;

import java.util.Vector;

public class GateCommand implements Evaluator
{
    public PulseSequenceConsole context = null;

    public GateCommand(PulseSequenceConsole paramXmtrGate)
    {
	this.context = paramXmtrGate;

	// Channel 0 must be a TransmitterChannel. The three gate delays share the parent block's
	// tolerance midpoint, while the waveform offset delay comes from the alternate limits.
	ModuleProvider localModuleProvider = (ModuleProvider)this.context.getChannelModule(0);
	Double localDouble = ((TransmitterChannel)localModuleProvider).getParentBlock().getToleranceMid();
	this.context.defineVariable("GATE_DELAY", localDouble);
	this.context.defineVariable("XMTRGATE_DELAY", localDouble);
	this.context.defineVariable("EXTGATE_DELAY", localDouble);

	ControlLimits localControlLimits = ((TransmitterChannel)localModuleProvider).getAlternateLimits();
	this.context.defineVariable("WFG_OFFSET_DELAY", localControlLimits.getToleranceMid());
    }

    public boolean genAcqCodes(Object hardware, Object undefined)
    {
	if(hardware == null)
	    return false;

	TransmitterChannel targetHardware = (TransmitterChannel)hardware;

	int index = targetHardware.getChannelIndex();
	// The flag is unboxed when tested, so element 0 must be a non-null Boolean.
	Boolean waveformGenMode = (Boolean)((Vector)undefined).elementAt(0);
	BooleanVariable gateStateNv = (BooleanVariable)((Vector)undefined).elementAt(1);
        String programMarker = null;
        ControlLimits source = null;

        if(waveformGenMode) {
            source = targetHardware.getAlternateLimits();
            // For example, channel index 2 in waveform mode gives the marker "RFgate_2_WfgGate".
            programMarker = "RFgate_" + index + "_WfgGate";
        }
        else {
            source = targetHardware.getParentBlock();
            programMarker = "RFgate_" + index + "_XmtrGate";
        }

        // The waveform gate runs the modulator program with the transmitter gate; the plain gate
        // is the transmitter's mode trigger.
        CmdStream programData = null;
        if(waveformGenMode)
            programData = ((XmtrModulator)source).buildModulatedInstruction(gateStateNv.booleanValueAt(0));
        else
            programData = source.buildModeCommand(gateStateNv.booleanValueAt(0));
	// A null program skips the emit, yet the method still returns true.
	if(programData!=null) {
        ((CommandEmitter)this.context).codeGenerator.emit(programMarker, programData);
	}
        return true;
    }

    public Double getDRT(Object hardware, Object undefined)
    {
	if(hardware==null) {
	    return new Double(0.0);
	}
	// perform active evelaluation
	if(((Boolean)((Vector)undefined).elementAt(0)).booleanValue()) {
	    // The delay follows the same source as genAcqCodes: the alternate limits in waveform mode,
	    // the parent block otherwise.
	    return ((TransmitterChannel)hardware).getAlternateLimits().getToleranceMid(); }
        else {
            return ((TransmitterChannel)hardware).getParentBlock().getToleranceMid(); }
    }

    public Object evaluate(Object hardware, Object undefined)
    {
	if(hardware==null) {
	    return new Double(0.0);
	}
	// perform active evelaluation
	if(((Boolean)((Vector)undefined).elementAt(0)).booleanValue()) {
	    Boolean gateState = (Boolean) ((BooleanVariable)((Vector)undefined).elementAt(1)).getValue(0);
	    // Only waveform mode depends on the gate state; the plain path returns the same tolerance
	    // midpoint as getDRT.
	    return ((TransmitterChannel)hardware).getAlternateLimits().getAltModeValue(gateState); }
        else {
            return ((TransmitterChannel)hardware).getParentBlock().getToleranceMid(); }
    }
}
