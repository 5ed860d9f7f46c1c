package unnamed;

/**
 * The shared context under the name the builders, elements and console use; it is
 * <code>SourceLocator</code>.
 */
public class Experiment extends SourceLocator {

    public Experiment(String qname, MessageWriter writer) {
        super(qname, writer);
    }
}
