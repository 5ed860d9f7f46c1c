/*
 * Builds command streams for one direct hardware channel from a DacCommandBuilder and emits named
 * streams through the owning console's code generator. The two-argument constructor wires up the
 * builder, the owner and a DelayControl; the no-argument one leaves all three unset, so
 * getChannel, initCommands, getTableCommand and signal need the wired form. signal picks a stream
 * by case-insensitive signal name and emits it under a key built from index, and getTimeout
 * returns the delay paired with the same names. The state getters delegate to the builder's
 * instance or static methods.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

public class DirectChannel implements AmpHardware,Controllable
   {
      public static  int                    instanceCount = 0;
      public         String                 name;
      public         PulseSequenceConsole   owner         = null;
      public         DacCommandBuilder      commands      = null;
      public         DelayControl           channel;
      public         int                    index         = 0;

      public static  Class  consoleErrorClass;

      public DirectChannel()
      {

         // Only this constructor sets index. Both constructors bump the shared counter, so here
         // the index and the name suffix match: for example, the third channel created gets index
         // 3 and the name DirectChan_3.
         this.index = ++DirectChannel.instanceCount;
         this.name = new String("DirectChan_" + DirectChannel.instanceCount);
         this.owner = null;
         this.commands = null;

      };

   public DirectChannel(DacCommandBuilder builder ,CommandEmitter e) 
   {
      ++DirectChannel.instanceCount;
      this.name = new String("DirectChan_" + DirectChannel.instanceCount);
      // The emitter must also be a PulseSequenceConsole, or this cast throws ClassCastException;
      // index stays 0 with this constructor.
      this.owner = (PulseSequenceConsole)e;
      this.commands = builder;
     
      this.channel = new DelayControl( commands, e);
   };

   public static Class classForName(String name) 
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex) 
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
   
    
    /**
     * Reads the argument as a Double, or otherwise as an Integer (any other type fails the cast),
     * clamps it to 1..5 and sets bit 20+index. For example, 3 yields 1 << 23 = 8388608, and 9 is
     * clamped to 5, giving 1 << 25.
     */
    public ScaledIntArray toHsLines(Object arg)
    {
       int               index;
       ScaledIntArray    hslines = new ScaledIntArray("hslines", 1, 1);
      
       if ((arg instanceof Double))
         index = ((Double) arg).intValue();
      else
         index = ((Integer) arg).intValue();
      
      if (index < 1) index = 1;
      if (index > 5) index = 5;
      
      hslines.addValue(1 << (20 + index));
      return(hslines);
    };

    public CmdStream getCommand(int mask)
    {
       return(commands.setMaskCommand(mask));
    };

    public CmdStream getCommand(int offset, int value)
    {
       return(DacCommandBuilder.writeCommand(offset,value));
    };

   /**
    * Emits the builder's high-counter read under InitHSlinesCmds and its low-counter read under
    * SafeHSlinesCmds; owner must be set and must also be a CommandEmitter.
    */
   public void initCommands()
   {
      CmdStream   temp = commands.readCounterHighCommand();
        ((CommandEmitter)owner).codeGenerator.emit("InitHSlinesCmds", temp);

      temp = commands.readCounterLowCommand();
        ((CommandEmitter)owner).codeGenerator.emit("SafeHSlinesCmds", temp);
      };

      public CmdStream getCommand(int value,int mask,int curMask)
      {
         return(DacCommandBuilder.configureCommand(value, mask, curMask));
      }

    public CmdStream getCommand2(int delay,int count)
    {
      // ORing with 0x1000 sets bit 12 of the delay word, so delay 5 becomes 0x1005 (4101).
      // getCommand3 passes both words through unchanged.
      return(DacCommandBuilder.setCounterCommand(delay | 0x1000, count));
    };


    public CmdStream getCommand3(int hiCount, int loCount)
    {
      return(DacCommandBuilder.setCounterCommand(hiCount,loCount));
    };


    public CmdStream getTableCommand(int tableIndex, int[] args)
    {
      // Declares extgate with size 1 in the owner's symbol table on every call and hands its
      // offset to the builder as the register for the conditional command.
      RuntimeVariable      dlyReg = owner.symbolTable.declare("extgate",1);

      return(commands.conditionalElseCommand(tableIndex,args,dlyReg.getOffset()));

    }

    public DelayControl getChannel()
{
  return(channel);
}

    public Double getStateOne() 
    {
      return(commands.getShortDelay());
    }

    public Double getStateTwo() 
    {
      return(commands.getZeroDelay());
    }

    public Double getStateThree() 
    {
      return(DacCommandBuilder.getMinDwell());
    }

    public Double getStateFour() 
    {
      return(commands.getRoundTripDelay());
    }

    public Double getStateFive() 
    {
      return(DacCommandBuilder.getLongDelay());
    }

   /**
    * Unrecognized names fall through to the initial 0.0; the names tested are the ones signal
    * handles.
    */
   public Double getTimeout(String sigName)
   {
      Double    delay = new Double(0.0);

      if (sigName.equalsIgnoreCase("iupdt_start"))
         delay = new Double(0);
      else if (sigName.equalsIgnoreCase("iupdt_sigcmplt"))
         delay = new Double(0.1501E-3);
      else if (sigName.equalsIgnoreCase("updt_statblock"))
         delay = new Double(0);
      else if (sigName.equalsIgnoreCase("noise_cmplt"))
         delay = new Double(1.0E-7);
      else if (sigName.equalsIgnoreCase("setup_cmplt"))
         delay = new Double(0.1501E-3);
      else if (sigName.equalsIgnoreCase("exp_cmplt"))
         delay = new Double(0.1501E-3);

      return(delay);

   }

    public DrtDelayControl makeTransition(Object databuf)
    {
        return(new DrtDelayControl(commands, owner, databuf));
    }

    public void signal(String sigName)
   {
      CmdStream   cmdSet;

      // Each of the first four signals emits a two-word stream, a fixed code followed by 0, under
      // the key rcvr_<index>_<suffix>; the key for iupdt_sigcmplt uses the suffix iupdt_sig_cmplt.
      if (sigName.equalsIgnoreCase("iupdt_start"))
      {
         cmdSet = new CmdStream(2);
         cmdSet.addCmd(311);
         cmdSet.addCmd(0);

         ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_iupdt_start", cmdSet);
      }
      else
      if (sigName.equalsIgnoreCase("iupdt_sigcmplt"))
      {
         cmdSet = new CmdStream(2);
         cmdSet.addCmd(310);
         cmdSet.addCmd(0);

         ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_iupdt_sig_cmplt", cmdSet);
      }
      else
      if (sigName.equalsIgnoreCase("updt_statblock"))
      {
         cmdSet = new CmdStream(2);
         cmdSet.addCmd(307);
         cmdSet.addCmd(0);

         ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_updt_statblock", cmdSet);
      }
      else
      if (sigName.equalsIgnoreCase("noise_cmplt"))
      {
         cmdSet = new CmdStream(2);
         cmdSet.addCmd(309);
         cmdSet.addCmd(0);

         ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_noise_cmplt", cmdSet);
      }
      else
      {
         // The six-word end stream is built before the name is checked, but it is emitted only for
         // setup_cmplt and exp_cmplt, and only after their three-word signal stream. Any other
         // name posts an Invalid signal console error and emits nothing.
         cmdSet = new CmdStream(6);
         cmdSet.addCmd(303);
         cmdSet.addCmd(4);
         cmdSet.addCmd(0);
         cmdSet.addCmd(0);
         cmdSet.addCmd(0);
         cmdSet.addCmd(0);

         CmdStream   sigCmd  = new CmdStream(3);
          sigCmd.addCmd(306);
          sigCmd.addCmd(1);

          // The third word of sigCmd is the only difference between the two completion signals: 17
          // for setup_cmplt and 101 for exp_cmplt.
          if (sigName.equalsIgnoreCase("setup_cmplt"))
          {
            sigCmd.addCmd(17);
            ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_setup_cmplt", sigCmd);
            ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_endcodes", cmdSet);
         } else
         if (sigName.equalsIgnoreCase("exp_cmplt"))
         {
             sigCmd.addCmd(101);
             ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_exp_cmplt", sigCmd);
             ((CommandEmitter)owner).codeGenerator.emit("rcvr_" + index + "_endcodes", cmdSet);
         }
         else
         {
            Object[]    messageVars =
            {"signalConsole: Invalid signal " + sigName,

            new Date()};

            MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                  owner.currentValue(), "STRINGMSG", messageVars));

         }

      }
   }

}
