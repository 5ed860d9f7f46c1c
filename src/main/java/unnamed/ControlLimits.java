/*
 * Contract for a channel that supplies tolerance values, mode values chosen by a panel flag, and
 * mode on/off command streams.
 */
package unnamed;

public interface ControlLimits{

    public CmdStream buildModeCommand(boolean setting);

    public Double getToleranceHigh();

    public Double getToleranceLow();

    public Object getModeValue(Boolean panelOpen);

    public Double getToleranceMid();

    public Object getAltModeValue(Boolean panelOpen);

    public CmdStream buildModeOffCommand(boolean setting);
    
}
