package com.zero.qumcbox;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.zero.qumcbox.pushManagement.RotationPushService;
import com.zero.qumcbox.pushManagement.UpdateAppService;

import common.GameConstants;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: starts a stand-in of stubs/ on a free loopback port, and waits on the main looper.
 */
public final class Stubs {
  public final Process process;
  public final int port;
  public final File log;

  Stubs(Process process, int port, File log) {
    this.process = process;
    this.port = port;
    this.log = log;
  }

  /** Runs python3 stubs/{script} PORT {args}, its standard error in target/, and waits for the port. */
  public static Stubs start(String script, String... args) throws Exception {
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    List<String> command = new ArrayList<>(List.of("python3", "stubs/" + script, String.valueOf(port)));
    command.addAll(List.of(args));
    File log = File.createTempFile("stub", ".log", new File("target"));
    Process process = new ProcessBuilder(command).redirectErrorStream(true)
        .redirectOutput(log).start();
    Stubs stub = new Stubs(process, port, log);
    await(() -> {
      try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
        return true;
      } catch (IOException e) {
        return false;
      }
    });
    return stub;
  }

  /** How many lines of the log hold the text. */
  public long count(String text) {
    try {
      return Files.readAllLines(log.toPath()).stream().filter(line -> line.contains(text)).count();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void stop() {
    process.destroy();
  }

  /** Clears what the app keeps in static fields, as a new process would. */
  public static void freshProcess() {
    RotationPushService.listeners.clear();
    RotationPushService.loaded = false;
    UpdateAppService.listeners.clear();
    UpdateAppService.ready = false;
    GameConstants.currentPackage = null;
  }

  /** Runs the main looper until the condition holds; fails after ten seconds. */
  public static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
