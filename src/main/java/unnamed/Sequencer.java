package unnamed;

/**
 * The relay register of an amplifier board: the relay values for the experimental, bypass and
 * normal paths, and the word that loads the value from a symbol.
 */
public interface Sequencer {

    public String getSymbolName();

    public int getExperimentalValue(boolean atOrBelowLimit);

    public int getBypassValue(boolean atOrBelowLimit);

    public int getNormalValue();

    public CmdStream initCommand(int symbolIndex);
}
