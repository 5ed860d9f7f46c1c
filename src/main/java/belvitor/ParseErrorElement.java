/*
 * Named sequence element that accepts no arguments: a null or empty vector sets channel 0, and any
 * entries log an INVALIDNUMARGS error. Visitors reach it through visitSequenceElement.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class ParseErrorElement
	extends SequenceElement
{
	public ParseErrorElement(String aName)
	{
		super(aName);
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitSequenceElement(this);
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			setChannel(new Integer(0));
		}
		else
		{
			switch(v.size())
			{
				case 0:
					setChannel(new Integer(0));
					break;
				default:
					{
						Object[] messageArgs = {name,new Double(0),new Double(v.size()),new Date()};
						MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
					}
					break;
			}
		}
	}
}
