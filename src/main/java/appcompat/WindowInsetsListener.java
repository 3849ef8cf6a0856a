/*
 * Fits the action mode bar and a status guard view to the system window insets each time insets
 * are applied to the view. It reads and writes shared fields of the DelegateState: the action mode
 * view, two reusable rects, the sub-decor, the lazily made guard view, the context and the overlay
 * flag. When the action mode view is shown, its top, left and right margins follow the insets. A
 * guard as tall as the top margin is added to the sub-decor and coloured for a light or dark
 * status bar. When the bar does not overlay and the guard shows, the top inset is zeroed before
 * the insets go on to the view's own handling.
 */
package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zero.qumcbox.R;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final DelegateState delegate;

    public WindowInsetsListener(DelegateState appCompatDelegateImpl) {
        this.delegate = appCompatDelegateImpl;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The original top is kept so that the insets are rebuilt further down only if newTop ends
        // up different.
        int oldTop = insets.getSystemWindowInsetTop();
        DelegateState appCompatDelegateImpl = this.delegate;
        int newTop = insets.getSystemWindowInsetTop();
        int visibility = View.VISIBLE;
        // guardShown starts true and is cleared on every path where the guard must be hidden; its
        // final value decides the guard's visibility below.
        boolean guardShown = true;
        View view2 = appCompatDelegateImpl.actionModeView;
        // Without an action mode view that has margin params, nothing is adjusted and the guard is
        // hidden.
        if (view2 != null && (view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) appCompatDelegateImpl.actionModeView.getLayoutParams();
            boolean marginsChanged;
            if (appCompatDelegateImpl.actionModeView.isShown()) {
                // Both rects are made once and reused on later calls.
                if (appCompatDelegateImpl.insetsRect == null) {
                    appCompatDelegateImpl.insetsRect = new Rect();
                    appCompatDelegateImpl.localInsetsRect = new Rect();
                }
                Rect rect = appCompatDelegateImpl.insetsRect;
                Rect rect2 = appCompatDelegateImpl.localInsetsRect;
                rect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                ViewGroup viewGroup = appCompatDelegateImpl.subDecor;
                // The top, left and right read next are taken from rect after this call, not from
                // the raw insets.
                ViewUtils.computeFitSystemWindows(viewGroup, rect, rect2);
                int top = appCompatDelegateImpl.insetsRect.top;
                int left = appCompatDelegateImpl.insetsRect.left;
                int right = appCompatDelegateImpl.insetsRect.right;
                ViewGroup viewGroup2 = appCompatDelegateImpl.subDecor;
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(viewGroup2);
                marginsChanged = false;
                // Root insets can be null, so the guard's side margins fall back to 0.
                int rootLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                int rootRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();
                // Margins are written only when one differs, so setLayoutParams runs only on a
                // real change.
                if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    marginsChanged = true;
                }
                Context context = appCompatDelegateImpl.context;
                // The guard is created the first time the top inset is positive. It starts GONE,
                // so the colour step below runs before it is first shown. Its height is the bar's
                // top margin: a top of 63 gives a full-width strip 63 px tall, inset by the root
                // left and right insets, appended at index -1.
                if (top > 0 && appCompatDelegateImpl.statusGuard == null) {
                    appCompatDelegateImpl.statusGuard = new View(context);
                    appCompatDelegateImpl.statusGuard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    appCompatDelegateImpl.subDecor.addView(appCompatDelegateImpl.statusGuard, -1, layoutParams);
                } else {
                    View view3 = appCompatDelegateImpl.statusGuard;
                    if (view3 != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
                        // An existing guard is resized even when top is 0, which gives it a height
                        // of 0.
                        if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != rootLeft || marginLayoutParams2.rightMargin != rootRight) {
                            marginLayoutParams2.height = marginLayoutParams.topMargin;
                            marginLayoutParams2.leftMargin = rootLeft;
                            marginLayoutParams2.rightMargin = rootRight;
                            appCompatDelegateImpl.statusGuard.setLayoutParams(marginLayoutParams2);
                        }
                    }
                }
                View view4 = appCompatDelegateImpl.statusGuard;
                if (view4 == null) {
                    guardShown = false;
                }
                // The background is set only while the guard is not yet visible, that is, just
                // before it is shown.
                if (guardShown && view4.getVisibility() != View.VISIBLE) {
                    // The light guard colour is used when the light status bar flag is set, and
                    // the normal one otherwise.
                    int colorRes = ViewCompat.getWindowSystemUiVisibility(appCompatDelegateImpl.statusGuard) & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    if (colorRes != 0) {
                        colorRes = R.color.abc_decor_view_status_guard_light;
                    } else {
                        colorRes = R.color.abc_decor_view_status_guard;
                    }
                    appCompatDelegateImpl.statusGuard.setBackgroundColor(ContextCompat.getColor(context, colorRes));
                }
                // A non-overlaying bar with a shown guard takes the top inset, so the view
                // receives a top inset of 0.
                if (!appCompatDelegateImpl.overlayActionMode && guardShown) {
                    newTop = 0;
                }
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                guardShown = false;
                marginsChanged = true;
            } else {
                guardShown = false;
                marginsChanged = false;
            }
            if (marginsChanged) {
                appCompatDelegateImpl.actionModeView.setLayoutParams(marginLayoutParams);
            }
        } else {
            guardShown = false;
        }
        // The guard's visibility is set on every path, including when there is no action mode
        // view.
        View view5 = appCompatDelegateImpl.statusGuard;
        if (view5 != null) {
            if (!guardShown) {
                visibility = View.GONE;
            }
            view5.setVisibility(visibility);
        }
        // The insets are rebuilt only if the top changed. For example, old top 63 and newTop 0
        // give insets of (left, 0, right, bottom).
        if (oldTop != newTop) {
            int insetLeft = insets.getSystemWindowInsetLeft();
            int insetRight = insets.getSystemWindowInsetRight();
            int insetBottom = insets.getSystemWindowInsetBottom();
            WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
            builder.setSystemWindowInsets(Insets.of(insetLeft, newTop, insetRight, insetBottom));
            insets = builder.build();
        }
        // When a platform WindowInsets exists, the view's default handling runs. Its result is
        // returned only if it differs from what was passed in; otherwise the compat insets are
        // returned.
        WindowInsets windowInsets = insets.toWindowInsets();
        if (windowInsets != null) {
            WindowInsets dispatched = view.onApplyWindowInsets(windowInsets);
            if (!dispatched.equals(windowInsets)) {
                return WindowInsetsCompat.toWindowInsetsCompat(dispatched, view);
            }
        }
        return insets;
    }
}
