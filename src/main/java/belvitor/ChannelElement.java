package belvitor;

import unnamed.PsgVisitor;

/**
 * Declares a channel: a virtual channel name mapped to a physical channel, its type (nucleus),
 * a power limit and a cyclops flag. It has no DRT and no positional arguments.
 */
public class ChannelElement extends SequenceElement {

    public String cyclops;
    public String type;

    /**
     * The raw limit: the String "no limit", an Integer, a Double or an expression Node.
     */
    public Object limit;

    public ChannelElement() {
        super("Channel");
        cyclops = null;
        type = null;
        limit = null;
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitChannelElement(this);
    }

    public void setCyclops(String s) {
        cyclops = s;
    }

    public void setType(String s) {
        type = s;
    }

    public void setLimit(Object o) {
        limit = o;
    }

    public String getChannelType() {
        return type;
    }

    /**
     * Returns the power limit.
     */
    public Object getValue() {
        return limit;
    }
}
