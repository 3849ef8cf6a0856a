/*
 * Shows or hides the service's overlay view, as posted from the polling loop in ServiceTask.
 */
package app.renvitec.util;

import android.view.View;

import com.zero.qumcbox.mineCraft.QuBoxService;

public final class VisibilityTask implements Runnable {

    public final QuBoxService service;
    public final boolean shown;

    public VisibilityTask(QuBoxService service, boolean shown) {
        this.service = service;
        this.shown = shown;
    }

    @Override
    public void run() {
        boolean hidden = !shown;
        QuBoxService service = this.service;
        // Does nothing until the overlay view exists.
        if (service.overlayView != null) {
            // An expanded tool is collapsed before the overlay is hidden, so it does not stay
            // expanded when shown again.
            if (hidden && service.toolExpanded) {
                service.toggleExpand();
            }
            service.overlayView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
