/*
 * Sink contract whose typed writes each return the sink, so calls can be chained. Its flush
 * declares no checked exception, unlike the flush in Sink.
 */
package io.async;

import java.nio.channels.WritableByteChannel;

import org.jetbrains.annotations.NotNull;

import okio.ByteString;
import okio.Sink;

public interface BufferedSink extends Sink, WritableByteChannel {
  @NotNull BufferedSink writeUtf8(@NotNull String string);

  @NotNull BufferedSink writeInt(int integer);

  @NotNull BufferedSink writeShort(int shortInt);

  @NotNull BufferedSink writeLong(long longInt);

  @NotNull BufferedSink writeByte(int integer);

  @NotNull BufferedSink write(byte @NotNull [] source);

  @NotNull BufferedSink writeByteString(@NotNull ByteString byteString);

  @Override
  void flush();
}
