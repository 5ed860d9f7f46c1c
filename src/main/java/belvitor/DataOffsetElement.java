package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Sequence element named "DataOffset": the DRT, the channel and one or two offset values in
 * slots 0 and 1.
 */
public class DataOffsetElement extends SequenceElement
{
	public DataOffsetElement()
	{
		super("DataOffset");
	}

	public void accept(PsgVisitor visitor)
	{
		visitor.visitDataOffsetElement(this);
	}

	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		// Two entries: DRT and one offset on channel 0. Three: DRT, channel, offset. Four: DRT,
		// channel and two offsets.
		switch(v.size())
		{
			case 2:
				{
					setDRT(v.elementAt(0));
					setChannel(new Integer(0));
					setArg("offset",(Argument) v.elementAt(1),0);
				}
				break;
			case 3:
				{
					setDRT(v.elementAt(0));
					setChannel(v.elementAt(1));
					setArg("offset",(Argument) v.elementAt(2),0);
				}
				break;
			case 4:
				{
					setDRT(v.elementAt(0));
					setChannel(v.elementAt(1));
					setArg("offset",(Argument) v.elementAt(2),0);
					setArg("offset2",(Argument) v.elementAt(3),1);
				}
				break;
			default:
				{
					Object[] messageArgs = {name,new Double(3),new Double(v.size()),new Date()};
					MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
				}
				break;
		}
	}
}
