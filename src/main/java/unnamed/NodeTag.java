package unnamed;

// Marker type that selects the public IndexNode constructors
public class NodeTag {

	/**
	 * The tag is never stored by IndexNode.
	 */
	public NodeTag() {
	}

}
