package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part of an AppCompat delegate's state that WindowInsetsListener reads and updates; the served
 * delegate keeps these fields private.
 */
public final class DelegateState {
    /** The delegate's context, for the status guard view and its colour. */
    public Context context;
    /** The sub-decor that holds the action mode view and the status guard. */
    public ViewGroup subDecor;
    /** The action mode bar whose margins follow the insets. */
    public View actionModeView;
    /** The status guard shown above the action mode bar; created on first need. */
    public View statusGuard;
    /** Scratch rects for the insets and the sub-decor's local insets. */
    public Rect insetsRect;
    public Rect localInsetsRect;
    /** Whether the action mode overlays the content, so the insets keep their top. */
    public boolean overlayActionMode;
}
