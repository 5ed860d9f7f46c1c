/*
 * Stores the eight arguments of an auto-shim step, from shimtype to ct, for a PsgVisitor.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class AutoShimElement extends SequenceElement {

    public AutoShimElement() {
        super("AutoShim");
    }

    public void accept(PsgVisitor visitor) {
        visitor.visitAutoShimElement(this);
    }

    public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        int argCount = theArgs.size();
        // Only exactly eight arguments are accepted, stored at positions 0 to 7 in vector order.
        // Any other count stores nothing and prints a message.
        switch (argCount) {
        	case (8):
        		setArg("shimtype",(Argument) theArgs.elementAt(0),0);	
		    	setArg("method",(Argument) theArgs.elementAt(1),1);
        		setArg("startaddr",(Argument) theArgs.elementAt(2),2);
        		setArg("fidtoshim",(Argument) theArgs.elementAt(3),3);
                setArg("fidctr",(Argument) theArgs.elementAt(4),4);
                setArg("np",(Argument) theArgs.elementAt(5),5);
                setArg("nt",(Argument) theArgs.elementAt(6),6);
                setArg("ct",(Argument) theArgs.elementAt(7),7);
                break;
            default:
                System.out.println("AutoShim Element: Invalid number of arguments: " + argCount);
        }
    }
}
