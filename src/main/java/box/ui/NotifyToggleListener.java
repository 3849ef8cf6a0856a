/*
 * Handles the system panel's notification-forwarding switch. Turning it on checks that this app is
 * among the enabled notification listener packages; if it is, the service's queued records are
 * emptied and the panel's notifyEnabled is set, otherwise the switch is flipped back off, a toast
 * asks for the permission and the notification listener settings screen opens. Turning it off
 * clears notifyEnabled.
 */
package box.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.zero.qumcbox.mineCraft.SystemNotificationService;

import java.util.ArrayList;

public final class NotifyToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SystemFragment panel;
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            Context ctx = panel.context;
            String pkgName = ctx.getPackageName();
            boolean targetEnabled = NotificationManagerCompat.getEnabledListenerPackages(ctx).contains(pkgName);
            if (targetEnabled) {
                System.out.println("启动服务");
                SystemNotificationService ntfsvc = SystemNotificationService.instance;
                // Drop notifications queued before forwarding was switched on
                if (ntfsvc != null) {
                    ArrayList<SystemNotificationService.NotificationRecord> pending = ntfsvc.notifications;
                    SystemNotificationService.NotificationRecord[] recent = pending.toArray(new SystemNotificationService.NotificationRecord[0]);
                    pending.clear();
                }
                // SystemFragment.flush forwards notifications only while this flag is true.
                panel.notifyEnabled = true;
            } else {
                // Unchecking runs this method again with isChecked false, which clears
                // notifyEnabled.
                button.setChecked(false);
                Toast.makeText(ctx, "请授予系统通知获取权限", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                // Starting an activity from a context that is not an Activity requires this flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
            }
        } else {
            panel.notifyEnabled = false;
            System.out.println("关闭服务");
        }
    }

    public NotifyToggleListener(SystemFragment systemPanelController) {
        panel = systemPanelController;
    }
    
}
