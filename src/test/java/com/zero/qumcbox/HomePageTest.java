/*
 * Drives HomePage under Robolectric through its navigation drawer, its four page fragments, the
 * game spinner and start button, the game-document list, the banner pager and its dialogs. Before
 * each test the app's static state is cleared. start() then builds the activity and waits until
 * the first fragment is visible. Tests that need remote data first launch the push-server script
 * through serve(), then create the services the app asked to start, and @After stops that process.
 * The helper assertions check which drawer row is highlighted and which page fragment is the only
 * one not hidden.
 */
package com.zero.qumcbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.launcher.AboutFragment;
import app.ui.BanPagerAdapter;

import com.zero.qumcbox.pushManagement.UpdateAppService;
import common.GameConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
  /**
   * All tests share this application, so its preferences, files dir, started activities and toasts
   * are what each assertion reads.
   */
  final Application app = RuntimeEnvironment.getApplication();
  HomePage page;
  /**
   * Stays null unless a test launches a server, which is why stop() checks it first.
   */
  Stubs server;

  @Before
  public void freshProcess() {
    // Static fields in the app survive from one test to the next in the same JVM, so they are
    // reset before every test.
    Stubs.freshProcess();
  }

  @After
  public void stop() {
    if (server != null) server.stop();
  }

  HomePage start() {
    page = Robolectric.buildActivity(HomePage.class).setup().get();
    // Stubs.await idles the main looper until the first fragment is visible, or fails after ten
    // seconds.
    Stubs.await(() -> page.firstFragment.isVisible());
    return page;
  }

  void serve() throws Exception {
    server = Stubs.start("push-server/server.py", "stubs/push-server/data");
    // The app reads the server address from this property, so serve() must run before start(). The
    // port is only known once the script has been launched on it.
    System.setProperty("qumcbox.server", "http://127.0.0.1:" + server.port);
  }

  /** Marks the first-run dialog as seen, so that a test sees only its own dialogs. */
  void tutorialSeen() {
    // Without this flag a tutorial dialog opens on start; see
    // tutorialDialogComesOnceAndLeadsToTheGuide.
    app.getSharedPreferences("tips_tutorial_description", 0).edit().putBoolean("init", true).commit();
  }

  /** Lets the drawer's slide run its course, drawing a frame every 16 ms as the screen would. */
  void settle() {
    // The 320 by 470 bitmap is only a drawing target. 60 frames of 16 ms give the slide about 960
    // ms.
    Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
    for (int frame = 0; frame < 60; frame++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      page.getWindow().getDecorView().draw(screen);
    }
  }

  View row(int index) {
    // getChildAt counts the views now laid out, so an index matches a list position only while
    // every row is on screen, which holds for these four rows.
    return ((ListView) page.findViewById(R.id.listView1)).getChildAt(index);
  }

  void assertSelected(int index) {
    for (int i = 0; i < 4; i++) {
      // The chosen row must have the blue_2 background and the other three the grey one. The cast
      // assumes every row's background is a plain ColorDrawable.
      int color = page.getColor(i == index ? R.color.blue_2 : R.color.grey);
      assertEquals(color, ((ColorDrawable) row(i).getBackground()).getColor());
    }
  }

  void assertShown(Fragment shown) {
    for (Fragment fragment : new Fragment[]{page.firstFragment, page.secondFragment, page.thirdFragment, page.fourthFragment}) {
      // Passes only when the given fragment is the one page not hidden and the other three are
      // hidden.
      assertEquals(fragment == shown, !fragment.isHidden());
    }
  }

  @Test
  public void startShowsTheLauncherPageWithItsDrawerAndStartsTheServices() {
    start();
    assertEquals(4, ((ListView) page.findViewById(R.id.listView1)).getCount());
    assertSelected(0);
    assertShown(page.firstFragment);
    // getNextStartedService removes each intent it returns, so these two checks also fix the
    // order: RotationPushService is started before UpdateAppService.
    assertEquals("com.zero.qumcbox.pushManagement.RotationPushService",
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertEquals("com.zero.qumcbox.pushManagement.UpdateAppService",
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void drawerRowsShowTheirPagesAndCloseTheDrawer() {
    tutorialSeen();
    start();
    // Indexed by drawer row: row 0 shows the first fragment, row 1 the fourth, row 2 the third and
    // row 3 the second.
    Fragment[] pages = {page.firstFragment, page.fourthFragment, page.thirdFragment, page.secondFragment};
    // The order 2, 1, 3, 0 picks each row once, each time from a different previous row, and ends
    // back on the launcher page.
    for (int i : new int[]{2, 1, 3, 0}) {
      // The home item opens the drawer, which must be fully open before a row is clicked.
      page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
      settle();
      assertTrue(page.drawer.isDrawerOpen(GravityCompat.START));
      row(i).performClick();
      settle();
      assertSelected(i);
      assertShown(pages[i]);
      assertFalse(page.drawer.isDrawerOpen(GravityCompat.START));
    }
  }

  @Test
  public void recreatedHomePageShowsTheLauncherPageWithOneSetOfPagesAndAWorkingDrawer() {
    tutorialSeen();
    // recreate() tears the activity down and builds it again from saved state.
    page = Robolectric.buildActivity(HomePage.class).setup().recreate().get();
    Stubs.await(() -> page.firstFragment.isVisible());
    // Five fragments means one set of the four pages plus one more, so recreation must not add a
    // second set.
    assertEquals(5, page.getSupportFragmentManager().getFragments().size());
    assertShown(page.firstFragment);
    row(2).performClick();
    ShadowLooper.idleMainLooper();
    assertSelected(2);
    assertShown(page.thirdFragment);
  }

  @Test
  public void drawerListKeepsItsRowsInANewViewAndARecycledRowRunsItsNewRowsAction() {
    tutorialSeen();
    start();
    Fragment tool = page.getSupportFragmentManager().findFragmentById(R.id.drawer_menu);
    // Detaching and attaching the drawer fragment destroys and rebuilds its view, and the rebuilt
    // list must still hold all four rows.
    page.getSupportFragmentManager().beginTransaction().detach(tool).commitNow();
    page.getSupportFragmentManager().beginTransaction().attach(tool).commitNow();
    ListView list = page.findViewById(R.id.listView1);
    assertEquals(4, list.getCount());
    // Passing row 1's view as the convert view for position 2 checks that a reused row runs the
    // action of its new position and shows the third page.
    list.getAdapter().getView(2, row(1), list).performClick();
    ShadowLooper.idleMainLooper();
    assertShown(page.thirdFragment);
  }

  @Test
  public void gameListShowsTheInstalledEditionsAmongTheFirstEleven() {
    // Package 0 is launchable with an icon, package 5 is installed but not launchable, and package
    // 11 falls outside the first eleven.
    AppHost.installGame();
    AppHost.install(GameConstants.gamePackages[5], "我的世界 5", false);
    AppHost.install(GameConstants.gamePackages[11], "我的世界 11", false);
    start();
    Spinner spinner = page.firstFragment.rootView.findViewById(R.id.spinner);
    // Two entries means package 11 is left out while the non-launchable package 5 still shows, as
    // the second entry.
    assertEquals(2, spinner.getCount());
    assertEquals(GameConstants.gamePackages[5], page.firstFragment.spinnerAdapter.apps.get(1).packageName);
    TextView name = spinner.getSelectedView().findViewById(R.id.app_name);
    assertEquals("我的世界", name.getText().toString());
    assertEquals(Color.WHITE, name.getCurrentTextColor());
    assertNotNull(page.firstFragment.spinnerAdapter.apps.get(0).icon);
  }

  void grantUsageAccess() {
    // A foreground event for the app's own package from a second ago is what these tests use to
    // stand for granted usage access.
    shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder
        .buildEvent().setPackage(app.getPackageName()).setTimeStamp(Calendar.getInstance().getTimeInMillis() - 1000)
        .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
  }

  void clickStart() {
    page.firstFragment.rootView.findViewById(R.id.start_game).performClick();
  }

  @Test
  public void startButtonLaunchesTheGameAndBindsTheOverlayOnce() {
    AppHost.installGame();
    grantUsageAccess();
    ShadowSettings.setCanDrawOverlays(true);
    start();
    clickStart();
    // The second click must not launch again or bind a second overlay connection; only one started
    // activity and one bound connection are recorded.
    clickStart();
    assertEquals(AppHost.GAME, shadowOf(app).getNextStartedActivity().getPackage());
    assertEquals(AppHost.GAME, GameConstants.currentPackage);
    assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
  }

  @Test
  public void startButtonStopsAtTheFirstMissingPermissionOrLaunch() {
    // Installed without a launcher activity, so once both permissions are granted, the launch
    // itself fails.
    AppHost.install(AppHost.GAME, "我的世界", false);
    start();
    // With no usage events recorded, the first check fails: a toast shows and the usage-access
    // settings screen opens.
    clickStart();
    assertEquals("请授予活动监控权限", ShadowToast.getTextOfLatestToast());
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    grantUsageAccess();
    ShadowSettings.setCanDrawOverlays(false);
    // Usage access now passes, so the overlay permission is the next check to fail.
    clickStart();
    assertEquals("请授权悬浮窗权限", ShadowToast.getTextOfLatestToast());
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    ShadowSettings.setCanDrawOverlays(true);
    clickStart();
    // Both permissions pass, but the package has no launcher activity, so a failure toast shows
    // and no activity starts.
    assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void startButtonWithNoEditionInstalledFindsNothingToStart() {
    grantUsageAccess();
    ShadowSettings.setCanDrawOverlays(true);
    start();
    clickStart();
    // Both permissions are granted and nothing is installed, so the button reports that it found
    // nothing to launch.
    assertEquals("未找到启动项", ShadowToast.getTextOfLatestToast());
  }

  String[] docRows() {
    ListView list = page.firstFragment.rootView.findViewById(R.id.docList);
    ListAdapter adapter = list.getAdapter();
    String[] texts = new String[adapter.getCount()];
    for (int i = 0; i < texts.length; i++) {
      // Each row is built fresh with a null convert view, and its doc_text is read, so all six
      // rows are read whether or not they are on screen.
      texts[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.doc_text)).getText().toString();
    }
    return texts;
  }

  @Test
  public void launcherPageListsTheGameDocument() throws Exception {
    // The rows follow the field order lastRunTime, userId, playerName, levelUid, playerPos and
    // playerDm, not the order of the keys in the file.
    Files.writeString(new File(app.getFilesDir(), "GameDoc.json").toPath(), "{\"lastRunTime\":\"2026-12-16\","
        + "\"userId\":\"10001\",\"playerName\":\"Steve\",\"levelUid\":\"L1\",\"playerPos\":\"(1, 2, 3)\",\"playerDm\":\"主世界\"}");
    start();
    assertEquals("2026-12-16,10001,Steve,L1,(1, 2, 3),主世界", String.join(",", docRows()));
  }

  @Test
  public void aMissingOrBadGameDocumentShowsSixPlaceholders() throws Exception {
    // Six rows of dashes, one per document field.
    String placeholders = String.join(",", java.util.Collections.nCopies(6, "------------------"));
    start();
    assertEquals(placeholders, String.join(",", docRows()));
    Files.writeString(new File(app.getFilesDir(), "GameDoc.json").toPath(), "{not json");
    // A new activity is needed because the document is read when the page starts; unparseable JSON
    // must give the same placeholders as a missing file.
    page = Robolectric.buildActivity(HomePage.class).setup().get();
    Stubs.await(() -> page.firstFragment.isVisible());
    assertEquals(placeholders, String.join(",", docRows()));
  }

  @Test
  public void bannersComeFromThePushServerWithDotsThatFollowThePage() throws Exception {
    tutorialSeen();
    serve();
    start();
    // Robolectric only records startService calls, so the services must be created here before the
    // banners are fetched.
    AppHost.startServices();
    ViewPager2 pager = page.firstFragment.rootView.findViewById(R.id.banView);
    Stubs.await(() -> pager.getAdapter() != null);
    ViewGroup dots = page.firstFragment.rootView.findViewById(R.id.ban_po_group);
    // The server's stub data lists three banners, and one radio dot is added per banner.
    assertEquals(3, pager.getAdapter().getItemCount());
    assertEquals(3, dots.getChildCount());
    assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
    // After 2.2 seconds the pager has moved on exactly one page, and the checked dot moved with
    // it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
    assertEquals(1, pager.getCurrentItem());
    assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
    assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());
    // Clicking a dot moves the pager straight to that page and checks that dot.
    dots.getChildAt(2).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(2, pager.getCurrentItem());
    assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
  }

  @Test
  public void bannerPagesBuiltAgainShowTheirImageAndScrollingEndsWithThePage() throws Exception {
    tutorialSeen();
    // Six banners, more than the pager keeps, so pages are let go and built again.
    Path folder = Files.createTempDirectory(new File("target").toPath(), "push");
    for (String name : new String[]{"banner_green.png", "version.json"}) {
      Files.copy(Path.of("stubs/push-server/data", name), folder.resolve(name));
    }
    Files.writeString(folder.resolve("manifest.json"), "{\"push_data\": [" + String.join(",", Collections.nCopies(6,
        "{\"img\": \"banner_green.png\", \"url\": \"https://www.example.com/\"}")) + "]}");
    server = Stubs.start("push-server/server.py", folder.toString());
    System.setProperty("qumcbox.server", "http://127.0.0.1:" + server.port);
    ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
    page = controller.get();
    AppHost.startServices();
    // Waits until both the document list and the update check have finished, so no later callback
    // changes the pages during the loop.
    Stubs.await(() -> page.firstFragment.docItems != null && UpdateAppService.ready);
    ShadowLooper.idleMainLooper();
    ViewPager2 pager = page.firstFragment.rootView.findViewById(R.id.banView);
    for (int i : new int[]{0, 1, 2, 3, 4, 5, 0}) {
      pager.setCurrentItem(i, false);
      ShadowLooper.idleMainLooper();
      // fragments[i] is the adapter's fragment for page i. A non-null drawable shows that a
      // rebuilt page loaded its image again.
      View shown = ((BanPagerAdapter) pager.getAdapter()).fragments[i].getView();
      assertNotNull(((ImageView) shown.findViewById(R.id.banImage)).getDrawable());
    }
    // Once the activity is destroyed and five seconds have passed, the main looper must have
    // nothing scheduled, so the automatic scrolling has stopped.
    controller.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }

  View banner(int index) {
    ViewPager2 pager = page.firstFragment.rootView.findViewById(R.id.banView);
    pager.setCurrentItem(index, false);
    ShadowLooper.idleMainLooper();
    // Reads the fragment's view field after the jump has been idled through, so the page has been
    // built.
    return ((BanPagerAdapter) pager.getAdapter()).fragments[index].view;
  }

  @Test
  public void aBannerOpensItsWebPageAndAResourcePageFallsBackToTheResource() throws Exception {
    tutorialSeen();
    serve();
    start();
    AppHost.startServices();
    Stubs.await(() -> page.firstFragment.docItems != null && UpdateAppService.ready);
    ShadowLooper.idleMainLooper();
    // The update dialog is the latest dialog at this point. Banner 2 opening nothing new leaves it
    // as the latest.
    Dialog update = ShadowDialog.getLatestDialog();
    banner(2).performClick();
    assertSame(update, ShadowDialog.getLatestDialog());
    banner(1).performClick();
    WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
    // Banner 1 opens a dialog whose WebView loads the banner's URL.
    assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());

    banner(0).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    web = dialog.findViewById(R.id.webView);
    // The error is delivered to the WebViewClient that the app set. An unsupported-scheme error
    // closes the dialog and opens the resource detail page instead.
    shadowOf(web).getWebViewClient().onReceivedError(web, null, new WebResourceError() {
      @Override public int getErrorCode() {
        return WebViewClient.ERROR_UNSUPPORTED_SCHEME;
      }

      @Override public CharSequence getDescription() {
        return "unsupported scheme";
      }
    });
    assertFalse(dialog.isShowing());
    assertEquals(GameConstants.RESOURCE_DETAIL + "4664280894580854379",
        shadowOf(app).getNextStartedActivity().getDataString());
  }

  @Test
  public void aboutButtonsOpenTheProfileOrSayTheyCannot() {
    tutorialSeen();
    start();
    AboutFragment about = page.thirdFragment;
    // While checkActivities is true, starting an activity that nothing resolves throws, so both
    // buttons fail. The first button then shows its failure toast.
    shadowOf(app).checkActivities(true);
    about.getView().findViewById(R.id.gz_tiktok).performClick();
    assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());
    about.getView().findViewById(R.id.join_qq).performClick();
    // With resolution checks off, the starts are recorded, and each button opens its own app
    // scheme.
    shadowOf(app).checkActivities(false);
    about.getView().findViewById(R.id.join_qq).performClick();
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://"));
    about.getView().findViewById(R.id.gz_tiktok).performClick();
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("snssdk1128://"));
  }

  @Test
  public void tutorialDialogComesOnceAndLeadsToTheGuide() {
    start();
    // No tutorialSeen() call here, so the first start shows the tutorial dialog.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The negative button leads to the guide: drawer row 1 is highlighted and the fourth fragment
    // is shown.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertSelected(1);
    assertShown(page.fourthFragment);
    page.fourthFragment.getView().findViewById(R.id.InstallationDependencies).performClick();
    assertEquals(GameConstants.RESOURCE_DETAIL + "4664280894580854379",
        shadowOf(app).getNextStartedActivity().getDataString());

    // The flag saved by the first dialog persists in preferences, so a second start with the
    // recorded dialogs cleared must show no dialog.
    ShadowDialog.reset();
    start();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void updateDialogShowsTheNewVersionAndOpensItsUrl() throws Exception {
    tutorialSeen();
    serve();
    start();
    AppHost.startServices();
    // The update dialog appears only after UpdateAppService has read the version data from the
    // server.
    Stubs.await(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("新版本：修复了悬浮窗的显示问题。",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // The negative button opens the download URL from that version data.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("https://www.example.com/qumcbox.apk", shadowOf(app).getNextStartedActivity().getDataString());
  }
}
