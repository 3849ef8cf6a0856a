package appcompat;

import android.content.Context;
import android.graphics.Rect;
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

import appcompat.g_2;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final g_2 delegate;

    public WindowInsetsListener(g_2 appCompatDelegateImpl) {
        this.delegate = appCompatDelegateImpl;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int oldTop = insets.getSystemWindowInsetTop();
        g_2 appCompatDelegateImpl = this.delegate;
        int newTop = insets.getSystemWindowInsetTop();
        int visibility = 0;
        boolean guardShown = true;
        View view2 = appCompatDelegateImpl.p;
        if (view2 != null && (view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) appCompatDelegateImpl.p.getLayoutParams();
            boolean marginsChanged;
            if (appCompatDelegateImpl.p.isShown()) {
                if (appCompatDelegateImpl.X == null) {
                    appCompatDelegateImpl.X = new Rect();
                    appCompatDelegateImpl.Y = new Rect();
                }
                Rect rect = appCompatDelegateImpl.X;
                Rect rect2 = appCompatDelegateImpl.Y;
                rect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                ViewGroup viewGroup = appCompatDelegateImpl.v_2;
                ViewUtils.computeFitSystemWindows(viewGroup, rect, rect2);
                int top = appCompatDelegateImpl.X.top;
                int left = appCompatDelegateImpl.X.left;
                int right = appCompatDelegateImpl.X.right;
                ViewGroup viewGroup2 = appCompatDelegateImpl.v_2;
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(viewGroup2);
                marginsChanged = false;
                int rootLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                int rootRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();
                if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    marginsChanged = true;
                }
                Context context = appCompatDelegateImpl.e_4;
                if (top > 0 && appCompatDelegateImpl.x == null) {
                    appCompatDelegateImpl.x = new View(context);
                    appCompatDelegateImpl.x.setVisibility(8);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    appCompatDelegateImpl.v_2.addView(appCompatDelegateImpl.x, -1, layoutParams);
                } else {
                    View view3 = appCompatDelegateImpl.x;
                    if (view3 != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
                        if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != rootLeft || marginLayoutParams2.rightMargin != rootRight) {
                            marginLayoutParams2.height = marginLayoutParams.topMargin;
                            marginLayoutParams2.leftMargin = rootLeft;
                            marginLayoutParams2.rightMargin = rootRight;
                            appCompatDelegateImpl.x.setLayoutParams(marginLayoutParams2);
                        }
                    }
                }
                View view4 = appCompatDelegateImpl.x;
                if (view4 == null) {
                    guardShown = false;
                }
                if (guardShown && view4.getVisibility() != 0) {
                    // 0x2000: light status bar flag
                    int colorRes = ViewCompat.getWindowSystemUiVisibility(appCompatDelegateImpl.x) & 8192 ;
                    if ((colorRes != 0)) {
                        colorRes = R.color.abc_decor_view_status_guard_light;
                    } else {
                        colorRes = R.color.abc_decor_view_status_guard;
                    }
                    appCompatDelegateImpl.x.setBackgroundColor(ContextCompat.getColor(context, colorRes));
                }
                if (!appCompatDelegateImpl.C && guardShown) {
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
                appCompatDelegateImpl.p.setLayoutParams(marginLayoutParams);
            }
        } else {
            guardShown = false;
        }
        View view5 = appCompatDelegateImpl.x;
        if (view5 != null) {
            if (!guardShown) {
                visibility = 8;
            }
            view5.setVisibility(visibility);
        }
        if (oldTop != newTop) {
            int insetLeft = insets.getSystemWindowInsetLeft();
            int insetRight = insets.getSystemWindowInsetRight();
            int insetBottom = insets.getSystemWindowInsetBottom();
            WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
            builder.setSystemWindowInsets(Insets.of(insetLeft, newTop, insetRight, insetBottom));
            insets = builder.build();
        }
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
