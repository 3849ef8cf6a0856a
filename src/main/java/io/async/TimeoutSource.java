/*
 * Wraps a source so that each read and close runs under an AsyncTimeout, which is entered before
 * the call delegates and exited afterward. When exit reports that the deadline passed, the call
 * throws the timeout's exception, with any I/O error as its cause.
 */
package io.async;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public final class TimeoutSource implements Source {
  public final AsyncTimeout timeout;
  public final Source source;

  public TimeoutSource(@NotNull StreamTimeout timeout, @NotNull StreamSource source) {
    this.timeout = timeout;
    this.source = source;
  }

  @Override public long read(@NotNull Buffer sink, long byteCount) throws IOException {
    timeout.enter();
    long result;
    try {
      // A result of -1 from an exhausted source is passed on unchanged.
      result = source.read(sink, byteCount);
    } catch (IOException e) {
      throw timeout.exit() ? timeout.newTimeoutException(e) : e;
    } catch (Throwable e) {
      timeout.exit();
      throw e;
    }
    // Bytes this read has already moved into sink stay there when it throws.
    if (timeout.exit()) {
      throw timeout.newTimeoutException(null);
    }
    return result;
  }

  @Override public void close() throws IOException {
    timeout.enter();
    try {
      source.close();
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
    return "AsyncTimeout.source(" + source + ")";
  }
}
