/*
 * Sample element fixed at mode 0, created without arguments.
 */
package belvitor;

public class SampleGetElement extends SampleElement {

    public SampleGetElement() {
	super(0,null);
    }

}
