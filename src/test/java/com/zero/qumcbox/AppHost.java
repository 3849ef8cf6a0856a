package com.zero.qumcbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zero.qumcbox.pushManagement.RotationPushService;

import common.GameConstants;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: runs HomePage in Robolectric, the host, as a phone with one edition of the game
 * installed would. The host only does what Android does (creates the activity and the services
 * the app starts); then it writes a screenshot to target/screenshot.png. Tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {
  public static final String GAME = GameConstants.gamePackages[0];

  /** Installs one edition of the game, with its launcher activity and icon. */
  public static void installGame() {
    install(GAME, "我的世界", true);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setApplicationIcon(GAME, new ColorDrawable(0xFF2EA043));
  }

  /** Installs a package, with a launcher activity when it is launchable. */
  public static void install(String packageName, String label, boolean launchable) {
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.nonLocalizedLabel = label;
    packages.installPackage(info);
    if (launchable) {
      ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
      packages.addActivityIfNotPresent(main);
      IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
      filter.addCategory(Intent.CATEGORY_LAUNCHER);
      packages.addIntentFilterForActivity(main, filter);
    }
  }

  /** Creates and starts the services the app asked Android to start. */
  @SuppressWarnings("unchecked")
  public static void startServices() throws ClassNotFoundException {
    Application app = RuntimeEnvironment.getApplication();
    for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
      Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
      Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }
  }

  @Test
  public void start() throws Exception {
    installGame();
    HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
    startServices();
    for (long end = System.currentTimeMillis() + 8000; !RotationPushService.loaded && System.currentTimeMillis() < end; ) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    ShadowLooper.idleMainLooper();
    View decor = page.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(screen));
    try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
