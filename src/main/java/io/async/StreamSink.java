package io.async;

import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * A sink that writes to an OutputStream. It has no timeout of its own: TimeoutSink times it.
 */
public final class StreamSink implements Sink {
  public final OutputStream out;

  public StreamSink(@NotNull OutputStream out) {
    this.out = out;
  }

  @Override public void write(@NotNull Buffer source, long byteCount) throws IOException {
    out.write(source.readByteArray(byteCount));
  }

  @Override public void flush() throws IOException {
    out.flush();
  }

  @Override public void close() throws IOException {
    out.close();
  }

  @Override public @NotNull Timeout timeout() {
    return Timeout.NONE;
  }
}
