/*
 * Holds the per-channel controls of one transmitter channel (frequency, power, phase, modulator,
 * delay) and its flags, and serves them through HwCntrlInterface accessors, many of which only
 * delegate to the register table or the modulator. The eight-argument constructor wires the
 * controls, takes the register table from the frequency control and seeds default dmf (1000.0) and
 * dmm ("c") variables. initAmpBlank declares the table's register names and defines the amp-blank
 * flag in the bridge's symbol table. updateGateMode folds blankOn, modeFlag and enabled into mode
 * bits, defines a per-channel variable holding them and emits a set command. Both need the bridge,
 * which only the eight-argument constructor sets.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TransmitterChannel extends AbstractModuleProvider implements HwCntrlInterface
{
    /**
     * Static counter shared by every instance and bumped by both constructors; with two channels
     * already built, the next one is named "xmtrChan_3".
     */
    public static int instanceCount = 0;
    public String name;
    public boolean blankOn;
    public boolean[] enableMask;
    public boolean enabled;
    /**
     * Holds one of the STATE_ constants; the eight-argument constructor starts it at
     * STATE_STOPPED, while the no-argument constructor leaves it 0, which matches none of them.
     */
    public int state;
    public boolean suspended;
    public boolean locked;
    public boolean modeFlag;
    /**
     * Register table; null means isConfigured is false and updateGateMode does nothing, while the
     * gate accessors dereference it and need it non-null.
     */
    public TransmitterControl channelInfo;
    /**
     * The command emitter passed to the constructor, seen as a ControlContext for its symbolTable;
     * updateGateMode casts the same object back to CommandEmitter, so it must be both.
     */
    public ControlContext bridge;
    /**
     * Null until initAmpBlank defines the flag; getTimingBlock and getAmpBlankFlagCopy return this
     * same reference.
     */
    public RuntimeVariable ampBlankFlag;
    public NumericVariable sampleVar;
    public StringVariable dmmVar;
    public NumericVariable dmfVar;
    public XmtrFrequencyControl params;
    public XmtrPowerControl resourceParams;
    public TransmitterPhase pulseDef;
    public XmtrModulator sequence;
    public DelayControl modeAnnotation;
    public XmtrCoarsePowerControl bankOne;
    public XmtrFinePowerControl bankTwo;
    public SeqVariable channelVar;
    public ControlLimits sequenceOwner;
    /**
     * Suffixes the xmtrGmode variable and the xmtrgmode_ emitted name; the no-argument constructor
     * takes it from the instance counter.
     */
    public int channelIndex;
    public AmpModeControl listener;
    /**
     * Set in the static block to 1, 2, 4 and 8, distinct bits, though state holds only one of them
     * at a time.
     */
    public static int STATE_ENABLED;
    public static int STATE_WAITING;
    public static int STATE_STARTED;
    public static int STATE_STOPPED;
    
    public TransmitterChannel() {
        this.suspended = false;
        this.locked = false;
        ++TransmitterChannel.instanceCount;
        // The name also prefixes the amp-blank flag symbol defined in initAmpBlank.
        this.name = new String("xmtrChan_" + TransmitterChannel.instanceCount);
        this.channelIndex = TransmitterChannel.instanceCount;
        this.sampleVar = null;
    }
    
    public TransmitterChannel(final ControlLimits sequenceOwner, final XmtrFrequencyControl params, final XmtrPowerControl resourceParams, final TransmitterPhase pulseDef, final XmtrModulator sequence, final DelayControl modeAnnotation, final int channelIndex, final CommandEmitter commandEmitter) {
        this.suspended = false;
        this.locked = false;
        this.bridge = (ControlContext)commandEmitter;
        ++TransmitterChannel.instanceCount;
        this.name = new String("xmtrChan_" + TransmitterChannel.instanceCount);
        this.channelIndex = channelIndex;
        this.params = params;
        this.resourceParams = resourceParams;
        this.pulseDef = pulseDef;
        this.sequence = sequence;
        this.modeAnnotation = modeAnnotation;
        // The same table is read again through params.table in updateGateMode, so both references
        // stay in step only while params keeps this table.
        this.channelInfo = params.table;
        this.sequenceOwner = sequenceOwner;
        this.blankOn = false;
        this.enableMask = null;
        this.enabled = false;
        this.modeFlag = false;
        this.state = TransmitterChannel.STATE_STOPPED;
        this.bankOne = null;
        this.bankTwo = null;
        this.listener = null;
        this.sampleVar = null;
        (this.dmfVar = new NumericVariable("curDmfVar")).setSingleValue(new Double(1000.0));
        this.dmmVar = new StringVariable("curDmmVar");
        final Vector vector = new Vector<>(1);
        vector.add("c");
        this.dmmVar.setValues(vector);
    }
    
    @Override
    public boolean isConfigured() {
        return this.channelInfo != null;
    }
    
    @Override
    public int getGateValue(final int n) {
        return this.channelInfo.selectAmpBrick(n);
    }
    
    @Override
    public RuntimeVariable getTimingBlock() {
        return this.ampBlankFlag;
    }
    
    /**
     * Returns the same instance as getTimingBlock, not a new one.
     */
    @Override
    public RuntimeVariable getAmpBlankFlagCopy() {
        return this.ampBlankFlag;
    }
    
    @Override
    public AmpModeControl getModeControl() {
        return this.listener;
    }
    
    @Override
    public String getGateName() {
        return this.channelInfo.getHslRegName();
    }
    
    @Override
    public NumericVariable getNumericVar() {
        return this.dmfVar;
    }
    
    @Override
    public StringVariable getStringVar() {
        return this.dmmVar;
    }
    
    @Override
    public NumericVariable getSequence() {
        return this.sampleVar;
    }
    
    @Override
    public DelayControl getModeAnnotation() {
        return this.modeAnnotation;
    }
    
    @Override
    public ControlLimits getGateLimits() {
        // The modulator chooses the limits for this channel; getParentBlock returns the owner
        // instead.
        return this.sequence.selectTarget(this);
    }
    
    @Override
    public AbstractParamHandler getPrimaryModule() {
        return this.sequence.getDecModCntrl();
    }
    
    @Override
    public double getRate() {
        // The last frequency set on the frequency control; isLowRate compares this same value with
        // 10.0.
        return this.params.getLastFreq();
    }
    
    @Override
    public AbstractParamHandler getSecondaryModule() {
        return this.params;
    }
    
    @Override
    public Double getGateLevel() {
        return this.channelInfo.getTolD();
    }
    
    @Override
    public ControlLimits getParentBlock() {
        return this.sequenceOwner;
    }
    
    @Override
    public Double getGateOffset() {
        return this.channelInfo.getUnityTol();
    }
    
    @Override
    public double getGateDuration() {
        return this.channelInfo.getMaxLevel();
    }
    
    @Override
    public AbstractParamHandler getTertiaryModule() {
        return this.sequence;
    }
    
    public XmtrFrequencyControl getParams() {
        return this.params;
    }
    
    public SeqVariable getChannelVar() {
        return this.channelVar;
    }
    
    @Override
    public AbstractParamHandler getQuaternaryModule() {
        return this.pulseDef;
    }
    
    @Override
    public int getChannelIndex() {
        return this.channelIndex;
    }
    
    /**
     * The key must be a Double or the cast throws. Its value is truncated, so 1.0 or 1.7 gives
     * bankOne and 2.4 gives bankTwo. Any other number, or a null key, gives null, and both banks
     * are null until their setters run.
     */
    @Override
    public AbstractParamHandler resolveModule(final Object o) {
        AbstractParamHandler control = null;
        if (o != null) {
            final int n = (int)(double)(Double)o;
            if (n == 1) {
                control = this.bankOne;
            }
            else if (n == 2) {
                control = this.bankTwo;
            }
        }
        return control;
    }
    
    @Override
    public ControlLimits getAlternateLimits() {
        return this.sequence;
    }
    
    public void initAmpBlank() {
        if (this.channelInfo != null) {
            // Each register name of the table is declared with size 1 before the flag is defined;
            // an unconfigured channel declares none.
            this.sendStrings(this.channelInfo.getRegNames());
        }
        // For channel xmtrChan_3 the symbol is "xmtrChan_3_AmpBlank_OnFlag"; calling this again
        // replaces the stored reference with the newly defined one.
        this.ampBlankFlag = this.bridge.symbolTable.define(this.name + "_AmpBlank_OnFlag", 1, 0);
    }
    
    public boolean isBlankOn() {
        return this.blankOn;
    }
    
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public boolean isLowRate() {
        // Inclusive bound: a last frequency of 10.0 counts as low, 10.5 does not.
        return this.params.getLastFreq() <= 10.0;
    }
    
    @Override
    public boolean isBlanked() {
        return this.blankOn;
    }
    
    @Override
    public boolean isSequenceReady() {
        // Ready only when a modulator exists and reports itself substituted.
        return this.sequence != null && this.sequence.isSubstituted();
    }
    
    private void sendStrings(final String[] array) {
        for (int i = 0; i < array.length; ++i) {
            this.bridge.symbolTable.declare(array[i], 1);
        }
    }
    
    @Override
    public void writeState(final DataOutputStream dataOutputStream) throws IOException {
        // Only the modulator has state to write; without one nothing is written to the stream.
        if (this.sequence != null) {
            this.sequence.writeState(dataOutputStream);
        }
    }
    
    @Override
    public void setBlankOn() {
        this.blankOn = true;
    }
    
    @Override
    public void setStateWaiting() {
        this.state = TransmitterChannel.STATE_WAITING;
    }
    
    @Override
    public void setStateStopped() {
        this.state = TransmitterChannel.STATE_STOPPED;
    }
    
    @Override
    public void setStateStarted() {
        this.state = TransmitterChannel.STATE_STARTED;
    }
    
    @Override
    public void setStateEnabled() {
        this.state = TransmitterChannel.STATE_ENABLED;
    }
    
    @Override
    public void setListener(final AmpModeControl listener) {
        this.listener = listener;
    }
    
    @Override
    public void setValue(final NumericVariable dmfVar) {
        this.dmfVar = dmfVar;
    }
    
    @Override
    public void setValue(final StringVariable dmmVar) {
        this.dmmVar = dmmVar;
    }
    
    @Override
    public void setSampleVar(final NumericVariable sampleVar) {
        this.sampleVar = sampleVar;
    }
    
    @Override
    public void setEnableMask(final boolean[] enableMask) {
        this.enableMask = enableMask;
    }
    
    @Override
    public CmdStream getGateEntry(final int n) {
        return this.channelInfo.buildRegCommand(n);
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public void setModeFlag(final boolean modeFlag) {
        this.modeFlag = modeFlag;
    }
    
    @Override
    public void clearBlankOn() {
        this.blankOn = false;
    }
    
    public void setChannelVar(final SeqVariable channelVar) {
        this.channelVar = channelVar;
    }
    
    public void setBankOne(final XmtrCoarsePowerControl bankOne) {
        this.bankOne = bankOne;
    }
    
    public void setBankTwo(final XmtrFinePowerControl bankTwo) {
        this.bankTwo = bankTwo;
    }
    
    @Override
    public void updateGateMode() {
        if (this.channelInfo == null) {
            return;
        }
        final boolean enabled = this.isEnabled();
        // The table turns the three flags into the bit pattern, taking blankOn, then modeFlag,
        // then enabled.
        final int modeBits = this.channelInfo.computeModeBits(this.blankOn, this.modeFlag, enabled);
        // Channel 2 defines "xmtrGmode2" holding the bits, and the set command refers to it by
        // offset, so the variable must exist before the command is built.
        final RuntimeVariable gmodeVar = this.bridge.symbolTable.define("xmtrGmode" + this.channelIndex, 1, modeBits);
        final CmdStream command = this.params.table.buildSetCommand(gmodeVar.getOffset());
        ((CommandEmitter)this.bridge).codeGenerator.emit("xmtrgmode_" + this.channelIndex, command);
    }
    
    @Override
    public void refreshSequence() {
        // Delegates to the modulator's resetWfg, so it requires a modulator.
        this.sequence.resetWfg();
    }
    
    /**
     * Back to the state of a new sequence: stopped, not blanked, mode flag off.
     */
    public void reset() {
        this.blankOn = false;
        this.modeFlag = false;
        this.setStateStopped();
    }
    
    /**
     * At the start of a scan the channel is enabled and its gate mode is loaded.
     */
    public void initScan() {
        this.setStateEnabled();
        this.updateGateMode();
    }
    
    public XmtrModulator getModulator() {
        return this.sequence;
    }
    
    // The channel as a transmitter event.
    
    @Override
    public int getChannel() {
        return this.getChannelIndex();
    }
    
    @Override
    public ControlLimits getLimits() {
        // Returns the owner block, not the modulator-chosen limits from getGateLimits.
        return this.getParentBlock();
    }
    
    @Override
    public AbstractParamHandler getControl(final Object key) {
        // Same key rules as resolveModule: a Double of 1 or 2 picks a power bank, anything else
        // gives null.
        return this.resolveModule(key);
    }
    
    @Override
    public double getFrequency() {
        return this.getRate();
    }
    
    /**
     * The amplifier filter (brick) path of the channel is numbered like the channel.
     */
    @Override
    public int getFilter() {
        return this.getChannelIndex();
    }
    
    static {
        // Static initializer runs once when the class loads, before any constructor can read these
        // values.
        TransmitterChannel.STATE_ENABLED = 1;
        TransmitterChannel.STATE_WAITING = 2;
        TransmitterChannel.STATE_STARTED = 4;
        TransmitterChannel.STATE_STOPPED = 8;
    }
}
