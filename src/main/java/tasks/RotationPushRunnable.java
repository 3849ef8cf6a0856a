package tasks;

import com.zero.qumcbox.pushManagement.RotationPushService;

/**
 * Syncs the push data on the thread it runs on. A failure is printed and the app goes on without
 * new banners.
 */
public final class RotationPushRunnable implements Runnable {
    public final RotationPushService service;
    public final int kind;

    public RotationPushRunnable(RotationPushService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            service.syncPushData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
