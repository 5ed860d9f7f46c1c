/*
 * OffsetFreq sequence element that keeps one offsetfreq argument at index 0 plus an optional
 * channel; setArgs parses the vector form and setOffsetFreq replaces the value directly.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class OffsetFreqElement
	extends SequenceElement
{

	public OffsetFreqElement()
	{
		super("OffsetFreq");
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitOffsetFreqElement(this);
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		switch(v.size())
		{
			case 2:
				{
					// There is no channel entry here, so channel 0 is set and the element still
					// has a channel after a two-entry parse.
					setDRT(v.elementAt(0));
					setChannel(new Integer(0));
					if(!setArg("offsetfreq",(Argument) v.elementAt(1),0,1))
					{
						argError("offsetfreq",(Argument) v.elementAt(1),1);
					}
				}
				break;
			case 3:
				{
					setDRT(v.elementAt(0));
					setChannel(v.elementAt(1));
					if(!setArg("offsetfreq",(Argument) v.elementAt(2),0,1))
					{
						argError("offsetfreq",(Argument) v.elementAt(2),1);
					}
				}
				break;
			default:
				{
					Object[] messageArgs = {name,new Double(2),new Double(v.size()),new Date()};
					MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
				}
				break;
		}
	}
	
	public void setOffsetFreq(Object aOff)
	{
		// Uses the same index and check as setArgs, so a later call overwrites the parsed value.
		if(!setArg("offsetfreq",(Argument) aOff,0,1))
		{
			argError("offsetfreq",(Argument) aOff,1);
		}
	}
}
