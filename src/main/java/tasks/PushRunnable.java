package tasks;

import com.zero.qumcbox.pushManagement.RotationPushService;

import java.util.ArrayList;

/**
 * Hands the loaded push items to every registered listener; posted on the main thread.
 */
public final class PushRunnable implements Runnable {
    @Override
    public void run() {
        for (RotationPushService.PushCallback listener : new ArrayList<>(RotationPushService.listeners)) {
            listener.onLoaded(RotationPushService.pushItems);
        }
    }
}
