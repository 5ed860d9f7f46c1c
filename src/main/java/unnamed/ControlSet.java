package unnamed;

/**
 * The brick gating (ATG) register of an amplifier board: its enable, experimental and bypass
 * settings, the value they give, and the word that loads that value from a symbol.
 */
public interface ControlSet {

    public void setEnabled(boolean on);

    public void setExperimental(boolean aboveLimit);

    public void setBypass(boolean aboveLimit);

    public int getValue();

    public int getBrickValue(int brick);

    public String getSymbolName();

    public CmdStream initCommand(int symbolIndex);
}
