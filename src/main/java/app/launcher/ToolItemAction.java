/*
 * Has two roles. As an Action in the home tool list, it shows fourthFragment (mode 0) or
 * secondFragment (any other mode) and closes the drawer. As a SocketBridge callback, it schedules
 * a GameDocTask for the service. Which role works depends on whether callbacks is a
 * HomeToolFragment or a QuBoxService, because each method casts it.
 */
package app.launcher;

import android.content.ComponentCallbacks;

import app.ui.Action;

import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.GameDocTask;
import com.zero.qumcbox.mineCraft.QuBoxService;
import com.zero.qumcbox.mineCraft.SocketBridge;

import java.util.Timer;

public final class ToolItemAction implements Action, SocketBridge.Callback {
    public final int mode;
    public final ComponentCallbacks callbacks;

    public ToolItemAction(ComponentCallbacks callbacks, int mode) {
        this.mode = mode;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        HomePage page;
        switch (mode) {
            case 0:
                page = ((HomeToolFragment) callbacks).page;
                page.showFragment(R.id.root, page.fourthFragment);
                page.closeDrawer();
                break;
            default:
                page = ((HomeToolFragment) callbacks).page;
                page.showFragment(R.id.root, page.secondFragment);
                page.closeDrawer();
        }
    }

    /* Runs the service's task one second later */
    @Override
    public final void invoke() {
        // Each call creates a new Timer to run the task once.
        GameDocTask task = new GameDocTask((QuBoxService) callbacks);
        (new Timer()).schedule(task, 1000L);
    }
}
