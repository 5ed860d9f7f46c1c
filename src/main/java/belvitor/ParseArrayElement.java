/*
 * Turns an array string into a chain of nested ArrayElement nodes, one per dimension found by
 * ScopeStack, and returns the innermost node so later elements can be added beneath it. Before the
 * chain is built, StartValCalc sets each dimension's start index: zero by default, or derived from
 * the celem parameter when raflag is true. setArgs must have stored the array string at index 0
 * before expandArray runs.
 */
package belvitor;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.Argument;
import unnamed.ArrayDimension;
import unnamed.BooleanVariable;
import unnamed.DoubleVariable;
import unnamed.MessageLog;
import unnamed.ParamStore;
import unnamed.PsgVisitor;
import unnamed.ScopeStack;
import unnamed.StringVariable;

import util.JpsgError;

public class ParseArrayElement
	extends ListElement
{
	public ParseArrayElement()
	{
		super("ParseArray");
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitListElement(this);
	}
	
	public ListElement expandArray(ParamStore aStore,ListElement aParent)
	{
		ListElement rval = aParent;
		StringVariable sv = (StringVariable) getArg(0).getVariable();
		String tmpString = sv.stringValueAt(0);
		ScopeStack scopes = new ScopeStack();
		scopes.initialize(aStore,tmpString);
		// With no dimensions the parent is returned unchanged and nothing is added.
		if(!scopes.hasScopes())
		{
			return aParent;
		}
		ListElement tmpParent = aParent;
		BooleanVariable raFlag = (BooleanVariable) aStore.get("raflag");
      // A missing raflag is treated as false so that StartValCalc still has a value to read.
      if( raFlag == null ) {
         System.out.println("Forcing RA to false !!!!!!!!!!!!!!!!!!!!!!!!!");
          raFlag = new BooleanVariable();
          raFlag.setValue(new Boolean(false));
      }
		StartValCalc startValues = new StartValCalc(scopes,raFlag);
		DoubleVariable celemVar = (DoubleVariable) aStore.get("celem");
		startValues.assignStartValues(celemVar);
		for(Enumeration dims = scopes.getScopes();dims.hasMoreElements();)
		{
			ArrayDimension tmpDimension = (ArrayDimension) dims.nextElement();
			ArrayElement tmpElem = new ArrayElement();
			Vector args = new Vector();
			args.addElement(tmpDimension.getFirst());
			args.addElement(tmpDimension.getSecond());
			args.addElement(tmpDimension.getThird());
			for(Enumeration iter = tmpDimension.getValues();iter.hasMoreElements();)
			{
				args.addElement(iter.nextElement());
			}
			tmpElem.setArgs(args);
			// Each new element becomes the parent of the next one, so dimensions nest in scope
			// order and the last one is returned.
			tmpParent.addChild(tmpElem);
			tmpElem.setParent(tmpParent);
			tmpParent = tmpElem;
		}
		rval = tmpParent;
		return rval;
	}

	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		switch(v.size())
		{
			case 1:
				setArg("arraystring",(Argument) v.elementAt(0),0);
				break;
			default:
				Object[] messageArgs = {name,new Double(1),new Double(v.size()),new Date()};
				MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
				break;
		}
	}

	private class StartValCalc
	{
		public ScopeStack scopes;
		public int dimCount;
		public boolean raEnabled;
		public ArrayDimension[] dims;
		/**
		 * dims is sized here but filled only by assignStartValues, which must run before the array
		 * is read.
		 */
		public StartValCalc(ScopeStack aScopes, BooleanVariable aRA)
		{
			scopes = aScopes;
			dimCount = scopes.scopeCount();
			dims = new ArrayDimension[dimCount];
			raEnabled = aRA.booleanValueAt(0);
		}
		
		private void assignStartValues(DoubleVariable aCelem)
		{
			// Current element, zero based
			int celem = aCelem.intValueAt(0)-1;
			int i = 0;
			Enumeration dimensions = scopes.getScopes();
			Integer zero = new Integer(0);
			while(dimensions.hasMoreElements())
			{
				dims[i] = (ArrayDimension) dimensions.nextElement();
				if(!raEnabled)
				{
					dims[i].setIndex(zero);
					dims[i].setOffset(zero);
				}
				i++;
			}
			if(raEnabled)
			{
				// Calculate the starting value if RA is set
				int leftOver = celem;
				// Splits celem into mixed-radix digits, with the last dimension varying fastest;
				// each stride is the product of all later sizes. With sizes 2, 3, 4 and a 1-based
				// celem of 10, celem is 9, the strides are 12, 4, 1, and the indices come out as
				// 0, 2, 1.
				for(i = 0;i < dimCount;i++)
				{
					int stride = 1;
					for(int f  = i+1;f < dimCount;f++)
					{
						stride *= dims[f].getSize();
					}
					int position = leftOver/stride;
					leftOver -= position*stride;
					dims[i].setIndex(new Integer(position));
					dims[i].setOffset(zero);
				}
			}
		}
	}
}
