package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part of an AppCompat delegate's state that WindowInsetsListener reads and updates; the served
 * delegate keeps these fields private.
 */
public final class g_2 {
    /** The delegate's context, for the status guard view and its colour. */
    public Context e_4;
    /** The sub-decor that holds the action mode view and the status guard. */
    public ViewGroup v_2;
    /** The action mode bar whose margins follow the insets. */
    public View p;
    /** The status guard shown above the action mode bar; created on first need. */
    public View x;
    /** Scratch rects for the insets and the sub-decor's local insets. */
    public Rect X;
    public Rect Y;
    /** Whether the action mode overlays the content, so the insets keep their top. */
    public boolean C;
}
