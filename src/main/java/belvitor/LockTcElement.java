/*
 * LockTc sequence element whose setArgs needs exactly three entries: a DRT value, then tc and
 * acqtc stored at argument indices 0 and 1.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class LockTcElement
	extends SequenceElement
{
	public LockTcElement()
	{
		super("LockTc");
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitLockTcElement(this);
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		switch(v.size())
		{
			case 3:
				{
					setDRT(v.elementAt(0));

					// A rejected tc is reported through argError, but parsing still goes on to
					// acqtc.
					if(!setArg("tc",(Argument) v.elementAt(1),0,1))
					{
						argError("tc",(Argument) v.elementAt(1),1);
					}
					if(!setArg("acqtc",(Argument) v.elementAt(2),1,1))
					{
						argError("acqtc",(Argument) v.elementAt(2),1);
					}
				}
				break;
			default:
				System.out.println("LockTc Element: Invalid number of arguments: "+v.size());
				break;
		}
	}
}
