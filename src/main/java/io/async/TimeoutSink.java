/*
 * Wraps a sink so that each write, flush and close runs under an AsyncTimeout. Each call enters
 * the timeout before it delegates and exits afterward. When exit reports that the watchdog fired,
 * the call throws the timeout exception, with any I/O exception as its cause. Writes are split
 * into chunks of about 64 KiB, and each chunk is timed on its own.
 */
package io.async;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import common.GameConstants;

import okio.Buffer;
import okio.Segment;
import okio.Sink;
import okio.Timeout;

public final class TimeoutSink implements Sink {
  public final AsyncTimeout timeout;
  public final Sink sink;

  public TimeoutSink(@NotNull StreamTimeout timeout, @NotNull StreamSink sink) {
    this.timeout = timeout;
    this.sink = sink;
  }

  @Override public void write(@NotNull Buffer source, long byteCount) throws IOException {
    // The loop below follows segments until byteCount is covered, so byteCount must not exceed
    // source.size().
    GameConstants.checkOffsetAndCount(source.size(), 0, byteCount);

    while (byteCount > 0L) {
      // Count how many bytes to write (at most 64 KiB). This loop guarantees we split on a segment boundary.
      long toWrite = 0L;
      // Whole segments are added until 65536 is reached, so a chunk can pass 64 KiB by less than
      // one segment. The last chunk is cut to the remaining byteCount. For example, 70000 bytes in
      // 8192-byte segments go out as 65536 and then 4464.
      for (Segment s = source.head; toWrite < 65536L; s = s.next) {
        int segmentSize = s.limit - s.pos;
        toWrite += segmentSize;
        if (toWrite >= byteCount) {
          toWrite = byteCount;
          break;
        }
      }

      // Emit one write. Only this section is subject to the timeout.
      timeout.enter();
      try {
        sink.write(source, toWrite);
      } catch (IOException e) {
        // exit returns true only when the watchdog already took this timeout off its queue, and
        // then the I/O error is reported as a timeout.
        throw timeout.exit() ? timeout.newTimeoutException(e) : e;
      } catch (Throwable e) {
        // Other throwables still call exit, so the timeout leaves the queue and a later enter does
        // not fail as unbalanced.
        timeout.exit();
        throw e;
      }
      // A write that finishes after the deadline has passed is still reported as a timeout.
      if (timeout.exit()) {
        throw timeout.newTimeoutException(null);
      }
      byteCount -= toWrite;
    }
  }

  @Override public void flush() throws IOException {
    timeout.enter();
    try {
      sink.flush();
    } catch (IOException e) {
      throw timeout.exit() ? timeout.newTimeoutException(e) : e;
    } catch (Throwable e) {
      timeout.exit();
      throw e;
    }
    if (timeout.exit()) {
      throw timeout.newTimeoutException(null);
    }
  }

  @Override public void close() throws IOException {
    // close is timed the same way as write and flush.
    timeout.enter();
    try {
      sink.close();
    } catch (IOException e) {
      throw timeout.exit() ? timeout.newTimeoutException(e) : e;
    } catch (Throwable e) {
      timeout.exit();
      throw e;
    }
    if (timeout.exit()) {
      throw timeout.newTimeoutException(null);
    }
  }

  @Override public @NotNull Timeout timeout() {
    return timeout;
  }

  @Override public @NotNull String toString() {
    return "AsyncTimeout.sink(" + sink + ")";
  }
}
