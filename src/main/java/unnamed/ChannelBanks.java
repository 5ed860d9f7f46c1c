package unnamed;

/**
 * The two channel banks the auto-shim code names: the bank it starts from, and the bank that
 * holds its frequency table.
 */
public class ChannelBanks {

    public int firstBank;
    public int secondBank;

    public ChannelBanks(int firstBank, int secondBank) {
        this.firstBank = firstBank;
        this.secondBank = secondBank;
    }

    public int getFirstBank() {
        return firstBank;
    }

    public int getSecondBank() {
        return secondBank;
    }
}
