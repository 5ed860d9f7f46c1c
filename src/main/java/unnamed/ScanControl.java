/*
 * Contract for a scan-controlling channel: take nine scan variables and five auto-gain integers,
 * report a sample rate and transform a Vector; RcvrChannel implements it through
 * AbstractScanControl.
 */
package unnamed;

import java.util.Vector;

public interface ScanControl
{
	public void setScanParams(
		StringVariable single_shot_var,
		StringVariable interloop_delay_var,
		StringVariable ssctr_var,
		NumericVariable delta1var,
		NumericVariable delta2var,
		StringVariable delayvar,
		NumericVariable delta3var,
		NumericVariable delta4var,
		StringVariable inhibit_var );

	public void setAutoGain(
		 int ntsmp,
		 int acqdw,
		 int pANoise,
		 int accTimes,
		 int trials );

	public Double getSampleRate();

	public Vector processVector( Vector v );
}
