/*
 * ListElement that groups parallel branches: each channel is itself a ListElement held in the
 * channels vector, and an optional SeqVariable records the event source. Channels are added one at
 * a time, read by index, by enumeration or as an array, and cleared all at once. print shows the
 * sorted children when there are any, and shows the channels only when there are no children.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.PsgVisitor;
import unnamed.SeqVariable;

public class ParallelEventElement
	extends ListElement
{
	public Vector channels;
	public SeqVariable eventSource;
	public ParallelEventElement()
	{
		super("ParallelEvent");
		
		channels = new Vector(5);
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitParallelEventElement(this);
	}
	
	public void addChannel(ListElement aChan)
	{
		channels.addElement(aChan);
	}

	public ListElement channelAt(int aIndex)
	{
		// An index outside the vector throws from Vector.elementAt instead of returning null.
		return (ListElement) channels.elementAt(aIndex);
	}
	
	public Enumeration channels()
	{
		return channels.elements();
	}
	
	public boolean hasChannels()
	{
		return !(channels.size() == 0);
	}
	
	public SeqVariable getEventSource()
	{
		return eventSource;
	}
	
	public int channelCount()
	{
		return channels.size();
	}
	
	public Object[] channelArray()
	{
		return channels.toArray();
	}
	
	public void print()
	{
		System.out.println(name+": ");
		if(hasChildren())
		{
			System.out.println("Sorted Elements: ");
			Enumeration sortedEnum = getChildren();
			while(sortedEnum.hasMoreElements())
			{
				SequenceElement tmpElem = (SequenceElement) sortedEnum.nextElement();
				tmpElem.print();
			}
		}
		else if(hasChannels())
		{
			System.out.println("Parallel Channels: "+channelCount());
			int chan = 0;
			Enumeration parallelEnum = channels();
			while(parallelEnum.hasMoreElements())
			{
				System.out.println("Parallel Channel [ "+chan+" ]");
				ListElement tmpElem = (ListElement) parallelEnum.nextElement();
				tmpElem.print();
				chan++;
			}
		}
	}
	
	public void clearChannels()
	{
		channels.removeAllElements();
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		// No argument count is accepted, so every non-null vector only prints an error line.
		switch(v.size())
		{
			default:
				System.out.println("ParallelEvent Element: Invalid number of arguments: "+v.size());
		}
	}
	
	public void setEventSource(SeqVariable aVar)
	{
		eventSource = aVar;
	}
}
