/*
 * Starts its own thread when constructed. That thread sleeps intervalMillis at a time and ends
 * only when interrupted, printing the InterruptedException. waitForThread blocks the caller until
 * the thread ends.
 */
package unnamed;

public
class PollThread implements Runnable {
    public Thread thread;
    public int count;
    public long intervalMillis;

    public
    PollThread(int count, long millis) {
        this.count = count;
        this.intervalMillis = millis;
        this.thread = new Thread(this);
        this.thread.start();
    }

    public
    void waitForThread() throws InterruptedException {
        this.thread.join();
    }

    public
    void run() {
        try {
            boolean poll = true;
            while (poll) {
                Thread.sleep(this.intervalMillis);
            }
        } catch(InterruptedException t) {
            System.out.println(t);
        }
    }
}
