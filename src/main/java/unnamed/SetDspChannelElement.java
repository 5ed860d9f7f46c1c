/*
 * Performs one instruction emission from a positional argument vector: the emitter at index 0
 * emits for the item chosen by the channel of the SetDspElement at index 1, passing the nine
 * variables at indexes 2 to 10 in order.
 */
package unnamed;

import java.util.Vector;

import belvitor.SequenceElement;
import belvitor.SetDspElement;

public class SetDspChannelElement extends VariableAssigner
{
    public Vector args;
    
    public SetDspChannelElement(final SequenceElement sequenceElement, final Vector args) {
        super(sequenceElement, null);
        this.args = args;
    }
    
    @Override
    public void applyAssignment() {
        // A wrong type at any index throws ClassCastException, and a vector with fewer than eleven
        // elements throws ArrayIndexOutOfBoundsException from elementAt.
        final CommandEmitter commandEmitter = (CommandEmitter)this.args.elementAt(0);
        commandEmitter.emitInstruction(commandEmitter.getItemAt(((SetDspElement)this.args.elementAt(1)).channel.intValue()), (StringVariable)this.args.elementAt(2), (StringVariable)this.args.elementAt(3), (StringVariable)this.args.elementAt(4), (NumericVariable)this.args.elementAt(5), (NumericVariable)this.args.elementAt(6), (StringVariable)this.args.elementAt(7), (NumericVariable)this.args.elementAt(8), (NumericVariable)this.args.elementAt(9), (StringVariable)this.args.elementAt(10));
    }
}
