package unnamed;

import java.util.Vector;

/**
 * Base of the amplifier boards: the amplifier number, its frequency limit, the brick gating
 * (ATG) register and the relay register, and the console they write to. For each transmitter
 * event the board builds the amplifier mode words.
 * Amplifier keeps its own registers and serves the same calls for its transmitter channels.
 */
public abstract class ControlBase implements AmplifierApi, Controllable, AmpHardware {

    public ControlContext context;
    public double frequencyLimit;
    public int ampNumber;
    public ControlSet brickGating;
    public Sequencer relayControl;

    public ControlBase() {
    }

    public ControlBase(int ampNumber, double frequencyLimit, ControlSet cSet, Sequencer seq,
            ControlContext context) {
        this.ampNumber = ampNumber;
        this.frequencyLimit = frequencyLimit;
        this.brickGating = cSet;
        this.relayControl = seq;
        this.context = context;
    }

    public int getBrickIndex(Event ev) {
        return 3;
    }

    /**
     * One mode word for the event's brick: "c" (continuous) turns the gating off, any other
     * mode turns it on.
     */
    public ScaledIntArray buildAmpModeCommand(Event ev, String mode) {
        ScaledIntArray modeValue = new ScaledIntArray("ampmode", 1, 1);
        brickGating.setEnabled(!mode.equalsIgnoreCase("c"));
        modeValue.addValue(brickGating.getBrickValue(getBrickIndex(ev)));
        return modeValue;
    }

    /**
     * One mode word per entry of modes, as buildAmpModeCommand.
     */
    public ScaledIntArray buildAmpModesCommand(Event ev, Vector modes) {
        ScaledIntArray modeValues = new ScaledIntArray("ampmodes", modes.size(), 1);
        int whichBrick = getBrickIndex(ev);
        for (int i = 0; i < modes.size(); i++) {
            brickGating.setEnabled(!((String) modes.elementAt(i)).equalsIgnoreCase("c"));
            modeValues.addValue(brickGating.getBrickValue(whichBrick));
        }
        return modeValues;
    }

    /**
     * The word that loads the brick gating from the runtime variable at offset.
     */
    public CmdStream buildBrickGatingCommand(Event ev, int offset) {
        return brickGating.initCommand(offset);
    }

    /**
     * The brick gating register takes one value, so the table entry is first copied into the
     * variable at offset, which the word then loads.
     */
    public CmdStream buildBrickTableCommand(Event ev, int tableRef, int[] indices, int offset) {
        context.codeGenerator.addAssign(tableRef, indices, offset);
        return brickGating.initCommand(offset);
    }

    public Double getDefaultValue() {
        return new Double(0);
    }

    public Double getBrickValue() {
        return new Double(brickGating.getValue());
    }
}
