package io.async;

import java.io.IOException;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

/**
 * The timeout of a socket's streams: when the watchdog expires it, the socket is closed, which
 * aborts the read or write that is blocked on it.
 */
public final class StreamTimeout extends AsyncTimeout {
  public final Socket socket;

  public StreamTimeout(@NotNull Socket socket) {
    this.socket = socket;
  }

  @Override public void timedOut() {
    try {
      socket.close();
    } catch (IOException ignored) {
    }
  }
}
