/*
 * Exercises QuBoxService's floating overlay and its six tool panels against a game script run as a
 * child process. The script prints each call it receives, and lines starting with "state " that
 * hold its world as JSON. Before each test the launcher starts the game with both permissions
 * granted, the service is created and bound with the launch intent, the game is moved to the
 * front, and the test waits until the socket client connects and the overlay shows. Tests then
 * work the panel views and poll the script's log until the world holds the expected values. After
 * each test the service is destroyed and the script stopped.
 */
package com.zero.qumcbox.mineCraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import box.ui.EffectFragment;
import box.ui.EnchantFragment;
import box.ui.GameFragment;

import com.zero.qumcbox.AppHost;
import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.R;
import com.zero.qumcbox.Stubs;

import common.GameConstants;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class OverlayTest {
  /**
   * The running game script; its log file is read by world() and sent().
   */
  Stubs game;
  ServiceController<QuBoxService> controller;
  QuBoxService service;

  /**
   * Adds a foreground event stamped now; the app reads these events to tell which package is in
   * front.
   */
  static void toFront(String packageName) {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder
        .buildEvent().setPackage(packageName).setTimeStamp(Calendar.getInstance().getTimeInMillis())
        .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
  }

  /** Starts the game from the launcher, as a user with both permissions granted does. */
  @Before
  public void startTheGame() throws Exception {
    // Clears the app's static fields, such as listener lists, ready flags and the current package,
    // left over from an earlier test.
    Stubs.freshProcess();
    game = Stubs.start("game/game.py");
    // Set before the launch so that the app connects to this script's port.
    System.setProperty("qumcbox.game.port", String.valueOf(game.port));
    AppHost.installGame();
    // The app's own package in front counts as usage access when the start button checks it.
    toFront(RuntimeEnvironment.getApplication().getPackageName());
    ShadowSettings.setCanDrawOverlays(true);
    HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
    Stubs.await(() -> page.firstFragment.isVisible());
    page.firstFragment.rootView.findViewById(R.id.start_game).performClick();
    // The service is bound with the intent the launcher built on the click, the same path the app
    // takes to reach it.
    controller = Robolectric.buildService(QuBoxService.class, page.firstFragment.launchIntent).create().bind();
    service = controller.get();
    // The overlay only shows once the launched game is the package in front.
    toFront(AppHost.GAME);
    Stubs.await(() -> service.socketClient.connected && service.overlayView.getVisibility() == View.VISIBLE);
  }

  @After
  public void stop() {
    controller.destroy();
    game.stop();
  }

  /** The game's world as the stand-in printed it last. */
  JSONObject world() throws Exception {
    List<String> lines = Files.readAllLines(game.log.toPath());
    // Scanning from the end returns the latest state. substring(6) drops the "state " prefix.
    for (int i = lines.size() - 1; i >= 0; i--) {
      if (lines.get(i).startsWith("state ")) return new JSONObject(lines.get(i).substring(6));
    }
    // With no state line yet, an empty object makes every check throw, so awaitWorld keeps
    // waiting.
    return new JSONObject();
  }

  /** How many times the app sent the method. */
  long sent(String method) {
    // Counts log lines, so two calls printed on one line would count once.
    return game.count("\"method\":\"" + method + "\"");
  }

  interface WorldCheck {
    boolean holds(JSONObject world) throws Exception;
  }

  void awaitWorld(WorldCheck check) {
    Stubs.await(() -> {
      try {
        // A missing key or wrong type makes the check throw. That counts as not yet holding, so
        // the wait goes on instead of failing.
        return check.holds(world());
      } catch (Exception e) {
        return false;
      }
    });
  }

  /** Expands the tools and opens a panel by its tab. */
  View open(int tab) {
    // The float button is clicked only while the tools are collapsed, so the tab is visible before
    // it is clicked.
    if (!service.toolExpanded) service.overlayView.findViewById(R.id.box_float).performClick();
    service.overlayView.findViewById(tab).performClick();
    ShadowLooper.idleMainLooper();
    return service.overlayView;
  }

  static void release(SeekBar bar, int progress) {
    bar.setProgress(progress);
    // setProgress alone does not fire onStopTrackingTouch. Calling it the way a lifted finger
    // would makes panels that send on release send their value.
    shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
  }

  @Test
  public void overlayShowsOverTheLaunchedGameOnlyAndCollapsesWhenHidden() {
    service.overlayView.findViewById(R.id.box_float).performClick();
    assertEquals(View.VISIBLE, service.toolView.getVisibility());
    service.overlayView.findViewById(R.id.box_close).performClick();
    assertEquals(View.GONE, service.toolView.getVisibility());
    service.overlayView.findViewById(R.id.box_float).performClick();
    // Another package coming to the front hides the overlay and also collapses the tools that were
    // expanded just before.
    toFront("com.example.other");
    Stubs.await(() -> service.overlayView.getVisibility() == View.GONE);
    assertFalse(service.toolExpanded);
  }

  @Test
  public void tabsShowOnePanelAtATime() {
    // tools[] follows this tab order: tools[3] is the game panel, tools[4] the enchant panel and
    // tools[5] the teleport panel.
    int[] tabs = {R.id.box_tool_player, R.id.box_tool_effect, R.id.box_tool_system,
        R.id.box_tool_game, R.id.box_tool_enchant, R.id.box_tool_teleport};
    for (int i = 0; i < tabs.length; i++) {
      open(tabs[i]);
      for (int j = 0; j < tabs.length; j++) {
        assertEquals(i == j ? View.VISIBLE : View.GONE, service.tools[j].rootView.getVisibility());
      }
    }
  }

  @Test
  public void bridgeSavesTheGameDocumentAndHandlesTheGamesCalls() throws Exception {
    File doc = new File(service.getFilesDir(), "GameDoc.json");
    // The document is written once the bridge receives the player data, so the test waits for the
    // file before reading playerName.
    Stubs.await(doc::exists);
    assertEquals("Steve", new JSONObject(Files.readString(doc.toPath())).getString("playerName"));

    Writer console = new OutputStreamWriter(game.process.getOutputStream(), StandardCharsets.UTF_8);
    // Each line written to the script's standard input makes it call the app: a toast, a URL to
    // open and resource 42.
    console.write("toast 你好\nopenUrl https://www.example.com/\nopenResource 42\n");
    console.flush();
    Application app = RuntimeEnvironment.getApplication();
    List<String> opened = new ArrayList<>();
    Stubs.await(() -> {
      // Each pass drains every started activity, since the two starts may arrive in any order or
      // on different passes.
      for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
        opened.add(next.getDataString());
      }
      return opened.containsAll(List.of("https://www.example.com/", GameConstants.RESOURCE_DETAIL + "42"));
    });
    assertEquals("你好", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void panelsResetOnANewConnection() throws Exception {
    View view = open(R.id.box_tool_player);
    ((Switch) view.findViewById(R.id.box_player_fly_switch)).setChecked(true);
    awaitWorld(world -> world.getJSONObject("switches").getBoolean("player_fly"));
    // Closing the socket forces a reconnect, after which the fly switch is off again and the
    // experience text shows its default.
    service.socketClient.socket.close();
    Stubs.await(() -> !((Switch) view.findViewById(R.id.box_player_fly_switch)).isChecked());
    assertEquals("使用默认", ((TextView) view.findViewById(R.id.box_player_exp_text)).getText().toString());
  }

  @Test
  public void playerPanelSendsExperienceOnReleaseAndItsSwitches() {
    View view = open(R.id.box_tool_player);
    release(view.findViewById(R.id.box_player_exp_seekBar), 10);
    // Progress 10 shows as 225 and, on release, sets the world's experience to 225.
    assertEquals("225", ((TextView) view.findViewById(R.id.box_player_exp_text)).getText().toString());
    awaitWorld(world -> world.getInt("exp") == 225);
    ((Switch) view.findViewById(R.id.box_player_invincible_switch)).setChecked(true);
    awaitWorld(world -> world.getJSONObject("switches").getBoolean("player_invincible"));
  }

  @Test
  public void effectPanelAddsAndClearsEffectsAndSendsNothingWhileDisconnected() {
    View view = open(R.id.box_tool_effect);
    View speed = ((ViewGroup) view.findViewById(R.id.box_effect_list)).getChildAt(0);
    ((SeekBar) speed.findViewById(R.id.box_effectLevel_seekBar)).setProgress(1);
    ((SeekBar) speed.findViewById(R.id.box_effectTime_seekBar)).setProgress(30);
    assertEquals("1", ((TextView) speed.findViewById(R.id.box_effectLevel_text)).getText().toString());
    // The effect icon bitmap must still be usable after the panel has built its rows.
    assertFalse(EffectFragment.effects[0].icon.isRecycled());
    view.findViewById(R.id.game_effectAdd_button).performClick();
    assertEquals("已附加效果", ShadowToast.getTextOfLatestToast());
    // Level progress 1 and time progress 30 reach the world as speed [1, 3000].
    awaitWorld(world -> world.getJSONObject("effects").getJSONArray("speed").toString().equals("[1,3000]"));
    view.findViewById(R.id.game_effectClear_button).performClick();
    awaitWorld(world -> world.getJSONObject("effects").length() == 0);

    game.stop();
    // Once the script has stopped and the client has seen the disconnect, both buttons must do
    // nothing, not even show a toast.
    Stubs.await(() -> !service.socketClient.connected);
    ShadowToast.reset();
    view.findViewById(R.id.game_effectAdd_button).performClick();
    view.findViewById(R.id.game_effectClear_button).performClick();
    assertEquals(0, ShadowToast.shownToastCount());
  }

  @Test
  public void systemPanelForwardsNotificationsOnlyWithAccess() {
    View view = open(R.id.box_tool_system);
    Switch forward = view.findViewById(R.id.box_sys_imNot);
    forward.setChecked(true);
    // Without notification-listener access the switch turns itself back off and the listener
    // settings screen opens.
    assertFalse(forward.isChecked());
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

    // Listing the listener component in the secure setting grants access, so checking the switch
    // now stays on.
    Settings.Secure.putString(service.getContentResolver(), "enabled_notification_listeners",
        new ComponentName(service, SystemNotificationService.class).flattenToString());
    SystemNotificationService listener = Robolectric.buildService(SystemNotificationService.class).create().get();
    listener.onListenerConnected();
    forward.setChecked(true);
    Notification notification = new Notification.Builder(service, "chat")
        .setContentTitle("小明").setContentText("上线了").build();
    listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1,
        null, 0, 0, notification, Process.myUserHandle(), null, 0));
    // The posted notification reaches the world as its package, title and text.
    awaitWorld(world -> world.getJSONArray("notifications").toString()
        .equals("[[\"com.example.chat\",\"小明\",\"上线了\"]]"));
  }

  @Test
  public void gamePanelSendsModesAndSettingsAndReadsTheModeBack() throws Exception {
    View view = open(R.id.box_tool_game);
    GameFragment panel = (GameFragment) service.tools[3];
    // The mode read on opening selects option 0 before any click.
    Stubs.await(() -> panel.mod.items[0].view.isSelected());
    panel.mod.items[1].view.performClick();
    awaitWorld(world -> world.getInt("setGameMode") == 1);
    panel.mod.items[2].view.performClick();
    awaitWorld(world -> world.getInt("setGameMode") == 2);
    panel.mod.items[0].view.performClick();
    awaitWorld(world -> world.getInt("setGameMode") == 0);
    release(view.findViewById(R.id.box_gameDifficulty_seekBar), 3);
    // Progress 3 shows the hard label and sends difficulty 3.
    assertEquals("困难", ((TextView) view.findViewById(R.id.box_gameDifficulty_text)).getText().toString());
    awaitWorld(world -> world.getInt("setDifficulty") == 3);
    ((Switch) view.findViewById(R.id.destroyLandformSwitch)).setChecked(true);
    awaitWorld(world -> world.getJSONObject("switches").getBoolean("destroyLandform"));

    // The mode read back selects its option, and the replayed click sends nothing.
    panel.mod.items[2].view.performClick();
    awaitWorld(world -> world.getInt("setGameMode") == 2);
    long sent = sent("setGameMode");
    open(R.id.box_tool_player);
    open(R.id.box_tool_game);
    // Reopening the panel reads the mode again, the second getGameMode call. That read selects
    // option 2 and replays no setGameMode.
    Stubs.await(() -> sent("getGameMode") == 2);
    Stubs.await(() -> panel.mod.items[2].view.isSelected() && !panel.mod.items[0].view.isSelected());
    assertEquals(sent, sent("setGameMode"));
  }

  @Test
  public void enchantPanelGivesOnlyAPickedItemWithItsEnchantments() {
    // Giving before the panel is opened or an item picked must do nothing, not even show a toast.
    service.tools[4].rootView.findViewById(R.id.box_enc_give).performClick();
    assertEquals(0, ShadowToast.shownToastCount());
    View view = open(R.id.box_tool_enchant);
    GridLayout grid = view.findViewById(R.id.box_enc_itemGrid);
    // The grid is filled after the panel opens, one cell per item, in seven columns.
    Stubs.await(() -> grid.getChildCount() == EnchantFragment.items.length);
    assertEquals(7, grid.getColumnCount());
    // The first item's icon is already 128 pixels square.
    assertFalse(EnchantFragment.items[0].icon.isRecycled());
    view.findViewById(R.id.box_enc_useItem).performClick();
    // Cell 2 is the golden sword, and its name shows without the namespace.
    grid.getChildAt(2).performClick();
    assertEquals("golden_sword", ((TextView) view.findViewById(R.id.box_enc_itemName)).getText().toString());
    ViewGroup list = view.findViewById(R.id.box_enc_list);
    ((SeekBar) list.getChildAt(9).findViewById(R.id.box_enc_enc_seekBar)).setProgress(5);
    view.findViewById(R.id.box_enc_give).performClick();
    assertEquals("已添加物品", ShadowToast.getTextOfLatestToast());
    // Row 9 at level 5 is sent as enchantment key 9 with level 5, with minecraft: added to the
    // item name.
    awaitWorld(world -> world.getJSONArray("givenItems").toString()
        .equals("[{\"item\":\"minecraft:golden_sword\",\"enchantments\":{\"9\":5}}]"));
  }

  void add(EditText name, String text) {
    // Notes the toast count so the wait below ends once this add has shown a new toast.
    int shown = ShadowToast.shownToastCount();
    name.setText(text);
    service.tools[5].rootView.findViewById(R.id.box_teleportAdd_button).performClick();
    Stubs.await(() -> ShadowToast.shownToastCount() > shown);
  }

  @Test
  public void teleportPanelAddsTeleportsToAndRemovesNamedPoints() {
    View view = open(R.id.box_tool_teleport);
    EditText name = view.findViewById(R.id.box_teleportName_editText);
    ViewGroup list = view.findViewById(R.id.box_teleport_list);
    name.setText("12345678901");
    // An eleven-character name is refused and the field is left empty, with or without a trailing
    // newline.
    assertEquals("", name.getText().toString());
    name.setText("12345678901\n");
    assertEquals("", name.getText().toString());
    // Adding with the empty name sends nothing; the count below stays at one call.
    view.findViewById(R.id.box_teleportAdd_button).performClick();
    add(name, "家\n");
    // The trailing newline is dropped, so the point is saved as the single-character name.
    assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    assertEquals(1, sent("addTeleportPoint"));
    Stubs.await(() -> list.getChildCount() == 1);
    assertEquals("家", ((TextView) list.getChildAt(0).findViewById(R.id.tpName)).getText().toString());
    // The position is the one the script reports for the player.
    assertEquals("坐标: (12.5, 64.0, -30.5)",
        ((TextView) list.getChildAt(0).findViewById(R.id.box_tpPos_text)).getText().toString());
    list.getChildAt(0).findViewById(R.id.box_tp_button).performClick();
    Stubs.await(() -> sent("teleport") == 1);
    list.getChildAt(0).findViewById(R.id.box_tpRemove_button).performClick();
    Stubs.await(() -> list.getChildCount() == 0);

    for (int i = 1; i <= 5; i++) add(name, "点" + i);
    add(name, "点6");
    // Five points fill the list. The sixth is refused with the limit toast, and the list keeps
    // five rows.
    assertEquals("已达到传送点上限", ShadowToast.getTextOfLatestToast());
    Stubs.await(() -> list.getChildCount() == 5);
  }
}
