/*
 * Builds the system panel with the notification-forwarding switch and, on each flush, passes
 * notifications collected by SystemNotificationService to the bridge. NotifyToggleListener sets
 * notifyEnabled; while it is true, flush takes the queued records from the running service,
 * empties its queue, turns each record into a package, title and text row, and sends the rows in
 * one immersionNotification call. Nothing is sent when the flag is off, the service has no
 * instance, or the queue is empty.
 */
package box.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;
import com.zero.qumcbox.mineCraft.SystemNotificationService;

import java.util.ArrayList;
import java.util.Arrays;

public final class SystemFragment extends BasePanel {
    public boolean notifyEnabled = false;
    
    @Override
    public View createView() {
        View sysv = LayoutInflater.from(context).inflate(R.layout.box_fragment_system, container, false);
        Switch imNot = sysv.findViewById(R.id.box_sys_imNot);
        imNot.setOnCheckedChangeListener(new NotifyToggleListener(this));
        return sysv;
    }
    
    @Override
    public void flush() {
        if(notifyEnabled) {
            SystemNotificationService ntfs = SystemNotificationService.instance;
            SystemNotificationService.NotificationRecord[] ntfarr;
            if (ntfs != null) {
                ArrayList<SystemNotificationService.NotificationRecord> pending = ntfs.notifications;
                // Copies the queue and then empties it, so records sent here are not sent again on
                // the next flush.
                ntfarr = pending.toArray(new SystemNotificationService.NotificationRecord[0]);
                pending.clear();
            } else {
                ntfarr = new SystemNotificationService.NotificationRecord[0];
            }
            if(ntfarr.length > 0) {
                // One row per record: package name, title, text.
                String[][] ntfsData = new String[ntfarr.length][3];
                for(int i=0;i<ntfsData.length;i += 1) {
                    SystemNotificationService.NotificationRecord e = ntfarr[i]; 
                    ntfsData[i][0] = e.packageName;
                    ntfsData[i][1] = e.title;
                    ntfsData[i][2] = e.text;
                }
                System.out.println(Arrays.deepToString(ntfsData));
                // Each record is passed as its own argument
                bridge.call("immersionNotification", ntfsData);
            }
        }
    }
    
    public SystemFragment(ViewGroup v, SocketBridge bridge) {
        super(v, bridge);
    }

}
