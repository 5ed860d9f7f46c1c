/*
 * Abstract handler base for gradient values; it only forwards the CommandEmitter.
 */
package unnamed;

abstract public class GradBase extends AbstractParamHandler {

    public GradBase(CommandEmitter context) {
	super(context);
    }
}
