package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ViewUtils;

import com.zero.qumcbox.R;

import appcompat.g_2;

import g0.c0_2;
import g0.f0_2;
import g0.v;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

public final class WindowInsetsListener implements g0.n_2 {
    public final g_2 delegate;

    public WindowInsetsListener(g_2 appCompatDelegateImpl) {
        this.delegate = appCompatDelegateImpl;
    }

    @Override
    public final f0_2 a(View view, f0_2 insets) {
        int oldTop = insets.d();
        g_2 appCompatDelegateImpl = this.delegate;
        int newTop = insets.d();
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
                rect.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup viewGroup = appCompatDelegateImpl.v_2;
                Method method = ViewUtils.a;
                if (method != null) {
                    try {
                        method.invoke(viewGroup, rect, rect2);
                    } catch (Exception e) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    }
                }
                int top = appCompatDelegateImpl.X.top;
                int left = appCompatDelegateImpl.X.left;
                int right = appCompatDelegateImpl.X.right;
                ViewGroup viewGroup2 = appCompatDelegateImpl.v_2;
                WeakHashMap<View, c0_2> weakHashMap = v.a;
                f0_2 rootInsets = v.j_2.a(viewGroup2);
                marginsChanged = false;
                int rootLeft = rootInsets == null ? 0 : rootInsets.b();
                int rootRight = rootInsets == null ? 0 : rootInsets.c();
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
                    int colorRes = v.d_2.g(appCompatDelegateImpl.x) & 8192 ;
                    if ((colorRes != 0)) {
                        Object obj = x.a_2.a;
                        colorRes = R.color.abc_decor_view_status_guard_light;
                    } else {
                        Object obj2 = x.a_2.a;
                        colorRes = R.color.abc_decor_view_status_guard;
                    }
                    appCompatDelegateImpl.x.setBackgroundColor(x.a_2.c.a(context, colorRes));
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
            int insetLeft = insets.b();
            int insetRight = insets.c();
            int insetBottom = insets.a();
            int sdk = Build.VERSION.SDK_INT;
            f0_2.e_2 builder = sdk >= 30 ? new f0_2.d_2(insets) : sdk >= 29 ? new f0_2.c(insets) : new f0_2.b_2(insets);
            builder.d(z.c.a(insetLeft, newTop, insetRight, insetBottom));
            insets = builder.b();
        }
        WeakHashMap<View, c0_2> weakHashMap2 = v.a;
        WindowInsets windowInsets = insets.f();
        if (windowInsets != null) {
            WindowInsets dispatched = v.h_2.b(view, windowInsets);
            if (!dispatched.equals(windowInsets)) {
                return f0_2.g(dispatched, view);
            }
        }
        return insets;
    }
}
