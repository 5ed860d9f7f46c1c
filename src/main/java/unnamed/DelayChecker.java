/*
 * Checks the delay values in a parsed sequence for negative entries that fall below a minimum,
 * trying every combination of the loop counters that index each delay. The visit methods keep two
 * parallel lists, arrayElements and arrayDims, holding the counter variables in scope and their
 * loop lengths. They also push if-conditions, so that a delay check can skip combinations whose
 * branch would not run. For each delay with a negative value, collectIndexMap maps counter names
 * to shared IndexNode objects, these are sorted by sortKey, and checkCombinationsWithFilters sets
 * their indices recursively and reads each value through buildIndexList and computeFlatIndex. A
 * violation becomes an error or a warning, logged once per element and expression, except inside a
 * parallel event, where violations are collected and turned into a legality variable with one
 * value per combination.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import belvitor.ArrayElement;
import belvitor.DelayElement;
import belvitor.ElseElement;
import belvitor.ForElement;
import belvitor.IfElement;
import belvitor.ListElement;
import belvitor.ParallelEventElement;
import belvitor.ParseFileElement;
import belvitor.SequenceElement;

import util.JpsgError;

public class DelayChecker extends PsgVisitor
{

	/**
	 * Supplies the sequence parameters; the constructor reads the SeqVariables arraydim and
	 * numrfch from it.
	 */
	public ParamStore context;
	/**
	 * Notified of each delay element before that element is checked.
	 */
	public CommandEmitter delayRecorder;
	/**
	 * Counter variables now in scope, parallel to arrayDims; an IndexNode's sortKey is the
	 * counter's position in this list, so counters pushed earlier sort first.
	 */
	public ArrayList arrayElements;
	/**
	 * Loop length, as an Integer, for the counter at the same position in arrayElements.
	 */
	public ArrayList arrayDims;
	public int arrayCount;
	public int arrayDimCount;
	public int numRfChannels;
	public int arrayDimLast;
	/**
	 * Configured limit in seconds, the unit the display scaling assumes; a negative delay at or
	 * above the hard minimum but below this limit gives a warning when warnEnabled is set.
	 */
	public double threshold;
	/**
	 * When set, hard-minimum violations outside parallel blocks are logged as errors instead of
	 * warnings.
	 */
	public boolean errorMode;
	public boolean warnEnabled;
	/**
	 * True while the channels of a parallel event are visited; violations are then stored in
	 * collectedPairs instead of being reported.
	 */
	public boolean collecting;
	/**
	 * Paired by position with TIME_UNITS: a value in seconds times TIME_SCALES[i] is expressed in
	 * TIME_UNITS[i].
	 */
	public static double[] TIME_SCALES = { 1e+9, 1e+6, 1e+3, 1.0 };
	public static String[] TIME_UNITS = { "ns", "us", "ms", "s" };
	/**
	 * The configured threshold expressed in unitName.
	 */
	public double scaledThreshold;
	public String unitName;
	/**
	 * Nesting level of collectIndexMap, used only to indent debug output.
	 */
	public int recursionDepth;
	/**
	 * Keys of messages already logged (element id, underscore, expression without spaces); values
	 * are unused, so each key is reported once.
	 */
	public HashMap reportedKeys;
	/**
	 * Alternating entries: a delay SeqVariable followed by the HashMap of IndexNodes used to index
	 * it; null until the first violation in a parallel block.
	 */
	public List collectedPairs;
	public boolean inParallelBlock;
	/**
	 * Filled by reportDelayViolation on first use so the class is looked up by name only once.
	 */
	public static Class sequenceErrorClass;
	public static Class sequenceWarningClass;


	public DelayChecker(ParamStore context, CommandEmitter delayRecorder,
						double threshold, boolean errorMode, boolean warnEnabled)
	{
		scaledThreshold = 0.0;
		unitName = null;
		recursionDepth = 0;
		reportedKeys = new HashMap(27);

		this.context = context;
		this.delayRecorder = delayRecorder;
		this.errorMode = errorMode;
		this.warnEnabled = warnEnabled;

		collecting = false;
		arrayElements = new ArrayList();
		arrayDims = new ArrayList();
		arrayDimCount = ((SeqVariable) this.context.get("arraydim"))
						.intValueAt(0);
		numRfChannels = ((SeqVariable) this.context.get("numrfch"))
						.intValueAt(0);
		arrayDimLast = ((SeqVariable) this.context.get("arraydim"))
					   .intValueAt(0);
		this.threshold = threshold;

		// For a threshold of 2.5e-6, scaleExponent returns 1, giving scaledThreshold 2.5 and
		// unitName us.
		int index = scaleExponent(this.threshold);
		scaledThreshold = this.threshold * TIME_SCALES[index];
		unitName = TIME_UNITS[index];

		// Inherited stack fields start with eight slots and a depth of -1 before any visit.
		loopStack = new Object[8];
		loopDepth = -1;
	}

	// Walks every index combination and records whether all collected delays are legal for it
	private void checkIndexCombos(SeqVariable seqvar, int startIndex, ArrayList ixNode, List pairsVariables)
	{
		// The recursion runs from the last node in ixNode down to node 0, so node 0 varies
		// fastest; the Boolean values are appended in that order, which matches computeFlatIndex,
		// where the first tuple element is the least significant.
		IndexNode in = (IndexNode) ixNode.get(startIndex);
		String name = IndexNode.getName(in);
		int nLen = IndexNode.getLoopLength(in);
		for(int i = 0; i < nLen; i++)
		{
			boolean legalCombo;
			IndexNode.setIndex(in, i);
			if(startIndex > 0)
			{
				checkIndexCombos(seqvar, startIndex - 1, ixNode, pairsVariables);
			} else
			{
				legalCombo = true;
				int nSeqVars = pairsVariables.size();
				// pairsVariables alternates variable and index map, hence the step of two; the
				// nodes in each map are the ones being set above, because buildParallelResult
				// swapped in the shared nodes.
				for(int pnt = 0; pnt < nSeqVars; pnt += 2)
				{
					SeqVariable seq = (SeqVariable) pairsVariables.get(pnt);
					HashMap index = (HashMap) pairsVariables.get(pnt + 1);
					if(Logger.getLevel() > 0)
					{
						String vName = seq.getName();
						System.out.print(vName);
					}
					ArrayList sequence = buildIndexList(seq, index);
					if(Logger.getLevel() > 0)
						System.out.println(" ");
					int flat = computeFlatIndex(seq, sequence);
					double value = seq.doubleValueAt(flat);
					if(Logger.getLevel() > 0)
					{
						String vName = seq.getName();
						System.out.print(vName);
						for(int m = 0; m < sequence.size(); m++)
						{
							IndexNode nx = (IndexNode) sequence.get(m);
							System.out.print((new StringBuffer("[")).append(IndexNode.getIndex(nx)).append("]").toString());
						}

						System.out.println((new StringBuffer(" --> ")).append(seq.getName()).append("[").append(flat).append("] = ").append(value).toString());
					}
					// One value below the fixed minimum makes the whole combination illegal, and
					// the remaining pairs are not read.
					if(value < -0.0000000125D)
					{
						legalCombo = false;
						break;
					}
				}

				seqvar.addValue(new Boolean(legalCombo));
			}
		}

	}

	/**
	 * Checks one delay element. It returns at once when the delay variable has no negative value;
	 * otherwise it gathers the counters that index the delay plus those that index each unfinished
	 * if-condition in scope, and walks all their combinations.
	 */
	private void describeElement(SequenceElement element)
	{
		HashMap hash = null;
		Object loopsInScope = null;
		Argument drt = (Argument)element.getDRT();
		if(drt != null)
		{
			SeqVariable delayVar = drt.getVariable();
			int i = findNegativeDimension(delayVar);
			if(i == -1)
				return;
			hash = collectIndexMap(delayVar);
			ArrayList loopedIfs = null;
			// Conditions in scope whose isComplete is false become filters; when none remain,
			// loopedIfs stays null and no combination is skipped.
			ArrayList nestedLoops = snapshotLoops();
			if(nestedLoops != null && nestedLoops.size() > 0)
			{
				loopedIfs = new ArrayList(nestedLoops.size());
				for(int k = 0; k < nestedLoops.size(); k++)
				{
					SeqVariable seq = (SeqVariable)nestedLoops.get(k);
					if(!seq.isComplete())
						loopedIfs.add(seq);
				}

				if(loopedIfs.size() == 0)
					loopedIfs = null;
			}
			if(loopedIfs != null)
			{
				for(int n = 0; n < loopedIfs.size(); n++)
				{
					SeqVariable seq = (SeqVariable)loopedIfs.get(n);
					// Merging by name lets a condition and the delay share one IndexNode for the
					// same counter, so a single setIndex moves both.
					HashMap embeddedMap = collectIndexMap(seq);
					if(embeddedMap != null)
						hash.putAll(embeddedMap);
				}

			}
			if(hash == null)
				return;
			Object working_array[] = hash.values().toArray();
			// Ascending sortKey puts counters pushed earlier first; zeroIndex, with key 9999999,
			// sorts last.
			Arrays.sort(working_array, new Comparator() {

			public int compare(Object v1, Object v2)
			{
				IndexNode in1 = (IndexNode)v1;
				IndexNode in2 = (IndexNode)v2;
				if(IndexNode.getSortKey(in1) < IndexNode.getSortKey(in2))
					return -1;
				return !(IndexNode.getSortKey(in2) < IndexNode.getSortKey(in1)) ? 0 : 1;
			}

			});
			int n = working_array.length;
			ArrayList ixNode = new ArrayList(n);
			for(int j = 0; j < n; j++)
				ixNode.add(working_array[j]);

			// Starting at the last node makes the recursion end on node 0.
			checkCombinationsWithFilters(delayVar, n - 1, ixNode, hash, loopedIfs, element);
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError so callers need not handle a checked
	 * exception.
	 */
	public static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Builds the event-source variable for a parallel block: one Boolean per combination of the
	 * counters found in the collected violations, true when no collected delay is below the fixed
	 * minimum for that combination.
	 */
	private SeqVariable buildParallelResult(SequenceElement element)
	{
		SeqVariable sv = new DefaultBooleanVariable();
		// With nothing collected, the result is a single true value.
		if(collectedPairs == null)
		{
			sv.addValue(new Boolean(true));
			sv.addDimension();
			sv.addStep();
			return sv;
		}
		int situations = collectedPairs.size();
		// putAll keeps the last node seen for each counter name, giving one canonical node per
		// name.
		HashMap permutacrs = new HashMap(situations * 3);
		for(int k = 0; k < situations; k += 2)
		{
			HashMap hss = (HashMap)collectedPairs.get(k + 1);
			permutacrs.putAll(hss);
		}

		Object working_array[] = permutacrs.values().toArray();
		// Sorted before the dimensions are added so the layout follows the walk order.
		Arrays.sort(working_array, new Comparator() {

			public int compare(Object v1, Object v2)
			{
				IndexNode in1 = (IndexNode)v1;
				IndexNode in2 = (IndexNode)v2;
				if(IndexNode.getSortKey(in1) < IndexNode.getSortKey(in2))
					return -1;
				return !(IndexNode.getSortKey(in2) < IndexNode.getSortKey(in1)) ? 0 : 1;
			}

		});
		int n = working_array.length;
		Object dbg = null;
		// zeroIndex has length 1 and no variable, so it adds no dimension.
		for(int j = 0; j < n; j++)
		{
			IndexNode in = (IndexNode)working_array[j];
			int l = IndexNode.getLoopLength(in);
			if(IndexNode.getName(in).compareToIgnoreCase("zeroIndex") != 0)
			{
				sv.addChild((SeqVariable)IndexNode.getVariable(in));
				sv.addDimensionSize(l);
				sv.addStepValue(l);
			}
		}

		ArrayList ixNode = new ArrayList(n);
		for(int j = 0; j < n; j++)
		{
			IndexNode in = (IndexNode)working_array[j];
			String name = IndexNode.getName(in);
			ixNode.add(working_array[j]);
			// Each collected map holds its own node objects; swapping in the canonical node lets a
			// single setIndex in checkIndexCombos reach every map.
			for(int k = 0; k < situations; k += 2)
			{
				HashMap map = (HashMap)collectedPairs.get(k + 1);
				IndexNode mapped = (IndexNode)map.get(name);
				if(mapped != null)
					map.put(name, in);
			}

		}

		checkIndexCombos(sv, n - 1, ixNode, collectedPairs);
		return sv;
	}

	/**
	 * Maps counter names to new IndexNodes for each child of seqvar found in arrayElements, giving
	 * each the counter's loop length and its position as sortKey; children that are not counters
	 * are searched recursively. A single-valued variable without children gets only a zeroIndex
	 * node of length 1, so it can still be walked once.
	 */
	private HashMap collectIndexMap(SeqVariable seqvar)
	{
		if(Logger.getLevel() > 0)
			dumpIndices(recursionDepth, seqvar);
		HashMap hashmap = new HashMap(7);
		Vector kids = seqvar.getChildren();
		if(seqvar.getValueCount() == 1 && kids.size() < 1)
		{
			IndexNode indNode = new IndexNode(this, null, 0);
			IndexNode.setLoopLength(indNode, 1);
			IndexNode.setName(indNode, "zeroIndex");
			IndexNode.setSortKey(indNode, 9999999);
			hashmap.put(IndexNode.getName(indNode), indNode);
			return hashmap;
		}
		for(int k = 0; k < kids.size(); k++)
		{
			SeqVariable subvar = (SeqVariable)kids.get(k);
			int index = arrayElements.indexOf(subvar);
			if(index < 0)
			{
				recursionDepth++;
				HashMap subhash = collectIndexMap(subvar);
				if(subhash != null)
					hashmap.putAll(subhash);
				recursionDepth--;
				continue;
			}
			int loopLength = ((Integer)arrayDims.get(index)).intValue();
			IndexNode node = new IndexNode(this, null, 0, index);
			IndexNode.setName(node, subvar.getName());
			IndexNode.setLoopLength(node, loopLength);
			IndexNode.setVariable(node, subvar);
			hashmap.put(subvar.getName(), node);
		}

		return hashmap;
	}

	/**
	 * Flattens with the first tuple element varying fastest: index = i0 + i1*d0 + i2*d0*d1 and so
	 * on, where dk is seqvar.getDimension(k). For dimensions 3 and 4 the tuple (2, 1) gives 2 +
	 * 1*3 = 5. The tuple must hold at least one node.
	 */
	public int computeFlatIndex(SeqVariable seqvar, ArrayList ixtuple)
	{
		int index = IndexNode.getIndex((IndexNode)ixtuple.get(0));
		int len = ixtuple.size();
		if(len > 1)
		{
			for(int z = len; z > 1; z--)
			{
				int mm = 1;
				for(int y = 0; y < z - 1; y++)
					mm *= seqvar.getDimension(y);

				index += IndexNode.getIndex((IndexNode)ixtuple.get(z - 1)) * mm;
			}

		}
		return index;
	}

	/**
	 * Returns one IndexNode per child of seqvar, in child order, for computeFlatIndex. A child
	 * named in indMap uses that node and so its current index. Any other child is itself an
	 * indexed variable: its own index list is built, its value at that position is read as an int,
	 * and that value is wrapped in a new node as the index.
	 */
	private ArrayList buildIndexList(SeqVariable seqvar, HashMap indMap)
	{
		Vector kids = seqvar.getChildren();
		int len = kids.size();
		if(len < 1)
		{
			IndexNode in = (IndexNode)indMap.get("zeroIndex");
			if(in != null)
			{
				ArrayList al1 = new ArrayList(1);
				al1.add(0, in);
				return al1;
			} else
			{
				return null;
			}
		}
		ArrayList al = new ArrayList(len);
		for(int j = 0; j < len; j++)
		{
			SeqVariable subvar = (SeqVariable)kids.get(j);
			String varName = subvar.getName();
			if(Logger.getLevel() > 0)
				System.out.print((new StringBuffer("[")).append(varName).toString());
			if(indMap.containsKey(varName))
			{
				IndexNode in = (IndexNode)indMap.get(varName);
				al.add(j, in);
				if(Logger.getLevel() > 0)
					System.out.print((new StringBuffer("=")).append(IndexNode.getIndex(in)).append("]").toString());
				continue;
			}
			ArrayList subal = buildIndexList(subvar, indMap);
			if(subal != null)
			{
				int index = computeFlatIndex(subvar, subal);
				int value = subvar.intValueAt(index);
				al.add(j, new IndexNode(this, null, value));
				if(Logger.getLevel() > 0)
					System.out.print((new StringBuffer("=")).append(value).append("]").toString());
				continue;
			}
			if(Logger.getLevel() > 0)
				System.out.print("=0]");
		}

		return al;
	}

	/**
	 * Returns the position of the first negative value, or -1 when every value is zero or above,
	 * which lets describeElement skip the delay.
	 */
	private int findNegativeDimension(SeqVariable seqvar)
	{
		boolean negative = false;
		int len = seqvar.getValueCount();
		int i;
		for(i = 0; i < len; i++)
		{
			if(seqvar.doubleValueAt(i) >= 0.0D)
				continue;
			negative = true;
			break;
		}

		if(negative)
			return i;
		else
			return -1;
	}

	// Index into TIME_SCALES / TIME_UNITS for displaying the given time in seconds
	private int scaleExponent(double value)
	{
		// Works in nanoseconds and divides by 1000 while the magnitude exceeds 1, stopping at
		// index 3. For 2.5e-6, 2500 becomes 2.5 at index 0 and 0.0025 at index 1, so the unit is
		// microseconds; for zero the index stays at -1 and is raised to 0, nanoseconds.
		int catTime = -1;
		double aoTime = value;
		aoTime = Math.abs(aoTime * 1e+09D);
		do
		{
			if(aoTime <= 1.0D)
				break;
			if(catTime >= 3)
			{
				break;
			}
			catTime++;
			aoTime /= 1e+03D;
		} while(true);
		return Math.max(catTime, 0);
	}

	// Walks every index combination of the delay and reports the first one below the allowed minimum
    private boolean checkCombinationsWithFilters(SeqVariable dvar, int start,
			ArrayList ixNode, HashMap pairsVariables, ArrayList filters, SequenceElement parent)
	{
		// Returns true once a message has been logged or a violation collected, and that result
		// ends the loop at every level of the recursion.
		boolean messageSent = false;
		IndexNode in = (IndexNode)ixNode.get(start);
		String name = IndexNode.getName(in);
		int nLen = IndexNode.getLoopLength(in);
		for(int i = 0; i < nLen; i++)
		{
			IndexNode.setIndex(in, i);
			if(start > 0)
			{
				messageSent = checkCombinationsWithFilters(dvar, start - 1, ixNode, pairsVariables, filters, parent);
				if(messageSent)
					break;
				continue;
			}
			if(Logger.getLevel() > 0)
			{
				String vName = dvar.getName();
				System.out.print(vName);
			}
			ArrayList sequence = buildIndexList(dvar, pairsVariables);
			if(Logger.getLevel() > 0)
				System.out.println(" ");
			int flat = computeFlatIndex(dvar, sequence);
			double value = dvar.doubleValueAt(flat);
			boolean legalCombo = true;
			if(filters != null)
			{
				int s = 0;
				// A filter with state 1 (then-branch) rejects combinations where it is false, and
				// one with state 0 (else-branch) rejects those where it is true; an unevaluated
				// filter is read at position 0.
				while(legalCombo && s < filters.size())
				{
					BooleanVariable filter = (BooleanVariable)filters.get(s);
					if(filter.isEvaluated())
					{
						sequence = buildIndexList(filter, pairsVariables);
						flat = computeFlatIndex(filter, sequence);
					} else
					{
						flat = 0;
					}
					if(filter.booleanValueAt(flat) && filter.state == 0)
						legalCombo = false;
					else
					if(!filter.booleanValueAt(flat) && filter.state == 1)
						legalCombo = false;
					s++;
				}
			}
			if(Logger.getLevel() > 0)
			{
				String vName = dvar.getName();
				System.out.print(vName);
				for(int m = 0; m < sequence.size(); m++)
				{
					IndexNode nx = (IndexNode)sequence.get(m);
					System.out.print((new StringBuffer("[")).append(IndexNode.getIndex(nx)).append("]").toString());
				}

				System.out.println((new StringBuffer(" --> ")).append(dvar.getName()).append("[").append(flat).append("] = ").append(value).toString());
			}
			// Zero or positive values, and combinations whose branch would not run, are ignored.
			if(value >= 0.0D || !legalCombo)
				continue;
			// The element's own minimum test value, if present, replaces the fallback hard
			// minimum, except while collecting.
			Double tVal = parent.getMinTestValue();
			double threshold;
			if(tVal != null)
				threshold = tVal.doubleValue();
			else
				threshold = -0.0000000125D;
			if(collecting)
				threshold = -0.0000000125D;
			if(value >= threshold)
			{
				// Above the hard minimum: only a warning when below the configured threshold
				if(value < this.threshold && warnEnabled)
				{
					Argument drt = (Argument)parent.getDRT();
					reportDelayViolation(value, this.threshold, drt, parent, false);
					messageSent = true;
					return true;
				}
				continue;
			}
			// In a parallel block the delay and its index map are stored for buildParallelResult
			// instead of being reported.
			if(collecting)
			{

				if(collectedPairs == null)

					collectedPairs = new ArrayList(5);
				collectedPairs.add(dvar);
				collectedPairs.add(pairsVariables);

				messageSent = true;
				return true;
			}

			Argument drt = (Argument)parent.getDRT();
			reportDelayViolation(value, threshold, drt, parent, errorMode);

			messageSent = true;
			return true;
		}

		return messageSent;
	}

	/**
	 * Logs a MINDELAYERR error or warning for a delay value, at most once per element id and
	 * expression. Value and limit are scaled separately, so -2.5e-6 against -2e-8 reads -2.5 us
	 * against -20 ns.
	 */
	private void reportDelayViolation(double rv, double threshold,
									  Argument drt, SequenceElement parent, boolean isError)
	{
		StringBuffer key;
		if(parent.getId() != null)
			key = new StringBuffer(parent.getId().toString());
		else
			key = new StringBuffer("Unknown");
		key.append("_");
		String expr = removeSpaces(new String(drt.getExpressionText()));
		key.append(expr);
		String key1 = key.toString();
		// A key already present means this message was logged before, so nothing is repeated.
		if(reportedKeys.containsKey(key1))
		{
			return;
		}else
		{
			reportedKeys.put(key1, null);

			int i = scaleExponent(rv);
			double unscaledValue = rv * TIME_SCALES[i];
			String unscaledUnit = new String(TIME_UNITS[i]);

			i = scaleExponent(threshold);
			double unscaledThreshold = threshold * TIME_SCALES[i];
			String unscaledThresholdUnit = new String(TIME_UNITS[i]);

			expr = (new StringBuffer(String.valueOf(expr))).append(" =").toString();
			// An expression starting with Dbl_ is replaced in the message by the phrase the
			// value:.
			if(expr.startsWith("Dbl_"))
				expr = new String("the value:");


			Object args[] = {
				expr, new Double(unscaledValue), unscaledUnit, new Double(unscaledThreshold),
				new String(unscaledThresholdUnit), new Date()
			};
			Object logError = null;
			if(isError)
				logError = JpsgError.makeError(sequenceErrorClass != null ? sequenceErrorClass : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), parent, "MINDELAYERR", args);
			else
				logError = JpsgError.makeWarning(sequenceWarningClass != null ? sequenceWarningClass : (sequenceWarningClass = loadClass("belvitor.SequenceElementWarning")), parent, "MINDELAYERR", args);
			MessageLog.addMessage((JpsgError)logError);
			return;
		}
	}


	/**
	 * Debug output: at level 0 it also lists every counter in scope with its values and loop
	 * length, then prints each child of key, indented by level.
	 */
	private void dumpIndices(int level, SeqVariable key)
	{
		String prefix = "";
		if(level < 1)
		{
			int count = arrayElements.size();
			System.out.println("Array List: ");
			for(int j = 0; j < count; j++)
			{
				SeqVariable arrayVar = (SeqVariable)arrayElements.get(j);
				System.out.print((new StringBuffer("\t'")).append(arrayVar.getName()).append("'  :").toString());
				Iterator itr = arrayVar.getValues().iterator();
				while(itr.hasNext())
				{
					Object item = itr.next();
					System.out.print((new StringBuffer(String.valueOf(item.toString()))).append(" ").toString());
				}
				System.out.println(" ");
				System.out.print((new StringBuffer("\tCountr   Size: ")).append(arrayDims.get(j).toString()).toString());
				System.out.println("\n");
			}

		}
		for(int i = 0; i < level; i++)
			prefix = (new StringBuffer(String.valueOf(prefix))).append("    ").toString();

		System.out.println((new StringBuffer(String.valueOf(prefix))).append("Variable '").append(key.getName()).append("' has indices of :").toString());
		Vector children = key.getChildren();
		Iterator itr1;
		for(itr1 = children.iterator(); itr1.hasNext();)
		{
			SeqVariable child = (SeqVariable)itr1.next();
			System.out.print((new StringBuffer(String.valueOf(prefix))).append("\t'").append(child.getName()).append("'  :").toString());
			Iterator itr = child.getValues().iterator();
			while(itr.hasNext())
			{
				Object item = itr.next();
				System.out.print((new StringBuffer(String.valueOf(item.toString()))).append(", ").toString());
			}

		}

		System.out.println(" ");
	}

	/**
	 * Deletes space characters only. After a deletion pos stays put, so the character shifted into
	 * that place is examined next; "a + b" becomes "a+b".
	 */
	private String removeSpaces(String s)
	{
		StringBuffer sb = new StringBuffer(s);
		int pos = 0;
		for(int i = 0; i < s.length(); i++)
			if(sb.charAt(pos) == ' ')
				sb.deleteCharAt(pos);
			else
				pos++;

		return new String(sb);
	}

	/**
	 * Registers the array counter and its count before visiting the children; the entry is not
	 * removed afterwards, so it stays in scope for elements visited later.
	 */
	public void visitArrayElement(ArrayElement element)
	{
		arrayCount++;
		arrayElements.add(element.getCounter());
		arrayDims.add(new Integer(element.getCount()));
		Iterator it = element.childIterator();
		while(it.hasNext())
		{
			SequenceElement seqelem = (SequenceElement)it.next();
			seqelem.accept(this);
		}
	}

	/**
	 * The recorder is notified before the check, whether or not a violation is found.
	 */
	public void visitDelayElement(DelayElement element)
	{
		delayRecorder.notifyListener(element);
		describeElement(element);
	}

	public void visitElseElement(ElseElement element)
	{
		Object element1;
		if(element.hasChildren())
		{
			for(Enumeration elist = element.getChildren(); elist.hasMoreElements(); ((SequenceElement) (element1)).accept(this))
				element1 = elist.nextElement();
		}
	}

	public void visitForElement(ForElement element)
	{
		element.getArg(0).getVariable();
		SeqVariable ctr = element.getEndValue();
		arrayElements.add(ctr);
		// The loop length is one less than the number of values in the end-value variable, for
		// example 4 for five values.
		arrayDims.add(new Integer(ctr.getValueCount() - 1));
		if(element.hasChildren())
		{
			for(Iterator it = element.childIterator(); it.hasNext();)
			{
				SequenceElement seqelem = (SequenceElement)it.next();
				seqelem.accept(this);
			}

		}
		// Popping after the children limits the counter to elements nested in this loop.
		arrayElements.remove(arrayElements.size() - 1);
		arrayDims.remove(arrayDims.size() - 1);
		element.getArg(2).getVariable();
	}


    /**
     * Only active ifs are pushed. While the then-branch is visited the condition has state 1,
     * during the else-branch state 0, and afterwards -1; checkCombinationsWithFilters reads this
     * state to skip combinations where the enclosing branch would not run.
     */
    public void visitIfElement(IfElement element)
	{
		if(element.active)
		{
			BooleanVariable key = (BooleanVariable)element.getArg(0).getVariable();
			key.state = 1;
			pushLoop((Object) (key));
			if(element.hasChildren())
			{
				for(Iterator it = element.childIterator(); it.hasNext();)
				{
					SequenceElement seqelem = (SequenceElement)it.next();
					seqelem.accept(this);
				}

			}
			popLoop();
			if(element.elseElement != null)
			{
				key.state = 0;
				pushLoop((Object) (key));
				element.elseElement.accept(this);
				popLoop();
			}
			key.state = -1;
		}
	}

	public void visitListElement(ListElement element)
	{
		Object element1;
		if(element.hasChildren())
		{
			for(Iterator elist = element.childIterator(); elist.hasNext(); ((SequenceElement) (element1)).accept(this))
				element1 = elist.next();
		}
	}

	/**
	 * Visits every channel with collecting set, so violations are gathered instead of reported,
	 * then stores the result from buildParallelResult as the element's event source and resets the
	 * collection.
	 */
	public void visitParallelEventElement(ParallelEventElement element)
	{
		if(!element.hasChannels())
		{
			return;
		} else
		{
			boolean errors = false;
			boolean warnings = false;
			boolean messageSent = false;
			collecting = true;
			// Cleared first so that pairs from an earlier parallel block do not mix in.
			collectedPairs = null;
			int len = element.channelCount();
			inParallelBlock = true;
			for(int i = 0; i < len; i++)
			{
				for(Iterator chlist = element.channelAt(i).childIterator(); chlist.hasNext();)
				{
					SequenceElement newChild = (SequenceElement)chlist.next();
					newChild.accept(this);
				}

			}

			element.setEventSource(buildParallelResult(element));
			collecting = false;
			collectedPairs = null;
			return;
		}
	}

	/**
	 * Visits each child of the parsed file in order.
	 */
	public void visitParseFileElement(ParseFileElement element)
	{
		Object trace = null;
		double delayTime = 0.0D;

		for(Iterator chlist = element.childIterator(); chlist.hasNext();)
		{
			SequenceElement childSeq = (SequenceElement)chlist.next();
			childSeq.accept(this);
		}

	}

}
