package unnamed;

/**
 * A control that loads a value into its channel, either from one runtime variable or from a
 * runtime table indexed by variables.
 */
public interface ChannelControl {

    public void setChannel(int chan);

    public void setParams(int nparm, int[] prms);
}
