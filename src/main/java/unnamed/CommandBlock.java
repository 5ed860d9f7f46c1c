package unnamed;

/**
 * Command words of the gradient and decoupler controls: a CmdStream.
 */
public class CommandBlock extends CmdStream {

    public CommandBlock(int cnt) {
        super(cnt);
    }
}
