/*
 * OblGradAngle sequence element that holds the psi, phi and theta angles at argument indices 0 to
 * 2, filled from a four-entry vector whose first entry is the DRT value.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class OblGradAngleElement
	extends SequenceElement
{
	public OblGradAngleElement()
	{
		super("OblGradAngle");
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitOblGradAngleElement(this);
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		switch(v.size())
		{
			case 4:
			{
				setDRT(v.elementAt(0));

				// Each angle is checked on its own, so a rejected angle is reported through
				// argError while the others are still stored.
				if(!setArg("psi",(Argument) v.elementAt(1),0,1))
				{
					argError("psi",(Argument) v.elementAt(1),1);
				}
				if(!setArg("phi",(Argument) v.elementAt(2),1,1))
				{
					argError("phi",(Argument) v.elementAt(2),1);
				}
				if(!setArg("theta",(Argument) v.elementAt(3),2,1))
				{
					argError("theta",(Argument) v.elementAt(3),1);
				}
			}
			break;
			default:
			{
				Object[] messageArgs = {"OblGradAngleElement",new Double(4),new Double(v.size()),new Date()};
				MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
			}
			break;
		}
	}
}
