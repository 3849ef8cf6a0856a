package tasks;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zero.qumcbox.pushManagement.UpdateAppService;

import java.util.ArrayList;

/**
 * Kind 0 runs off the main thread: it fetches the version info through the service, keeps it and
 * posts kind 1. Kind 1 runs on the main thread and hands the version info to every listener, but
 * only when it is newer than the installed app.
 */
public final class UpdateRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public UpdateRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                UpdateAppService.versionInfo = ((UpdateAppService) context).fetchVersionInfo();
                UpdateAppService.HANDLER.post(new UpdateRunnable(context, 1));
                UpdateAppService.ready = true;
            }
            default -> {
                int appVersionCode;
                try {
                    appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    appVersionCode = 0;
                }
                if (UpdateAppService.versionInfo.versionCode > appVersionCode) {
                    for (UpdateAppService.VersionCallback listener : new ArrayList<>(UpdateAppService.listeners)) {
                        listener.onVersionLoaded(UpdateAppService.versionInfo);
                    }
                }
            }
        }
    }
}
