/*
 * Estimates the run time of an experiment by walking a tree of pulse-sequence elements as a
 * visitor, then writes the estimate to a file. The constructor reads the nt and ss parameters and
 * sums their values over the array into numNt and numSs. Each visited element with a duration adds
 * an averaged time to ntTime and a steady-state time to ssTime. Loop, array and condition elements
 * push counters onto three parallel stacks, which pick out the arrayed value that applies.
 * Visiting the list element combines these totals into exptime, and writeExpTimeFile must be
 * called after that to store it.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AmpBlankElement;
import belvitor.AmpConfigElement;
import belvitor.AmpModeElement;
import belvitor.ArrayElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.ClearDataElement;
import belvitor.DataOffsetElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.EndScanElement;
import belvitor.ExtGateElement;
import belvitor.FilterElement;
import belvitor.ForElement;
import belvitor.FrequencyElement;
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitConsoleElement;
import belvitor.InitScanElement;
import belvitor.LabelElement;
import belvitor.ListElement;
import belvitor.LockCheckElement;
import belvitor.LockElement;
import belvitor.LockTcElement;
import belvitor.NumPointsElement;
import belvitor.OblGradAngleElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.ParallelEventElement;
import belvitor.ParseFileElement;
import belvitor.PhaseElement;
import belvitor.PhaseTableElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.PulseSequenceElement;
import belvitor.RcvrConfigElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReadHwElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SampleElement;
import belvitor.SequenceElement;
import belvitor.SequenceElementError;
import belvitor.SetDspElement;
import belvitor.SetHwDspElement;
import belvitor.SetPhaseElement;
import belvitor.SetPhaseTableElement;
import belvitor.SetShimElement;
import belvitor.ShapeDecElement;
import belvitor.ShapeGradElement;
import belvitor.ShapePulseElement;
import belvitor.SignalConsoleElement;
import belvitor.SpinCheckElement;
import belvitor.SpinElement;
import belvitor.StartRunElement;
import belvitor.StartScanElement;
import belvitor.TempElement;
import belvitor.TempWaitElement;
import belvitor.TuneFreqElement;
import belvitor.UserGateElement;
import belvitor.WriteHwByteElement;
import belvitor.WriteHwElement;
import belvitor.XmtrElement;

import util.JpsgError;

public class ExpTimeCalculator extends PsgVisitor
{
    public ParamStore params;  // The parameter variables
    /**
     * Parameter nt; its first child is compared by identity with other variables' children to tell
     * whether a value is arrayed together with nt.
     */
    public SeqVariable ntArray;
    public SeqVariable ssArray;
    /**
     * True when nt and ss vary together on the same first child, or when noData is set; it chooses
     * the exptime formula in visitListElement.
     */
    public boolean interleaved;
    public boolean inParseFile;
    public boolean inPulseSequence;
    public boolean noData;
    /**
     * ntTime is the time gathered per pass, which is multiplied by the scan count in exptime,
     * ssTime is the extra steady-state time, and preTime is the time before InitScan inside a
     * parse file; exptime is set only by visitListElement.
     */
    public double exptime, ntTime, ssTime, preTime;
    public int numNt, numSs, ntSize, ssSize;
    public int arraydim;
    /**
     * Parallel stacks: arrays holds the counter variables of the enclosing array and for elements,
     * indexes their current index and sizes their count, with entry j in each describing the same
     * loop.
     */
    public Vector arrays;
    public Vector indexes;
    public Vector sizes;
    /**
     * Size of arrays when the latest array element was visited; computeStride multiplies in only
     * loops stacked deeper than this.
     */
    public int arrayDepth;
    public int spare = 0;

    /**
     * Needs implicitAcq, arraydim, nt and ss in the parameter store, with the types the casts
     * below expect.
     */
    public ExpTimeCalculator(ParamStore params,boolean noData)
    {
	this.params = params;
	this.noData = noData;
	arrays = new Vector();
	sizes = new Vector();
	indexes = new Vector();
	numNt = 0;
	numSs = 0;
	ntTime = 0.0;
	ssTime = 0.0;
	inParseFile = false;
	inPulseSequence = false;
	
	// Assume implicit acq until we hear differently;
	((BooleanVariable)this.params.get("implicitAcq")).setValue(new Boolean(true),0);
	
	arraydim = ((SeqVariable)this.params.get("arraydim")).intValueAt(0);
	
	ntArray = (SeqVariable)this.params.get("nt");
	ssArray = (SeqVariable)this.params.get("ss");
	ntSize = ntArray.getValueCount();
	ssSize = ssArray.getValueCount();
	if (!this.noData)
	{
	    interleaved = false;
	    numNt = numSs = 0;
	    
	    // nt and ss arrayed together?
	    if (ntSize > 1 && ssSize > 1 && ntArray.getChild(0) == ssArray.getChild(0))
		interleaved = true;
	    
	    // Paired values: nt=[4,8] with ss=[2,2] gives numNt=12 and numSs=4.
	    if (interleaved)
	    {
		// simple
		for (int i=0;i<ntSize;i++)
		{
		    numNt += ntArray.intValueAt(i);
		    numSs += ssArray.intValueAt(i);
		}
	    }
	    else
	    {
		// not quite so simple
		
		// count ss not followed by data
		for (int i=0; i<ssSize; i++)
		{
		    // Every ss value is combined with every nt value. A negative ss adds its magnitude to
		    // numNt instead of to numSs: nt=[4,8] and ss=[-2] give numNt=6+10=16 and numSs=0.
		    for (int j=0; j<ntSize; j++)
		    {
			if (ssArray.intValueAt(i) < 0)
			    numNt += ntArray.intValueAt(j)-ssArray.intValueAt(i);
			else
			{
			    numNt += ntArray.intValueAt(j);
			    numSs += ssArray.intValueAt(i);
			}
		    }
		}
	    }
	}
	else
	{
	    // With noData the run is treated as one unarrayed scan, so the exptime formula reduces to
	    // ntTime+ssTime+preTime.
	    interleaved = true;
	    arraydim = 1;
	    numNt = 1;
	    numSs = 0;
	    ntSize = 1;
	    ssSize = 1;
	}
    }
    
    /**
     * Adds a fixed duration once to ntTime and, for each positive ss value, ss times to ssTime;
     * for example 0.1 s with ss=[2,-1,3] adds 0.1 and 0.5.
     */
    private void accumulateTime(double newTime)
    {
	ntTime += newTime;
	for (int i=0;i<ssSize;i++)
	{
	    if (ssArray.intValueAt(i) > 0)
		ssTime += newTime * (double)ssArray.intValueAt(i);
	}
    }

    /**
     * Elements without a DRT argument add nothing. Otherwise the variable's value is averaged over
     * the array for ntTime and weighted by ss for ssTime.
     */
    private void describeElement(SequenceElement se) 
    {
	Argument drt = (Argument)se.getDRT();
	if (drt != null)
	{
	    SeqVariable sv = drt.getVariable();
	    ntTime += computeAverageTime(sv);
	    ssTime += computeSsTime(sv);
	}
	Logger.log(2,   "Element='"+se+" timeNt="+ntTime+" timeSs="+ssTime);
    }

    /**
     * Finds which value of an arrayed variable applies at the current loop position by treating
     * its children as mixed-radix digits. A child on the loop stack adds its current index times a
     * multiplier that then grows by that loop's size. Any other child adds its own value, found
     * recursively, and the multiplier doubles. Example: A (index 1, size 3) then B (index 2, size
     * 4) give 1+2*3=7.
     */
    private int computeIndex(SeqVariable sv)
    {
	if (sv.getValueCount() == 1)
	    return 0;
	int index = 0;
	int mult = 1;
	Vector v = sv.getChildren();
	for (int i=0; i<v.size(); i++)
	{
	    SeqVariable test = (SeqVariable)v.get(i);
	    // A variable listed as its own child would recurse without end, so index 0 is used.
	    if (sv == test)  // recursive loop!
		return 0;
	    int j = arrays.indexOf(test);
	    if (j<0)
	    {
		index += test.intValueAt(computeIndex(test)) * mult;
		mult *= 2;
	    }
	    else
	    {
		index += ((Integer)indexes.get(j)).intValue() * mult;
		mult *= ((Integer)sizes.get(j)).intValue();
	    }
	}
	return index;
    }

    /**
     * Returns the mean of an arrayed duration, weighted by how many passes each value runs. It
     * starts at computeIndex and steps by computeStride. The weighting depends on whether nt, ss,
     * both or neither are arrayed together with sv.
     */
    private double computeAverageTime(SeqVariable sv)
    {
	if (sv.getValueCount() == 1 || noData)
	    return sv.doubleValueAt(0);
	double time = 0;
	int index = 0;
	int total = 0;
	int stride = index;
	boolean nt = false;
	boolean ss = false;
	
	// is nt variable in array?
	if (ntSize > 1)
	{
	    // Identity of the child object is compared, not its value.
	    SeqVariable nt0 = (SeqVariable)ntArray.getChild(0);
	    for (Iterator it = sv.childIterator(); it.hasNext(); )
		if (it.next() == nt0)
		{
		    nt = true;
		    break;
		}
	}
	// is ss variable in array?
	if (ssSize > 1)
	{
	    SeqVariable ss0 = (SeqVariable)ssArray.getChild(0);
	    for (Iterator it = sv.childIterator(); it.hasNext(); )
		if (it.next() == ss0)
		{
		    ss = true;
		    break;
		}
	}
	
	index = computeIndex(sv);
	stride = computeStride(sv);
	// nt and ss vary in step with sv, so each value runs nt plus |ss| times: sv=[1,2], nt=[4,8],
	// ss=[2,-2] with stride 1 give (1*6+2*10)/numNt.
	if (nt && ss)
	{
	    int j = 0;
	    for (int i=index; i<sv.getValueCount(); i+=stride)
	    {
		time += sv.doubleValueAt(i) * (ntArray.doubleValueAt(j) + Math.abs(ssArray.doubleValueAt(j)));
		j++;
	    }
	    time /= (double)numNt;
	}
	else if (ss)
	{
	    // Only ss is arrayed with sv: every nt value is combined with each step along sv, total
	    // indexes ss across all those steps, and a negative ss adds its magnitude to the weight.
	    for (int k=0; k<ntSize; k++)
	    {
		int nttmp = ntArray.intValueAt(k);
		int j=index;
		while (j<sv.getValueCount())
		{
		    time += sv.doubleValueAt(j) * (double)nttmp;
		    if (ssArray.intValueAt(total) < 0)
			time -= sv.doubleValueAt(j) * ssArray.intValueAt(total);
		    total++;
		    j+=stride;
		}
	    }
	    time /= (double)numNt;
	}
	else if (nt)
	{
	    // Only nt is arrayed with sv: a negative ss value becomes an extra offset on the weight,
	    // and total walks nt across the steps.
	    for (int k=0; k<ssSize; k++)
	    {
		int stmp = ssArray.intValueAt(k);
		int offset = 0;
		if (stmp < 0)
		    offset = -stmp;
		int j=index;
		while (j<sv.getValueCount())
		{
		    time += sv.doubleValueAt(j) * (ntArray.intValueAt(total) + offset);
		    total++;
		    j+=stride;
		}
	    }
	    time /= (double)numNt;
	}
	else
	{
	    // Neither is arrayed, so this is a plain mean of the visited values: [2,4,6] from index 0
	    // with stride 1 gives 12/3=4.
	    int j = index;
	    while (j<sv.getValueCount())
	    {
		time += sv.doubleValueAt(j);
		total++;
		j+=stride;
	    }
	    time /= (double)total;
	}
	
	return time;
    }

    /**
     * Sums duration times each positive ss value; zero or negative ss adds nothing. If ss is
     * arrayed with sv, the k-th duration pairs with the k-th ss value, otherwise the first
     * duration is used for all: 0.5 with ss=[2,-1,3] gives 2.5.
     */
    private double computeSsTime(SeqVariable sv)
    {
	double time = 0;
	boolean ss = false;
	
	// is ss variable in array?
	if (ssSize > 1)
	{
	    SeqVariable ss0 = (SeqVariable)ssArray.getChild(0);
	    for (Iterator it = sv.childIterator(); it.hasNext(); )
	    {
		if (it.next() == ss0)
		{
		    ss = true;
		    break;
		}
	    }
	}
	if (ss)
	{
	    for (int k=0; k<ssSize; k++)
	    {
		if (ssArray.intValueAt(k) > 0)
		    time += sv.doubleValueAt(k) * (double)ssArray.intValueAt(k);
	    }
	}
	else
	{
	    for (int k=0; k<ssSize; k++)
	    {
		if (ssArray.intValueAt(k) > 0)
		    time += sv.doubleValueAt(0) * (double)ssArray.intValueAt(k);
	    }
	}
	
	return time;
    }

    // Returns the step between the values of sv that are visited
    private int computeStride(SeqVariable sv)
    {
	// computeAverageTime returns before calling this when there is one value, so this branch is
	// reached only by other callers.
	if (sv.getValueCount() == 1)
	    return 0;
	int mult = 1;
	int stride = 0;
	Vector v = sv.getChildren();
	for (int i=0; i<v.size(); i++)
	{
	    SeqVariable test = (SeqVariable)v.get(i);
	    int j = arrays.indexOf(test);
	    if (j<0)
	    {
		stride += test.intValueAt(computeIndex(test)) * mult;
		mult *= 2;
	    }
	    else
	    {
		if (j>arrayDepth)
		{
		    stride += ((Integer)indexes.get(j)).intValue() * mult;
		    mult *= ((Integer)sizes.get(j)).intValue();
		}
	    }
	}
	// Returns mult, the product of the radices gathered in the loop above.
	return mult;
    }
    
    /**
     * Zero until visitListElement has run.
     */
    public double getExpTime()
    {
	return exptime;
    }

    public void visitAcqOverflowEnableElement(AcqOverflowEnableElement element)
    {
       describeElement(element);
    }

    /**
     * Uses the first value of argument 1 as the acquisition duration whatever the arraying, adding
     * it through accumulateTime. Inside a pulse sequence this also clears implicitAcq.
     */
    public void visitAcquireElement(AcquireElement element)
    {
	Argument arg = element.getArg(1);
	SeqVariable timeSV = arg.getVariable();
	double time = timeSV.doubleValueAt(0);
	accumulateTime(time);
	if (inPulseSequence)
	    ((BooleanVariable)params.get("implicitAcq")).setValue(new Boolean(false),0);
    }

    public void visitAmpBlankElement(AmpBlankElement element)
    {
	describeElement(element);
    }

    public void visitAmpConfigElement(AmpConfigElement element)
    {
	describeElement(element);
    }

    public void visitAmpModeElement(AmpModeElement element)
    {
	describeElement(element);
    }

    /**
     * Pushes the counter with index 0 and its count before visiting the children, so computeIndex
     * and computeStride see this level.
     */
    public void visitArrayElement(ArrayElement element)
    {
	arrays.addElement(element.getCounter());
	indexes.add(new Integer(0));
	sizes.addElement(new Integer(element.getCount()));
	arrayDepth = arrays.size();
	for (Iterator it = element.childIterator(); it.hasNext(); )
	    ((SequenceElement)it.next()).accept(this);
    }

    public void visitAutoGainElement(AutoGainElement element)
    {
	describeElement(element);
    }

    public void visitAutoLockElement(AutoLockElement element)
    {
	describeElement(element);
    }

    public void visitAutoShimElement(AutoShimElement element)
    {
	describeElement(element);
    }

    public void visitClearDataElement(ClearDataElement element)
    {
	describeElement(element);
    }

    public void visitDataOffsetElement(DataOffsetElement element)
    {
	describeElement(element);
    }

    public void visitDecElement(DecElement element)
    {
	describeElement(element);
    }

    public void visitDecModFreqElement(DecModFreqElement element)
    {
	describeElement(element);
    }

    public void visitDecModModeElement(DecModModeElement element)
    {
	describeElement(element);
    }

    public void visitDecSelectElement(DecSelectElement element)
    {
	describeElement(element);
    }

    public void visitDelayElement(DelayElement element)
    {
	describeElement(element);
    }

    public void visitEndScanElement(EndScanElement element)
    {
	describeElement(element);
    }

    public void visitExtGateElement(ExtGateElement element)
    {
	describeElement(element);
    }

    public void visitFilterElement(FilterElement element)
    {
	describeElement(element);
    }

    /**
     * Counts the loop body one time fewer than the number of end values: the body is timed alone
     * with zeroed totals, then scaled and added back. Four end values and a 0.01 s body add 0.03
     * s.
     */
    public void visitForElement(ForElement element)
    {
	element.getArg(0).getVariable();

	SeqVariable sv = element.getEndValue();
	
	// The null slot is replaced with index 0 below; the three stacks must grow and shrink together
	// so their entries line up.
	indexes.add((Integer)null);
	arrays.addElement(sv);
	sizes.addElement(new Integer(sv.getValueCount()-1));
	int i=0;
	sv.intValueAt(i);
	indexes.set(indexes.size()-1,new Integer(i));

	// Saves the outer totals so the body's time can be measured on its own.
	double newnt = 0.0;
	double newss = 0.0;
	newnt = ntTime;
	newss = ssTime;
	ntTime = 0.0;
	ssTime = 0.0;
	if (element.hasChildren())
	    for (Iterator it = element.childIterator();it.hasNext(); )
		((SequenceElement)it.next()).accept(this);
	newnt += (double)(sv.getValueCount()-1) * ntTime;
	newss += (double)(sv.getValueCount()-1) * ssTime;
	ntTime = newnt;
	ssTime = newss;
	// Pops this loop's entries so later lookups see only the enclosing loops.
	indexes.remove(indexes.size()-1);
	arrays.remove(arrays.size()-1);
	sizes.remove(sizes.size()-1);
    }

    public void visitFrequencyElement(FrequencyElement element)
    {
	describeElement(element);
    }

    public void visitGainElement(GainElement element)
    {
	describeElement(element);
    }

    public void visitGradEnableElement(GradEnableElement element)
    {
	describeElement(element);
    }

    public void visitGradientElement(GradientElement element)
    {
	describeElement(element);
    }

    public void visitHomospoilElement(HomospoilElement element)
    {
	describeElement(element);
    }

    /**
     * Evaluates the condition at the current array index and times only the branch taken.
     */
    public void visitIfElement(IfElement element)
    {
	Argument arg = element.getArg(0);
	SeqVariable sv = arg.getVariable();
	arg.getExpressionText();
	if (sv.booleanValueAt(computeIndex(sv)) == true)
	{
	    if (element.hasChildren())
		for (Iterator it = element.childIterator();it.hasNext(); )
		    ((SequenceElement)it.next()).accept(this);
	}
	else if (element.elseElement != null)
	    element.elseElement.accept(this);
    }

    public void visitInitConsoleElement(InitConsoleElement element)
    {
	describeElement(element);
    }

    /**
     * Inside a parse file, time gathered before InitScan moves into preTime, which exptime counts
     * once rather than per scan, and the running totals restart.
     */
    public void visitInitScanElement(InitScanElement element)
    {
	if (inParseFile == true)
	{
	    preTime = ntTime;
	    ntTime = 0.0;
	    ssTime = 0.0;
	}
	describeElement(element);
    }

    public void visitLabelElement(LabelElement element)
    {
	describeElement(element);
    }

    /**
     * After the children, combines the totals. numNt/ntSize is the mean nt per array element,
     * times arraydim elements: numNt=12, ntTime=0.5, arraydim=2 and ntSize=2 give 6 s, plus ssTime
     * and preTime. Without interleaving, nt and ss form ntSize*ssSize combinations, so that
     * product is the divisor.
     */
    public void visitListElement(ListElement element)
    {
	if (element.hasChildren())
	    for (Iterator it = element.childIterator();it.hasNext(); )
		((SequenceElement)it.next()).accept(this);
		
	Logger.log(2,   "numNt="+numNt+" numSs="+numSs);
	Logger.log(2,   "exptimeNt="+ntTime+" exptimeSs="+ssTime);
	Logger.log(2,   "preNSC ="+preTime);
	Logger.log(2,   "arraydim="+arraydim);
	if (interleaved)
	    exptime = (double)numNt*ntTime*(double)arraydim/(double)ntSize+ssTime+preTime;
	else if (!noData)
	    exptime = (double)numNt*ntTime*(double)arraydim/(double)(ntSize*ssSize)+ssTime+preTime;
	else
	    exptime = preTime;
	Logger.log(2,   "exptime="+exptime+" seconds");
    }

    public void visitLockCheckElement(LockCheckElement element)
    {
	describeElement(element);
    }

    public void visitLockElement(LockElement element)
    {
	describeElement(element);
    }

    public void visitLockTcElement(LockTcElement element)
    {
	describeElement(element);
    }

    public void visitNumPointsElement(NumPointsElement element)
    {
	describeElement(element);
    }

    public void visitOblGradAngleElement(OblGradAngleElement element)
    {
	describeElement(element);
    }

    public void visitOblGradientElement(OblGradientElement element)
    {
	describeElement(element);
    }

    public void visitOffsetFreqElement(OffsetFreqElement element)
    {
	describeElement(element);
    }

    /**
     * Only the first channel's elements are timed, so concurrent channels are counted once; with
     * no channels nothing is added.
     */
    public void visitParallelEventElement(ParallelEventElement element)
    {
	if (element.hasChannels())
	    for (Iterator it = element.channelAt(0).childIterator();it.hasNext();)
		((SequenceElement)it.next()).accept(this);
    }

    /**
     * Marks the children as inside a parse file so visitInitScanElement can split off preTime.
     */
    public void visitParseFileElement(ParseFileElement element)
    {
	inParseFile = true;
	for (Iterator it = element.childIterator();it.hasNext();)
	    ((SequenceElement)it.next()).accept(this);
	inParseFile = false;
    }

    public void visitPhaseElement(PhaseElement element)
    {
	describeElement(element);
    }

    public void visitPhaseTableElement(PhaseTableElement element)
    {
	describeElement(element);
    }

    public void visitPowerCoarseElement(PowerCoarseElement element)
    {
	describeElement(element);
    }

    public void visitPowerElement(PowerElement element)
    {
	describeElement(element);
    }

    public void visitPowerFineElement(PowerFineElement element)
    {
	describeElement(element);
    }

    /**
     * Sets inPulseSequence while the children are visited, which lets visitAcquireElement clear
     * implicitAcq.
     */
    public void visitPulseSequenceElement(PulseSequenceElement element)
    {
	Enumeration e;
	inPulseSequence = true;
	if (element.hasChildren())
	{
	    e=element.getChildren();
	    while (e.hasMoreElements())
	    {
		((SequenceElement)e.nextElement()).accept(this);
	    }
	}
	inPulseSequence = false;
    }

    public void visitRcvrConfigElement(RcvrConfigElement element)
    {
	describeElement(element);
    }

    public void visitRcvrPhaseElement(RcvrPhaseElement element)
    {
	describeElement(element);
    }

    public void visitReadHwElement(ReadHwElement element)
    {
	describeElement(element);
    }

    public void visitReceiverElement(ReceiverElement element)
    {
	describeElement(element);
    }

    public void visitRotorPeriodElement(RotorPeriodElement element)
    {
	describeElement(element);
    }

    public void visitRotorSyncElement(RotorSyncElement element)
    {
	describeElement(element);
    }

    public void visitSampleElement(SampleElement element)
    {
	describeElement(element);
    }

    public void visitSequenceElement(SequenceElement element)
    {
	describeElement(element);
    }

    public void visitSetDspElement(SetDspElement element)
    {
	describeElement(element);
    }

    public void visitSetHwDspElement(SetHwDspElement element)
    {
	describeElement(element);
    }

    public void visitSetPhaseElement(SetPhaseElement element)
    {
	describeElement(element);
    }

    /**
     * Adds no time.
     */
    public void visitSetPhaseTableElement(SetPhaseTableElement element)
    {
    }

    public void visitSetShimElement(SetShimElement element)
    {
	describeElement(element);
    }

    public void visitShapeDecElement(ShapeDecElement element)
    {
	describeElement(element);
    }

    public void visitShapeGradElement(ShapeGradElement element)
    {
	describeElement(element);
    }

    public void visitShapePulseElement(ShapePulseElement element)
    {
	describeElement(element);
    }

    public void visitSignalConsoleElement(SignalConsoleElement element)
    {
	describeElement(element);
    }

    public void visitSpinCheckElement(SpinCheckElement element)
    {
	describeElement(element);
    }

    public void visitSpinElement(SpinElement element)
    {
	describeElement(element);
    }

    public void visitStartRunElement(StartRunElement element)
    {
	describeElement(element);
    }

    public void visitStartScanElement(StartScanElement element)
    {
	describeElement(element);
    }

    public void visitTempElement(TempElement element)
    {
	describeElement(element);
    }

    public void visitTempWaitElement(TempWaitElement element)
    {
	describeElement(element);
    }

    public void visitTuneFreqElement(TuneFreqElement element)
    {
	describeElement(element);
    }

    public void visitUserGateElement(UserGateElement element)
    {
	describeElement(element);
    }

    public void visitWriteHwByteElement(WriteHwByteElement element)
    {
	describeElement(element);
    }

    public void visitWriteHwElement(WriteHwElement element)
    {
	describeElement(element);
    }

    public void visitXmtrElement(XmtrElement element)
    {
	describeElement(element);
    }
    
    /**
     * Writes exptime to a file named dpstime in the curexp directory, creating it if missing and
     * replacing any contents. Call after visitListElement, since exptime is 0 before that.
     */
    public void writeExpTimeFile()
    {
	File f;
	BufferedWriter timeFile = null;
	String dpstime;
	dpstime = Double.toString(exptime);
	String curexp = (String)((SeqVariable)params.get("curexp")).getValue(0);
	f = new File(curexp+"/dpstime");
	if (!f.exists())
	{
	    try {
		f.createNewFile();
	    }
	    catch (IOException ie)
	    {
		// Each failure logs an error carrying the file path and the current time, then stops
		// processing by throwing ProcessingException.
		Object[] objs = {f.getAbsoluteFile(), new Date()};
		MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, null,
							  "DPSNOCREATE", objs));
		throw new ProcessingException("PSGexptime");
	    }
	}
	try {
	    timeFile = new BufferedWriter(new FileWriter(f));
	}
	catch (IOException ie)
	{
	    Object[] objs = {f.getAbsoluteFile(), new Date()};
	    MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, null,
						      "DPSCANTWRITE", objs));
	    throw new ProcessingException("PSGexptime");
	}
	
	try {
	    
	    // Writes two lines: a fixed first line, then a prefix followed by exptime in
	    // Double.toString form, such as 12.5.
	    String preamble="910 5";
	    timeFile.write(preamble, 0, preamble.length());
	    timeFile.newLine();
	    preamble="102 ";
	    timeFile.write(preamble, 0, preamble.length());
	    Logger.log(2,   "Time = " + exptime + " seconds");
	    timeFile.write(dpstime, 0, dpstime.length());
	    timeFile.newLine();
	    timeFile.close();
	    
	}
	catch (IOException ie)
	{
	    Object[] objs = {f.getAbsoluteFile(), new Date()};
	    MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, null,
						      "DPSCANTWRITE", objs));
	    // Closes the writer before throwing; a failure while closing is ignored so the write error
	    // is the one reported.
	    try { timeFile.close(); } catch (IOException ce) { }
	    throw new ProcessingException("PSGdps");
	}
	
    }
}
