/*
 * Runs queued tasks in FIFO order while force is set or enabled is false; the running flag turns
 * nested drain calls from inside a task into no-ops, leaving the outer loop to pick up tasks they
 * add.
 */
package unnamed;

import java.util.ArrayDeque;

public final class RunnableQueue {
  public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
  public boolean enabled = true;
  public boolean running;
  public boolean force;

  public final void drain() {
    var tasks = this.tasks;
    if (running) {
        return;
    }
    try {
        running = true;
        while (!tasks.isEmpty() && (force || !enabled)) {
            var task = tasks.poll();
            if (task != null) {
                task.run();
            }
        }
    } finally {
        running = false;
    }
  }
}
