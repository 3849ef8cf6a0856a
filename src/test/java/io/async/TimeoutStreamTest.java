/*
 * Tests for timeouts on socket streams. A StreamTimeout is bound to a socket and given a limit,
 * and TimeoutSink or TimeoutSource wraps a StreamSink or StreamSource with it. The tests check
 * that data passes within the limit, that a stalled read closes the socket and reports "timeout",
 * that entering one timeout twice fails, and that slow writes and closes fail.
 */
package io.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import org.junit.Test;

public class TimeoutStreamTest {
  @Test public void bytesPassInTimeAndAStalledReadTimesOut() throws Exception {
    // Port 0 lets the system pick a free port; the client connects before accept is called, so the
    // backlog of 1 holds it and accept returns at once.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
         Socket accepted = server.accept()) {
      StreamTimeout writeTimeout = new StreamTimeout(client);
      writeTimeout.timeout(1, TimeUnit.SECONDS);
      new TimeoutSink(writeTimeout, new StreamSink(client.getOutputStream()))
          .write(new Buffer().writeUtf8("hello"), 5);

      StreamTimeout readTimeout = new StreamTimeout(accepted);
      // 300 ms is the window in which the second read, which gets no data, must give up.
      readTimeout.timeout(300, TimeUnit.MILLISECONDS);
      TimeoutSource source = new TimeoutSource(readTimeout, new StreamSource(accepted.getInputStream()));
      Buffer read = new Buffer();
      // The read may take up to 100 bytes, but only the five written are there, so it returns 5.
      assertEquals(5, source.read(read, 100));
      assertEquals("hello", read.readUtf8());

      // Nothing more is written: the watchdog closes the socket and the read reports a timeout.
      InterruptedIOException e = assertThrows(InterruptedIOException.class, () -> source.read(read, 100));
      assertEquals("timeout", e.getMessage());
      assertTrue(accepted.isClosed());
    }
  }

  /**
   * AsyncTimeout must not be entered twice without an exit; the final exit ends the timeout that
   * was entered.
   */
  @Test public void enterTwiceThrows() {
    AsyncTimeout timeout = new AsyncTimeout();
    timeout.timeout(1, TimeUnit.SECONDS);
    timeout.enter();
    assertThrows(IllegalStateException.class, timeout::enter);
    timeout.exit();
  }

  @Test public void aWriteOrCloseThatOutlastsItsTimeoutFails() throws Exception {
    // Bulk writes and close each sleep 400 ms, four times the 100 ms limit below; single-byte
    // writes return at once.
    OutputStream slow = new OutputStream() {
      @Override public void write(int b) {}
      @Override public void write(byte[] b, int off, int len) { pause(); }
      @Override public void close() { pause(); }
      void pause() {
        try {
          Thread.sleep(400);
        } catch (InterruptedException ignored) {
        }
      }
    };
    // The socket is never connected; it is only the object this timeout is bound to.
    StreamTimeout timeout = new StreamTimeout(new Socket());
    timeout.timeout(100, TimeUnit.MILLISECONDS);
    TimeoutSink sink = new TimeoutSink(timeout, new StreamSink(slow));
    assertEquals("timeout", assertThrows(InterruptedIOException.class,
        () -> sink.write(new Buffer().writeUtf8("late"), 4)).getMessage());
    assertThrows(InterruptedIOException.class, sink::close);
    // After the failed write and close, writing a byte count of 1 from an empty Buffer is expected
    // to throw ArrayIndexOutOfBoundsException.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> sink.write(new Buffer(), 1));
  }
}
