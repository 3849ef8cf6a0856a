/*
 * Robolectric tests that start a stub HTTP server over a data folder, point the "qumcbox.server"
 * system property at its port, then create RotationPushService or UpdateAppService and wait on the
 * service's static flag. Listeners added to each service's static list collect what a run
 * delivers. The stub's per-endpoint request counts show whether a repeated run reached the server
 * or stayed within its cache interval. The server started in each test is stopped after it.
 */
package com.zero.qumcbox.pushManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zero.qumcbox.Stubs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushManagementTest {
  Stubs server;

  /**
   * The property is built from the port the stub picked, and it is set before any service is
   * created by sync or check.
   */
  void serve(String folder) throws Exception {
    server = Stubs.start("push-server/server.py", folder);
    System.setProperty("qumcbox.server", "http://127.0.0.1:" + server.port);
    Stubs.freshProcess();
  }

  @After
  public void stop() {
    server.stop();
  }

  /**
   * The static flag is cleared first, so the wait below ends on this service's load and not on one
   * left over from an earlier run.
   */
  static void sync() {
    RotationPushService.loaded = false;
    Robolectric.buildService(RotationPushService.class).create();
    Stubs.await(() -> RotationPushService.loaded);
  }

  @Test
  public void syncHandsEveryManifestItemToTheListeners() throws Exception {
    serve("stubs/push-server/data");
    List<RotationPushService.PushItem[]> heard = new ArrayList<>();
    RotationPushService.listeners.add(heard::add);
    sync();
    // Delivery to listeners is awaited separately from the loaded flag that sync already waited
    // on.
    Stubs.await(() -> !heard.isEmpty());
    RotationPushService.PushItem[] items = heard.get(0);
    assertEquals(3, items.length);
    assertEquals(360, items[0].bitmap.getWidth());
    assertEquals("https://www.example.com/", items[1].url);
  }

  @Test
  public void syncIsCachedTenMinutesAndAnUnchangedUuidKeepsTheZip() throws Exception {
    serve("stubs/push-server/data");
    sync();
    sync();
    assertEquals(1, server.count("get_uuid"));
    // Zeroing nextUpDateTime and saving it makes the stored cache look expired, so the third sync
    // asks for the uuid again: get_uuid rises to 2, while download_data stays at 1 because the
    // uuid is the same.
    RotationPushService.PushCache cache = new RotationPushService.PushCache(RuntimeEnvironment.getApplication());
    cache.nextUpDateTime = 0;
    cache.saveCache();
    sync();
    assertEquals(2, server.count("get_uuid"));
    assertEquals(1, server.count("download_data"));
    assertEquals(3, RotationPushService.pushItems.length);
  }

  /**
   * After the ready flag is set, the main looper is idled so that anything posted to it has run
   * before the assertions.
   */
  static void check() {
    UpdateAppService.ready = false;
    Robolectric.buildService(UpdateAppService.class).create();
    Stubs.await(() -> UpdateAppService.ready);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void aNewerVersionReachesTheListenersAndIsAskedForEveryHalfHour() throws Exception {
    serve("stubs/push-server/data");
    List<UpdateAppService.VersionInfo> heard = new ArrayList<>();
    UpdateAppService.listeners.add(heard::add);
    check();
    assertEquals(1, heard.size());
    assertEquals(2, heard.get(0).versionCode);
    assertEquals("https://www.example.com/qumcbox.apk", heard.get(0).url);
    // A second check right away must not reach the server again, so version_code is still counted
    // once.
    check();
    assertEquals(1, server.count("version_code"));
  }

  @Test
  public void anOlderOrSameVersionIsKeptQuiet() throws Exception {
    // A folder with an empty push list and version 1 makes the stub offer no newer version:
    // nothing reaches the listeners, the text stays empty and version_newly_added is never
    // requested.
    File folder = Files.createTempDirectory("push").toFile();
    Files.writeString(new File(folder, "manifest.json").toPath(), "{\"push_data\":[]}");
    Files.writeString(new File(folder, "version.json").toPath(), "{\"version_code\":1,\"text\":\"t\",\"url\":\"u\"}");
    serve(folder.getPath());
    List<UpdateAppService.VersionInfo> heard = new ArrayList<>();
    UpdateAppService.listeners.add(heard::add);
    check();
    assertTrue(heard.isEmpty());
    assertEquals(1, UpdateAppService.versionInfo.versionCode);
    assertEquals("", UpdateAppService.versionInfo.text);
    assertEquals(0, server.count("version_newly_added"));
  }
}
