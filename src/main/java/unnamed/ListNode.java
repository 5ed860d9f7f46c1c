package unnamed;

/**
 * A list that holds at least one node ( ... )+; otherwise kept like NodeList.
 */
public
class ListNode extends NodeList
{
    public
    ListNode()
    {
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
