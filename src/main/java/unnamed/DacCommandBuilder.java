package unnamed;

/**
 * The timing board's command builder as the channels hold it: a DelayEncoder, with all of its
 * word builders and delay constants.
 */
public class DacCommandBuilder extends DelayEncoder {

    public DacCommandBuilder() {
        super();
    }
}
