package unnamed;

/**
 * <p>Description: contains all the controls necessary to implement
 * gradients on one channel</p>
 */
abstract public class GradChannelBase implements Function {

    /**
     * No-argument constructor; the class holds no state of its own.
     */
    public GradChannelBase() {
    }

}
