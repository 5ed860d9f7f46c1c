/*
 * Stores a channel plus the gain, startaddr, np and nt arguments of an auto-gain step for a
 * PsgVisitor.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AutoGainElement extends SequenceElement {

    public AutoGainElement() {
        super("AutoGain");
    }
    
    public void accept(PsgVisitor visitor) {
        visitor.visitAutoGainElement(this);
    }


    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // Four arguments set channel 0, and five put the channel first, unlike the amplifier
        // elements where it sits in the middle. In both cases the four values land at positions 0
        // to 3 in the same order.
        switch (argCount) {
        	case (4):
        		setChannel(new Integer(0));
        		setArg("gain",(Argument) theArgs.elementAt(0),0);	
		    	setArg("startaddr",(Argument) theArgs.elementAt(1),1);
        		setArg("np",(Argument) theArgs.elementAt(2),2);
        		setArg("nt",(Argument) theArgs.elementAt(3),3);
		        break;
            case (5):
                setChannel(theArgs.elementAt(0));
                setArg("gain",(Argument) theArgs.elementAt(1),0);
                setArg("startaddr",(Argument) theArgs.elementAt(2),1);
                setArg("np",(Argument) theArgs.elementAt(3),2);
                setArg("nt",(Argument) theArgs.elementAt(4),3);
                break;
            default:
                System.out.println("AutoGain Element: Invalid number of arguments: " + argCount);
        }
    }
}
