/*
 * Sample element fixed at mode 1, created without arguments.
 */
package belvitor;

public class SampleLoadElement extends SampleElement {

    public SampleLoadElement() {
	super(1,null);
    }

}
