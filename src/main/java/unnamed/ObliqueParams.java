package unnamed;

/**
 * Parameters of one oblique gradient axis: the channel the axis belongs to, which supplies the
 * default angles when the axis is encoded.
 */
public class ObliqueParams {

    public ObliqueGradChan channel;

    public ObliqueParams(ObliqueGradChan channel) {
	this.channel = channel;
    }

    public ObliqueGradChan getChannel() {
	return channel;
    }
}
