/*
 * Source contract for reading typed values, strings and byte strings through a Buffer, with stream
 * and channel views of the same data. Most read methods declare EOFException for a source that
 * ends before the requested bytes arrive.
 */
package io.async;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
  @NotNull Buffer buffer();

  boolean exhausted();

  @NotNull InputStream inputStream();

  byte readByte() throws EOFException;

  @NotNull String readUtf8(long byteCount) throws EOFException;

  @NotNull String readUtf8Line() throws EOFException;

  /**
   * In okio's usage, require waits until byteCount bytes are buffered, or throws EOFException.
   */
  void require(long byteCount) throws EOFException;

  long readLong() throws EOFException;

  short readShort() throws EOFException;

  int readInt() throws EOFException;

  void skip(long byteCount) throws EOFException;

  @NotNull ByteString readByteString(long byteCount) throws EOFException;

  /**
   * Matches the next bytes against the given Options and returns the index of the match.
   */
  int select(@NotNull Options options) throws EOFException;
  public @NotNull String readString(@NotNull Charset charset);
}
