/*
 * Declares the four ScanControl methods again as abstract, so a concrete subclass such as
 * RcvrChannel must supply the scan parameters, the auto-gain setup, the sample rate and the vector
 * processing.
 */
package unnamed;

import java.util.Vector;

public abstract class AbstractScanControl implements ScanControl
{
	public abstract void setScanParams(
		StringVariable single_shot_var,
		StringVariable interloop_delay_var,
		StringVariable ssctr_var,
		NumericVariable delta1var,
		NumericVariable delta2var,
		StringVariable delayvar,
		NumericVariable delta3var,
		NumericVariable delta4var,
		StringVariable inhibit_var );

	public abstract void setAutoGain(
		 int ntsmp,
		 int acqdw,
		 int pANoise,
		 int accTimes,
		 int trials );

	public abstract Double getSampleRate();

	public abstract Vector processVector( Vector v );
}
