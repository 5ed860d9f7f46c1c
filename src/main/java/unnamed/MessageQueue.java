package unnamed;

/** A simple implementation of wait/notify
 * for immediate dispatch of messages.
 */


public class MessageQueue {
    /**
     * Head is always a dummy node; the queue is empty when head.next is null.
     */
    public Node head;
    public Node tail;
    public MessageQueue() {
      head = tail = new Node(null); // head and tail both to dummy node
    }

    public synchronized void waitUntilFilled() {
      while (head.next == null) {
        // Interrupts are swallowed and the wait resumes, so take cannot be interrupted.
        try { wait(); }
        catch(InterruptedException ie) {}
      }
    }

    public synchronized Object take() {
      waitUntilFilled(); // blocks until data arrives
      Node node = head.next;
      Object value = node.value; // save value of data elem
      this.head = node; // dispose of old dummy, and
      // make data node the new dummy
      return value;
    }

    public synchronized void put(final Object item) {
      Node node = new Node(item);
      tail.next = node; // add new node to end of list
      this.tail = node; // move tail
      // There is one notify per put, matching one item per take.
      notify(); // signal waiting take
    }

    /** A list element holding one queued value. */
    public class Node {
        public Object value;
        public Node next;

        public Node(Object value) {
            this.value = value;
            this.next = null;
        }
    }

}
