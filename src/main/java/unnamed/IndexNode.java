/*
 * Holds one position of a loop walk: a counter name, a loop length, the current index that
 * DelayChecker changes with setIndex, a sortKey that orders the nodes, and the counter variable.
 * Several maps can share one node, so a change to its index is seen through all of them. The
 * static methods delegate to private accessors, and the public constructors ignore their NodeTag
 * argument.
 */
package unnamed;

public class IndexNode {

	public final DelayChecker owner;
	public String name;
	public int loopLength;
	/**
	 * Changed in place during the walk; nodes that buildIndexList builds for derived indices keep
	 * the value given to the constructor.
	 */
	public int index;
	/**
	 * Ascending order decides how the walk nests; the three-argument constructors leave it at 0.
	 */
	public int sortKey;
	public SeqVariable variable;

	private IndexNode(DelayChecker owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	private IndexNode(DelayChecker owner, int index, int sortKey) {
		this.owner = owner;
		this.index = index;
		this.sortKey = sortKey;
	}

	public IndexNode(DelayChecker owner, NodeTag tag, int index) {
		this(owner, index);
	}

	public IndexNode(DelayChecker owner, NodeTag tag, int index, int sortKey) {
		this(owner, index, sortKey);
	}

	public static String getName(IndexNode node) {
		return node.getName();
	}

	public static int getLoopLength(IndexNode node) {
		return node.getLoopLength();
	}

	public static void setIndex(IndexNode node, int index) {
		node.setIndex(index);
	}

	public static int getIndex(IndexNode node) {
		return node.getIndex();
	}

	public static SeqVariable getVariable(IndexNode node) {
		return node.getVariable();
	}

	public static void setLoopLength(IndexNode node, int loopLength) {
		node.setLoopLength(loopLength);
	}

	public static void setName(IndexNode node, String name) {
		node.setName(name);
	}

	public static void setSortKey(IndexNode node, int sortKey) {
		node.setSortKey(sortKey);
	}

	public static void setVariable(IndexNode node, SeqVariable variable) {
		node.setVariable(variable);
	}

	public static int getSortKey(IndexNode node) {
		return node.getSortKey();
	}

	private int getLoopLength() {
		return loopLength;
	}

	private int getSortKey() {
		return sortKey;
	}

	private SeqVariable getVariable() {
		return variable;
	}

	private String getName() {
		return name;
	}

	private int getIndex() {
		return index;
	}

	private void setLoopLength(int loopLength) {
		this.loopLength = loopLength;
	}

	private void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	private void setVariable(SeqVariable variable) {
		this.variable = variable;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setIndex(int index) {
		this.index = index;
	}


}
