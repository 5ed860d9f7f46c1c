/*
 * A phase element that starts out enabled and has no arguments set.
 */
package belvitor;

/**
 * Phase Element 90
 */
public class Phase90Element extends PhaseElement {
	public Phase90Element() {
		super(true, null);
	}
}
