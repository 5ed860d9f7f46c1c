/*
 * Oblique gradient sequence element with two argument stores: the base arguments hold the axis at
 * index 0 and the gradient values at indices 1 to 3, and angleArgs holds psi, phi and theta at
 * indices 0 to 2. setArgs fills them from a four- or seven-entry vector, and the setters replace
 * single values. setChannel checks the axis name against axisNames and logs ILLPHYCHAN when it
 * matches none, but the value stays stored either way, and getChannel reads it back.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;
import unnamed.StringVariable;

import util.JpsgError;

public class OblGradientElement
	extends SequenceElement
{
	/**
	 * These are the axis names setChannel accepts, compared ignoring case; the same list is
	 * printed into the ILLPHYCHAN message.
	 */
	public static final String[] axisNames =
	{
		"off","x","y","z","v","m","s","p","r"
	};
	/**
	 * Angle arguments are kept apart from the base arguments, and storeArg may leave null slots
	 * here.
	 */
	public Vector angleArgs;
	public OblGradientElement()
	{
		super("OblGradient");
		
		angleArgs = new Vector();
	}
	
	public void accept(PsgVisitor pv)
	{
		pv.visitOblGradientElement(this);
	}
	
	/**
	 * The argument is appended only if setVarType accepts the type. Otherwise angleArgs is unchanged
	 * and false is returned.
	 */
	public boolean addArg(Argument aArg,int aType)
	{
		boolean rval = false;

		if(aArg.setVarType(aType))
		{
			angleArgs.addElement(aArg);
			rval = true;
		}
		return rval;
	}
	
	public Argument argAt(int aIndex)
	{
		Argument rval = null;

		// A negative or out-of-range index gives null instead of an exception.
		if(aIndex >= 0)
		{
			if(angleArgs.size() > aIndex)
			{
				rval = (Argument) angleArgs.elementAt(aIndex);
			}
		}
		return rval;
	}
	
	public Object getChannel()
	{
		Object rval = null;

		Argument tmpArg = getArg(0);
		if(tmpArg != null)
		{
			// The axis is returned only when the variable holds exactly one value; otherwise the
			// result is null.
			SeqVariable sVar = (StringVariable) tmpArg.getVariable();
			if(sVar != null)
			{
				if(sVar.getValueCount() == 1)
				{
					rval = sVar.stringValueAt(0);
				}
			}
		}
		return rval;
	}
	
	public int argCount()
	{
		return angleArgs.size();
	}
	
	public boolean storeArg(String aName,Argument aArg,int aIndex,int aType)
	{
		boolean rval = false;

		if(aArg.setVarType(aType))
		{
			aArg.setName(aName);
			// Pads with nulls until the index exists: storing at index 2 into an empty vector adds
			// three nulls, then replaces the last one with the argument.
			while(angleArgs.size() <= aIndex)
			{
				angleArgs.addElement(null);
			}
			angleArgs.setElementAt(aArg,aIndex);
			rval = true;
		}
		return rval;
	}
	
	public void setArgs(Vector v)
	{
		if(v == null)
		{
			return;
		}
		// Base index 0 is kept for the axis set through setChannel, so the gradients take indices
		// 1 to 3. The seven-entry form also stores the three angles in angleArgs.
		switch(v.size())
		{
			case 4:
				{
					setDRT(v.elementAt(0));

					if(!setArg("gro_or_g1",(Argument) v.elementAt(1),1,1))
					{
						argError("gro_or_g1",(Argument) v.elementAt(1),1);
					}
					if(!setArg("gpe_or_g2",(Argument) v.elementAt(2),2,1))
					{
						argError("gpe_or_g2",(Argument) v.elementAt(2),1);
					}
					if(!setArg("gss_or_g3",(Argument) v.elementAt(3),3,1))
					{
						argError("gss_or_g3",(Argument) v.elementAt(3),1);
					}
				}
				break;
			// The seven-entry form also stores the angles through storeArg; each failed argument
			// is reported on its own, so one bad value does not stop the rest.
			case 7:
				{
					setDRT(v.elementAt(0));

					if(!setArg("gro_or_g1",(Argument) v.elementAt(1),1,1))
					{
						argError("gro_or_g1",(Argument) v.elementAt(1),1);
					}
					if(!setArg("gpe_or_g2",(Argument) v.elementAt(2),2,1))
					{
						argError("gpe_or_g2",(Argument) v.elementAt(2),1);
					}
					if(!setArg("gss_or_g3",(Argument) v.elementAt(3),3,1))
					{
						argError("gss_or_g3",(Argument) v.elementAt(3),1);
					}
					if(!storeArg("psi",(Argument) v.elementAt(4),0,1))
					{
						argError("psi",(Argument) v.elementAt(4),1);
					}
					if(!storeArg("phi",(Argument) v.elementAt(5),1,1))
					{
						argError("phi",(Argument) v.elementAt(5),1);
					}
					if(!storeArg("theta",(Argument) v.elementAt(6),2,1))
					{
						argError("theta",(Argument) v.elementAt(6),1);
					}
				}
				break;
			default:
				{
					// For any unmatched size the expected count is logged as 4.
					Object[] messageArgs = {"OblGradientElement",new Double(4),new Double(v.size()),new Date()};
					MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"INVALIDNUMARGS",messageArgs));
				}
				break;
		}
	}
	
	public void setChannel(Object o)
	{
		if(o instanceof Argument)
		{
			setArg("axis",(Argument) o,0);
		}
		else
		{
			setArg("axis",new Argument("axis",o),0);
		}
		// Reads back the stored value, so the check uses the string form whether an Argument or a
		// raw object was passed.
		String tmpString = ((StringVariable) (getArg(0).getVariable())).stringValueAt(0);
		boolean goodAxis = false;
		for(int i = 0;i < axisNames.length;i++)
		{
			if(tmpString.equalsIgnoreCase(axisNames[i]))
			{
				goodAxis = true;
			}
		}
		if(!goodAxis)
		{
			// The list of valid names built for the message is " off, x, y, z, v, m, s, p, r, ".
			StringBuffer tmpBuffer = new StringBuffer(" ");
			for(int i = 0;i < axisNames.length;i++)
			{
				tmpBuffer.append(axisNames[i]+", ");
			}
			Object[] messageArgs = {name,tmpString,tmpBuffer.toString(),new Date()};
			MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class,this,"ILLPHYCHAN",messageArgs));
		}
	}
	
	// setPhi: stores the phi angle as the second oblique argument
	public void setPhi(Object o)
	{
		if(!storeArg("phi",(Argument) o,1,1))
		{
			argError("phi",(Argument) o,1);
		}
	}
	
	// setPsi: stores the psi angle as the first oblique argument
	public void setPsi(Object o)
	{
		if(!storeArg("psi",(Argument) o,0,1))
		{
			argError("psi",(Argument) o,1);
		}
	}
	
	// setTheta: stores the theta angle as the third oblique argument
	public void setTheta(Object o)
	{
		if(!storeArg("theta",(Argument) o,2,1))
		{
			argError("theta",(Argument) o,1);
		}
	}
	
	// setGradValue: sets the gradient value as the element's second argument
	public void setGradValue(Object o)
	{
		// Stores at base index 1, the same slot that setArgs fills with gro_or_g1.
		if(!setArg("grad value",(Argument) o,1,1))
		{
			argError("grad value",(Argument) o,1);
		}
	}
}
