package unnamed;

/**
 * Posts console messages to the message log: post is MessageLog.addMessage under the name the
 * encoders use.
 */
public class Messages {

    public static void post(Object message) {
        MessageLog.addMessage(message);
    }
}
