/*
 * Output sequence element whose first argument is the output stream and whose later arguments are
 * the values to write; unlike the other elements it takes no DRT entry.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class OutputElement
	extends SequenceElement
{
	public OutputElement()
	{
		super("Output");
	}
	
	public OutputElement(String aName)
	{
		super(aName);
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitOutputElement(this);
	}
	
	public void addOutput(Object o)
	{
		addArg("arg",(Argument) o);
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		// Entry 0 goes to index 0 and later entries are appended in order, so three entries give
		// the stream plus two appended arguments.
		if(v.size() >= 1)
		{
			setArg("ostream",(Argument) v.elementAt(0),0);
			for(int i = 1;i < v.size();i++)
			{
				Argument tmpArg = (Argument) v.elementAt(i);
				addArg("ostream",tmpArg);
			}
		}
		else
		{
			Object[] messageArgs = {name,new Double(1),new Double(v.size()),new Date()};
			MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
		}
	}
	
	public void setOstream(Object aObj)
	{
		if(!setArg("ostream",(Argument) aObj,0,2))
		{
			argError("ostream",(Argument) aObj,2);
		}
	}
}
