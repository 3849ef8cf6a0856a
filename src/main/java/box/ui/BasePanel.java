package box.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zero.qumcbox.mineCraft.SocketBridge;

/**
 * Base for panels built inside container; createView, reset, flush and adjustLayout are hooks that do
 * nothing unless overridden.
 */
public class BasePanel {
    public boolean eventsEnabled = false;
    public final Context context;
    public final SocketBridge bridge;
    public View rootView;
    public final ViewGroup container;

    public View createView() { return null; }

    public BasePanel(ViewGroup container, SocketBridge bridge) {
        this.bridge = bridge; this.container = container; this.context = this.container.getContext();
    }

    public void reset() {}
    public void flush() {}
    public void adjustLayout() {}
}
