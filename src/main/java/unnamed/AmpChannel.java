/*
 * Declares what callers need of one transmitter channel: configuration and enable queries, gate
 * values and entries, level, offset and duration, blank and run-state setters, and hooks for a
 * mode listener, sample variable and enable mask. It extends Event and CodeRecord, so an
 * implementation also serves wherever those types are used.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A transmitter channel as the console, the compiler passes and the handlers see it: gating,
 * blanking, state, modulation variables and the modules it holds.
 */
public interface AmpChannel extends Event, CodeRecord {

    public boolean isConfigured();

    public int getGateValue(int n);

    public RuntimeVariable getAmpBlankFlagCopy();

    public String getGateName();

    public DelayControl getModeAnnotation();

    public double getRate();

    public Double getGateLevel();

    public ControlLimits getParentBlock();

    public Double getGateOffset();

    public double getGateDuration();

    public int getChannelIndex();

    public boolean isEnabled();

    public boolean isLowRate();

    public boolean isBlanked();

    public boolean isSequenceReady();

    /**
     * Writes the channel's state to the given stream; an IOException from the stream passes to the
     * caller.
     */
    public void writeState(DataOutputStream out) throws IOException;

    public void setBlankOn();

    public void clearBlankOn();

    public void setStateWaiting();

    public void setStateStopped();

    public void setStateStarted();

    public void setStateEnabled();

    public void setListener(AmpModeControl listener);

    public void setSampleVar(NumericVariable sampleVar);

    public void setEnableMask(boolean[] enableMask);

    public CmdStream getGateEntry(int n);

    public void setEnabled(boolean enabled);

    public void setModeFlag(boolean modeFlag);

    public void updateGateMode();

    public void refreshSequence();
}
