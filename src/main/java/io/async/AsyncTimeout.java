package io.async;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okio.Timeout;

/**
 * Pending timeouts sit in one list behind a sentinel head, sorted by time left. A single daemon
 * watchdog waits on the class lock and calls timedOut() on nodes that expire.
 */
public class AsyncTimeout extends Timeout {
  public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
  public static final long IDLE_TIMEOUT_NANOS =
      TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);

  @Nullable
  public static AsyncTimeout head;

  public boolean inQueue;

  @Nullable
  public AsyncTimeout next;

  public long timeoutAt;

  public final void enter() {
    // enter and exit must alternate. A second enter before exit throws.
    if (inQueue) throw new IllegalStateException("Unbalanced enter/exit");
    long timeoutNanos = timeoutNanos();
    boolean hasDeadline = hasDeadline();
    if (timeoutNanos == 0L && !hasDeadline) {
      return; // No timeout and no deadline? Don't bother with the queue.
    }
    inQueue = true;
    scheduleTimeout(this, timeoutNanos, hasDeadline);
  }

  private static synchronized void scheduleTimeout(
      AsyncTimeout node,
      long timeoutNanos,
      boolean hasDeadline
  ) {
    // Start the watchdog thread and create the head node when the first timeout is scheduled.
    if (head == null) {
      head = new AsyncTimeout();
      new WatchdogThread().start();
    }

    long now = System.nanoTime();
    if (timeoutNanos != 0L && hasDeadline) {
      // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap around,
      // Math.min() is undefined for absolute values, but meaningful for relative ones.
      node.timeoutAt = now + Math.min(timeoutNanos, node.deadlineNanoTime() - now);
    } else if (timeoutNanos != 0L) {
      node.timeoutAt = now + timeoutNanos;
    } else if (hasDeadline) {
      // A deadline on its own is already an absolute nanoTime value.
      node.timeoutAt = node.deadlineNanoTime();
    } else {
      throw new AssertionError();
    }

    // Insert the node in sorted order.
    long remainingNanos = node.remainingNanos(now);
    for (AsyncTimeout prev = head; true; prev = prev.next) {
      assert prev != null; // The pre-set head sentinel node should prevent this
      // The comparison is strict, so a node goes after existing nodes with the same time left and
      // equal timeouts fire in insertion order.
      if (prev.next == null || remainingNanos < prev.next.remainingNanos(now)) {
        node.next = prev.next;
        prev.next = node;
        if (prev == head) {
          AsyncTimeout.class.notify(); // Wake up the watchdog when inserting at the front.
        }
        break;
      }
    }
  }

  private long remainingNanos(long now) {
    return timeoutAt - now;
  }

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public final boolean exit() {
    // Returns false when enter skipped the queue, so no timeout is ever reported for it.
    if (!inQueue) return false;
    inQueue = false;
    return cancelScheduledTimeout(this);
  }

  private static synchronized boolean cancelScheduledTimeout(AsyncTimeout node) {
    // Remove the node from the linked list.
    for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
      if (prev.next == node) {
        prev.next = node.next;
        node.next = null;
        // Still queued means the watchdog never took it, so there was no timeout.
        return false;
      }
    }

    // The node wasn't found in the linked list: it must have timed out!
    return true;
  }

  public IOException newTimeoutException(@Nullable IOException cause) {
    InterruptedIOException e = new InterruptedIOException("timeout");
    if (cause != null) {
      e.initCause(cause);
    }
    return e;
  }

  /**
   * Runs on the watchdog thread, outside the lock, when this node expires. It does nothing here.
   */
  public void timedOut() {
  }

  public static final class WatchdogThread extends Thread {
    @Override public void run() {
      while (true) {
        try {
          AsyncTimeout timedOut;
          synchronized (AsyncTimeout.class) {
            // Waiting and unlinking happen under the same class lock that scheduleTimeout and
            // cancelScheduledTimeout hold.
            timedOut = TimeoutQueue.awaitTimeout();

            // Didn't find a node to interrupt. Try again.
            if (timedOut == null) continue;

            // The queue is completely empty. Let this thread exit and let another watchdog thread
            // get created on the next call to scheduleTimeout().
            if (timedOut == head) {
              head = null;
              return;
            }
          }

          // Close the timed out node.
          timedOut.timedOut();
        } catch (InterruptedException ignored) {
        }
      }
    }

    public WatchdogThread() {
      super("Okio Watchdog");
      // A daemon, so a waiting watchdog never keeps the JVM alive.
      setDaemon(true);
    }
  }

  public static final class TimeoutQueue {
    public static @Nullable AsyncTimeout awaitTimeout() throws InterruptedException {
      // Get the next eligible node.
      AsyncTimeout node = getHead().next;

      // The queue is empty. Wait for something to be enqueued.
      if (node == null) {
        long startNanos = System.nanoTime();
        // wait releases the class lock, so scheduleTimeout can insert a node and notify in the
        // meantime.
        AsyncTimeout.class.wait(IDLE_TIMEOUT_MILLIS);
        // Returns the head only after a full 60 s (60,000,000,000 ns) with the queue still empty.
        // Any earlier wake-up returns null.
        return getHead().next == null && (System.nanoTime() - startNanos) >= IDLE_TIMEOUT_NANOS
            ? getHead() // The idle timeout elapsed.
            : null; // The situation has changed.
      }

      long waitNanos = node.remainingNanos(System.nanoTime());

      // The head of the queue hasn't timed out yet. Await that.
      if (waitNanos > 0) {
        // Waiting is made complicated by the fact that we work in nanoseconds,
        // but the API wants (millis, nanos) in two arguments.
        long waitMillis = waitNanos / 1000000L;
        // For example, 2,500,000 ns waits 2 ms plus 500,000 ns. Returning null makes the caller
        // check again, because an insert can end the wait early.
        AsyncTimeout.class.wait(waitMillis, (int) (waitNanos - waitMillis * 1000000L));
        return null;
      }

      // The head of the queue has timed out. Remove it.
      getHead().next = node.next;
      node.next = null;
      return node;
    }

    private static @NotNull AsyncTimeout getHead() {
      AsyncTimeout head = AsyncTimeout.head;
      assert head != null;
      return head;
    }
  }
}
