/*
 * Handles clicks by mode. Mode 0 launches the app selected in the launcher, mode 1 opens a pushed
 * banner url in a dialog with a web view, and any other mode asks QuBoxService to show the game,
 * enchant or teleport panel. Each case casts target and data to the types it needs, so the
 * constructor and the mode have to agree. The two-argument constructor always produces mode 1.
 */
package app.launcher;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import common.GameConstants;
import app.renvitec.util.ErrorRedirectClient;
import app.renvitec.util.ForegroundAppTracker;
import app.renvitec.util.ProgressChromeClient;
import app.ui.AppInfo;
import app.ui.AppListAdapter;

import box.ui.EnchantFragment;
import box.ui.GameFragment;
import box.ui.TeleportFragment;

import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.QuBoxService;
import com.zero.qumcbox.pushManagement.RotationPushService;

/**
 * The mode selects the action. The second constructor stores the Context in data and the PushItem
 * in target, which matches the casts in mode 1.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object data;

    /**
     * Used for mode 0 and for mode 2 and above. For mode 0, target is a LauncherFragment and data
     * is a Context. For the others, target is a QuBoxService and data is the panel fragment to
     * show.
     */
    public MenuClickListener(ComponentCallbacks target, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    public MenuClickListener(Context ctx, RotationPushService.PushItem item) {
        mode = 1;
        data = ctx;
        target = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            /* Checks the permissions, then launches the selected app and binds the service */
            case 0: {
                LauncherFragment launcherFragment = (LauncherFragment) target;
                Context context = (Context) data;

                // A null foreground package is taken to mean usage access is missing, so the user
                // is sent to that settings screen and nothing is launched.
                if (ForegroundAppTracker.getForegroundPackage(context) == null) {
                    launcherFragment.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    Toast.makeText(context.getApplicationContext(), "请授予活动监控权限", Toast.LENGTH_LONG).show();
                    return;
                }

                // The overlay permission is checked second, and both checks must pass before any
                // launch.
                if (!Settings.canDrawOverlays(context)) {
                    Toast.makeText(context.getApplicationContext(), "请授权悬浮窗权限", Toast.LENGTH_SHORT).show();
                    launcherFragment.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                    return;
                }

                AppListAdapter adapter = launcherFragment.spinnerAdapter;
                // Without a spinner adapter there is no selection to read, so the click is ignored
                // without a toast.
                if (adapter == null)
                    return;

                AppInfo selectedApp = adapter.selectedApp;
                if (selectedApp == null) {
                    Toast.makeText(context.getApplicationContext(), "未找到启动项", Toast.LENGTH_LONG).show();
                    return;
                }

                PackageManager packageManager = context.getPackageManager();
                String packageName = selectedApp.packageName;
                // Returns null for a package that has no launcher activity, which leads to the
                // failure toast below.
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    launcherFragment.startActivity(launchIntentForPackage);

                    // The package is recorded globally only after its launch activity has been
                    // started.
                    GameConstants.currentPackage = packageName;
                    // launchIntent doubles as a flag, so the service is bound only after the first
                    // successful launch from this fragment.
                    if (launcherFragment.launchIntent == null) {
                        launcherFragment.launchIntent = new Intent(context, QuBoxService.class);
                        context.bindService(launcherFragment.launchIntent, new EmptyServiceConnection(), Context.BIND_AUTO_CREATE);
                    }
                    return;
                }
                Toast.makeText(context.getApplicationContext(), "启动失败", Toast.LENGTH_LONG).show();
                return;
            }

            /* Shows the pushed page in a dialog with a web view */
            case 1: {
                RotationPushService.PushItem item = (RotationPushService.PushItem) target;
                Context ctx = (Context) data;

                // A new tracker is made on each click, and only ErrorRedirectClient uses it.
                ForegroundAppTracker tracker = new ForegroundAppTracker(ctx);

                String url = item.url;
                // A url that does not start with http is ignored, and no dialog appears.
                if (url.startsWith("http")) {

                    androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(ctx).create();
                    // The dialog is shown first, and its window content is replaced by the web
                    // layout at the end, so the alert's own layout is never used.
                    dialog.show();

                    Window window = dialog.getWindow();
                    View contentView = LayoutInflater.from(ctx).inflate(R.layout.web_window, null, false);
                    WebView webView = contentView.findViewById(R.id.webView);
                    View loading = contentView.findViewById(R.id.loading);

                    webView.loadUrl(url);
                    webView.setWebChromeClient(new ProgressChromeClient(webView, loading));

                    if (url.startsWith("https://resource-minecraft.h5.163.com/#/detail?id=")) {
                        // Only urls with this prefix get ErrorRedirectClient, which is given the
                        // tracker, the dialog and the url. Other urls keep the default client.
                        webView.setWebViewClient(new ErrorRedirectClient(tracker, dialog, url));
                    }

                    WebSettings settings = webView.getSettings();
                    settings.setBuiltInZoomControls(true);//支持缩放
                    settings.setLoadWithOverviewMode(true);//设置默认为屏幕大小
                    settings.setJavaScriptEnabled(true);
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

                    window.setContentView(contentView);
                }
                return;
            }

            case 2: {
                QuBoxService service = (QuBoxService) target;
                GameFragment gameFragment = (GameFragment) data;

                // Cases 2 and 3 and the default case differ only in the fragment type passed to
                // showPanel.
                service.showPanel(gameFragment);
                return;
            }

            case 3: {
                QuBoxService service = (QuBoxService) target;
                EnchantFragment enchantFragment = (EnchantFragment) data;

                service.showPanel(enchantFragment);
                return;
            }

            default: {
                QuBoxService service = (QuBoxService) target;
                TeleportFragment teleportFragment = (TeleportFragment) data;

                service.showPanel(teleportFragment);
                return;
            }
        }
    }
}
