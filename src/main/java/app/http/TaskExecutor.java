/*
 * Holds a fixed pool of daemon threads named http-task and a lock object that callers share when
 * they submit work.
 */
package app.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs http tasks on its own pool of daemon threads; submissions are made under lock.
 */
public final class TaskExecutor {

    public final Object lock = new Object();
    public final ExecutorService service;

    public TaskExecutor(int threads) {
        service = Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, "http-task");
            // Daemon threads do not keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        });
    }
}
