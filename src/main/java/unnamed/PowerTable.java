/*
 * Declares what a power table supplies: ScaledIntArray values built per channel or from a start
 * index, CmdStream commands per brickNum, and Double bounds.
 */
package unnamed;

public interface PowerTable {

	public ScaledIntArray buildCattenVal(int chan, double Catten);

	public ScaledIntArray buildCatten(int start, int[] values);

	public CmdStream getStatusCmd(int brickNum);

	public CmdStream getChannelCmd(int brickNum, int channelNum);

	public CmdStream getBlockCmd(int brickNum, int[] selIndx, int totalTime, int selTime);

	public Double getLowerBound();

	public Double getUpperBound();
}
