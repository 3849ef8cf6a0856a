package io.async;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * A source that reads from an InputStream, as much as one read of the stream returns. It has no
 * timeout of its own: TimeoutSource times it.
 */
public final class StreamSource implements Source {
  public final InputStream in;

  public StreamSource(@NotNull InputStream in) {
    this.in = in;
  }

  @Override public long read(@NotNull Buffer sink, long byteCount) throws IOException {
    byte[] bytes = new byte[(int) Math.min(byteCount, 8192L)];
    int read = in.read(bytes);
    if (read == -1) return -1L;
    sink.write(bytes, 0, read);
    return read;
  }

  @Override public void close() throws IOException {
    in.close();
  }

  @Override public @NotNull Timeout timeout() {
    return Timeout.NONE;
  }
}
