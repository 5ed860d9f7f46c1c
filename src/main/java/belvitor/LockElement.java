/*
 * Lock sequence element: setArgs takes a DRT value and one lock argument, and setState later
 * replaces that lock argument at index 0.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class LockElement
	extends SequenceElement
{
	public LockElement()
	{
		super("Lock");
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitLockElement(this);
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		// Any other size is only printed to standard output, so nothing is stored.
		switch(v.size())
		{
			case 2:
				{
					setDRT(v.elementAt(0));
					setArg("lock",(Argument) v.elementAt(1),0);
				}
				break;
			default:
				System.out.println("Lock Element: Invalid number of arguments: "+v.size());
				break;
		}
	}
	
	public void setState(Object aObj)
	{
		setArg("lock",(Argument) aObj,0);
	}
}
