package app.renvitec.util;

import android.content.Context;

import com.zero.qumcbox.mineCraft.QuBoxService;

import java.io.OutputStream;

import common.GameConstants;
import box.ui.BasePanel;

/**
 * Type 0 is the polling loop, which runs once a second. Type 2 resets every tool panel for a new
 * game connection. Any other type flushes every tool panel.
 */
public final class ServiceTask implements Runnable {

    public final int type;
    public final QuBoxService service;

    public ServiceTask(QuBoxService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override
    public void run() {
        QuBoxService service = this.service;
        switch (type) {
            case 0 -> {
                while (true) {
                    Context context = service.getApplicationContext();
                    // This is the loop's only normal exit.
                    if (context == null) return;
                    String foregroundApp = ForegroundAppTracker.getForegroundPackage(context);
                    boolean foreground = foregroundApp != null
                            && foregroundApp.equals(GameConstants.currentPackage);

                    // Both tasks run through the service handler, not on this polling thread.
                    service.handler.post(new VisibilityTask(service, foreground));

                    service.handler.post(new ServiceTask(service, 1));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop by throwing.
                        throw new RuntimeException(e);
                    }
                    OutputStream currentStream = service.socketClient.outputStream;
                    // The reset is posted only when the stream changes away from a non-null one, so
                    // the first connection does not post it.
                    if (currentStream != service.outputStream) {
                        if (service.outputStream != null) service.handler.post(new ServiceTask(service, 2));
                    }
                    service.outputStream = currentStream;
                }
            }
            case 2 -> {
                for (BasePanel panel : service.tools) {
                    panel.reset();
                }
            }
            default -> {
                for (BasePanel panel : service.tools) {
                    try {
                        // A failing panel is logged, and the remaining panels are still flushed.
                        panel.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
