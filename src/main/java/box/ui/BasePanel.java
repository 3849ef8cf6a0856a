package box.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zero.qumcbox.mineCraft.SocketBridge;

/**
 * Base for panels built inside vg; createView, reset, flush and adjustLayout are hooks that do
 * nothing unless overridden.
 */
public class BasePanel {
    public boolean suppressEvents = false;
    public final Context c;
    public final SocketBridge bridge;
    public View v;
    public final ViewGroup vg;

    public View createView() { return null; }

    public BasePanel(ViewGroup v, SocketBridge bridge) {
        this.bridge = bridge; this.vg = v; this.c = this.vg.getContext();
    }

    public void reset() {}
    public void flush() {}
    public void adjustLayout() {}
}
