/*
 * Builds amplifier register values and the counter or table commands that write them. The static
 * ampState, chan12Reg and chan34Reg are shared by every instance: the setters change them in place
 * and return the register byte moved into bits 8..15, and resetCounters restores them. Command
 * builders add an offset to baseAddr, set the 0x1000 write bit and call DacCommandBuilder.
 */
package unnamed;

public final class AmpHwControl implements PowerTable, Controllable, HwCntrlInterface {
	public static int instanceCount = 0;
	public String name;
	public static final Double lowerBound = new Double(1e-06);
	public Double upperBound;
	public Double gain;
	public static final Double maxValue = DacCommandBuilder.getLongDelay();
	public static final Double minValue = DacCommandBuilder.getLongDelay();
	public int baseAddr;
	/**
	 * Maps channel 0..3 to a register offset in reverse order, so channel 0 uses baseAddr + 3.
	 */
	public static int[] chanMap = new int[] {3, 2, 1, 0};
	/**
	 * Indexed by (b - 1) % 4, giving offset 4 for bricks 1 and 2 and offset 5 for bricks 3 and 4.
	 */
	public static int[] brickMap = new int[] {4, 4, 5, 5};
	public static int fixedReg = 0x6;
	public static int cmdOffset = fixedReg;
	public static int chan12Reg = 0x88;
	public static int chan34Reg = 0x88;
	public static int ampState = 0;
	public static String regNamePcw34 = new String("anrPCWRegB34");
	public static String regNamePcw35 = new String("anrPCWRegB35");
	public static String regNameS2 = new String("anrS2ATGRegB36");

	public String[] regNames = {regNamePcw34, regNamePcw35, regNameS2};

	public int retryLimit = 0x4F;
	public int errorCount = 0;

	public AmpHwControl() {
		instanceCount++;
		name = new String("AmpRoute_HWCntrl_" + instanceCount);
		baseAddr = 0xB30;
		upperBound = DacCommandBuilder.getLongDelay();
		gain = DacCommandBuilder.getLongDelay();
	}

	public static void resetCounters() {
		instanceCount = 0;
		chan12Reg = 0x88;
		chan34Reg = 0x88;
		ampState = 0;
	}

	public int getStateBits() {
		int st = ampState << 8;
		return st;
	}

	/**
	 * Keeps the low four bits of ampState and ORs in brickBits; ampState 0x35 with brickBits 0x40
	 * gives 0x45, returned as 0x4500.
	 */
	public int setBrickBits(int brickBits) {
		ampState &= 0xF;
		ampState |= brickBits;
		int st = ampState << 8;
		return st;
	}

	/**
	 * Each register holds two channels, the odd one in the low nibble and the even one in the high
	 * nibble: cwMode writes 5, otherwise 8, and reset clears the nibble. For example chan12Reg
	 * 0x88 with channel 2 in cwMode becomes 0x58 and 0x5800 is returned; any other channel returns
	 * chan12Reg shifted and unchanged.
	 */
	public int setChannelReg(int channel, boolean cwMode, boolean reset) {
		int chan = chan12Reg;

		switch (channel) {
			case 1:
				if (!reset) {
					if (cwMode) {
						chan12Reg = (chan12Reg & 240) | 5;
					} else {
						chan12Reg = (chan12Reg & 240) | 8;
					}
				} else {
					chan12Reg &= 240; // clear chan 1
				}
				chan = chan12Reg;
				break;
			case 2:
				if (!reset) {
					if (cwMode) {
						chan12Reg = (chan12Reg & 15) | 0x50;
					} else {
						chan12Reg = (chan12Reg & 15) | 0x80;
					}
				} else {
					chan12Reg &= 15; // clear chan 2
				}
				chan = chan12Reg;
				break;
			case 3:
				if (!reset) {
					if (cwMode) {
						chan34Reg = (chan34Reg & 240) | 5;
					} else {
						chan34Reg = (chan34Reg & 240) | 8;
					}
				} else {
					chan34Reg &= 240; // clear chan 3
				}
				chan = chan34Reg;
				break;
			case 4:
				if (!reset) {
					if (cwMode) {
						chan34Reg = (chan34Reg & 15) | 0x50;
					} else {
						chan34Reg = (chan34Reg & 15) | 0x80;
					}
				} else {
					chan34Reg &= 15; // clear chan 4
				}
				chan = chan34Reg;
				break;
			default:
				break;
		}
		chan <<= 8;
		return chan;
	}

	public ScaledIntArray buildCattenVal(int chan, double Catten) {
		int atten;
		// Truncates Catten, adds chan, doubles the sum and keeps eight bits in bits 8..15; Catten
		// 10.7 with chan 3 gives 13, then 26, so 0x1A00, while a sum of 130 wraps to 4.
		atten = (((((int) (Catten) + chan) << 1) & 255) << 8);
		ScaledIntArray cmds = new ScaledIntArray("CattenVal", 0x1);
		cmds.addValue(atten);
		return cmds;
	}

	public ScaledIntArray buildCatten(int chan, int[] Catten) {
		int atten;
		int len = Catten.length;
		ScaledIntArray cmds = new ScaledIntArray("Catten", len, 0x1);
		for (int x = 0; x < len; x++) {
			// Same encoding as buildCattenVal, one word per entry.
			atten = ((((Catten[x] + chan) << 1) & 255) << 8);
			cmds.addValue(atten);
		}
		return cmds;
	}

	/**
	 * set channel bit,
	 * 
	 * @param int b - brick number
	 * @param int c - channel number
	 * @return int  - register value in bits 8..15
	 */
	public int setBrickChannel(int b, int c) {
		// Bricks 1 and 2 pair with channels 0 and 1, bricks 3 and 4 with channels 2 and 3; any
		// other pair is printed and ampState is returned as it stands, without the shift.
		int bit = 1 << c;
		if ((b > 2 && c < 2) || (b < 3 && c > 1)) {
			System.out.println("Amp Brick " + b + " with channel " + c + ", is invalid");
			return ampState;
		}
		ampState &= ~bit;
		// Bit c is cleared and then set to computeBit; brick 1 with channel 1 sets it, brick 2
		// with channel 1 leaves it clear.
		ampState |= (computeBit(b, c) << c);
		return (ampState << 8);
	}

	/**
	 * set or clear bit 4
	 * 
	 * @param bool flag - set (true) or clear (false)
	 * @return      - register value in bits 8..15
	 */
	public int setBit16(boolean flag) {
		if (flag) {
			ampState = ampState | 0x10;
		} else {
			ampState = ampState & ~0x10;
		}
		return (ampState << 8);
	}

	/**
	 * set or clear bit 5
	 * 
	 * @param bool flag - set (true) or clear (false)
	 * @return      - register value in bits 8..15
	 */
	public int setBit32(boolean flag) {
		if (flag) {
			ampState = ampState | 0x20;
		} else {
			ampState = ampState & ~0x20;
		}
		return (ampState << 8);
	}

	/**
	 * set or clear bit 6
	 * 
	 * @param bool flag - set (true) or clear (false)
	 * @return      - register value in bits 8..15
	 */
	public int setBit64(boolean flag) {
		if (flag) {
			ampState = ampState | 0x40;
		} else {
			ampState = ampState & ~0x40;
		}
		return (ampState << 8);
	}

	public final CmdStream getLevelCmd(int b, int catten) {
		int lev = catten;
		// b of 0 gives index -1 and throws ArrayIndexOutOfBoundsException; brick 1 writes to 0xB30
		// + 4 with the write bit, 0x1B34, and brick 3 to 0x1B35.
		int addr = brickMap[(b - 1) % 4] + baseAddr;
		addr |= 0x1000; // write bit
		return DacCommandBuilder.setCounterCommand(addr, lev);
	}

	@Override
	public CmdStream getStatusCmd(int b) {
		return null;
	}

	@Override
	public CmdStream getChannelCmd(int b, int channel) {
		// channel must be 0..3 for chanMap; channel 0 writes the value b to 0x1B33.
		return DacCommandBuilder.setCounterCommand((baseAddr + chanMap[channel]) | 0x1000, b);
	}

	public final CmdStream getFixedCmd(int b) {
		int fixedcmd = b;
		// cmdOffset is 6, so the fixed command goes to 0x1B36.
		int addr = baseAddr + cmdOffset;
		addr |= 0x1000; // write bit
		return DacCommandBuilder.setCounterCommand(addr, fixedcmd);
	}

	public final CmdStream getPacketCmd(int b, int ch, int[] catten, int len) {
		int addr = brickMap[(b - 1) % 4] + baseAddr;
		addr |= 0x1000; // write bit
		return DacCommandBuilder.loadTableCommand(addr, ch, catten, len);
	}

	@Override
	public CmdStream getBlockCmd(int b, int[] catten, int n, int ch) {
		int addr = baseAddr + chanMap[ch];
		int len = catten.length;
		addr |= 0x1000; // write bit
		return DacCommandBuilder.loadTableCommand(addr, b, catten, n);
	}

	public Double getGain() {
		return gain;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public Double getMinValue() {
		return minValue;
	}

	/**
	 * Channels 1 and 2 map to regNamePcw34; every other value, including 3 and 4, maps to
	 * regNamePcw35. Each call returns a new String.
	 */
	public String getRegName(int ch) {
		String par;
		switch (ch) {
			case 1:
			case 2:
				par = new String(regNamePcw34);
				break;
			default:
				par = new String(regNamePcw35);
				break;
		}
		return par;
	}

	/**
	 * Get the lower bound
	 * 
	 * @return lowerBound
	 */
	public Double getLowerBound() {
		return lowerBound;
	}

	/**
	 * Get the upper bound
	 * 
	 * @return upperBound
	 */
	public Double getUpperBound() {
		return upperBound;
	}

	public String[] getRegNames() {
		return regNames;
	}

	public String getRegNameS2() {
		return new String(regNameS2);
	}

	/**
	 * Bricks 2 and 4 give 1, bricks 1 and 3 and any other value give 0, and channels 1 and 3
	 * invert that result.
	 */
	private int computeBit(int b, int c) {
		int bit = 0;
		switch (b) {
			case 1:
			case 3:
				bit = 0;
				break;
			case 2:
			case 4:
				bit = 1;
				break;
			default:
				break;
		}
		if (c == 1 || c == 3) {
			bit = 1 & ~bit;
		}
		return bit;
	}

	/**
	 * Chassis 1 gives 1 or 2 and chassis 2 gives 3 or 4 by primary, chassis 3 gives 4 either way,
	 * and any other chassis is printed and gives 0.
	 */
	public int getChasisSelect(boolean primary, int chasis) {
		int bit = 0;
		switch (chasis) {
			case 1:
				bit = primary ? 1 : 2;
				break;
			case 2:
				bit = primary ? 3 : 4;
				break;
			case 3:
				bit = 4;
				break;
			default:
				System.out.println(chasis + " is an invalid Amp Chasis");
				break;
		}
		return bit;
	}
}
