package unnamed;

/**
 * Starts the background thread that drains the log writer's queue.
 */
public final class LogWorkerStarter implements Runnable {
    public final StoreLogWriter writer;

    public LogWorkerStarter(StoreLogWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        Thread thread = new Thread(writer.new LogWorker(), "log-" + writer.fileName);
        thread.setDaemon(true);
        thread.start();
    }
}
