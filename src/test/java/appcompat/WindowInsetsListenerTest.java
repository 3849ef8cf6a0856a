/*
 * Checks under Robolectric how WindowInsetsListener turns system-window insets into margins for an
 * action-mode bar and a status-guard view, using a DelegateState filled in by hand, and that
 * AppCompatInitializer hooks an activity's delegate into the layout inflater. The first test calls
 * onApplyWindowInsets three times with the same insets, changing the overlay flag and the bar's
 * visibility in between, and reads back the margins, the guard and the returned top inset. The
 * second test swaps in its own delegate through getDelegate before it runs the initializer.
 */
package appcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.zero.qumcbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsListenerTest {
  @Test
  public void actionModeBarFollowsTheInsetsUnderAStatusGuard() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A sub-decor that, like AppCompat's, lets the system-window insets through to its children.
    FrameLayout subDecor = new FrameLayout(activity) {
      // Empty local insets and a false result keep the frame from consuming the insets itself, so
      // the listener gets the full left 10, top 50 and right 20.
      @Override protected boolean computeFitSystemWindows(Rect inoutInsets, Rect outLocalInsets) {
        outLocalInsets.setEmpty();
        return false;
      }
    };
    View modeBar = new View(activity);
    subDecor.addView(modeBar, new FrameLayout.LayoutParams(-1, 40));
    activity.setContentView(subDecor);
    DelegateState state = new DelegateState();
    state.context = activity;
    state.subDecor = subDecor;
    state.actionModeView = modeBar;
    // The listener writes into the same state object, so statusGuard can be read from it after the
    // first call.
    WindowInsetsListener listener = new WindowInsetsListener(state);
    WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
        .setSystemWindowInsets(Insets.of(10, 50, 20, 0)).build();

    // With the bar visible and no overlay, the bar takes the whole top inset of 50 as its top
    // margin, and the insets passed on report a top of 0.
    assertEquals(0, listener.onApplyWindowInsets(subDecor, insets).getSystemWindowInsetTop());
    // This params object is kept and checked again after the third call, so that check passes only
    // if the listener changes the object in place.
    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) modeBar.getLayoutParams();
    assertEquals(50, margins.topMargin);
    assertEquals(10, margins.leftMargin);
    assertEquals(20, margins.rightMargin);
    // The guard is shown and sized to the top inset, 50 pixels, with the status-guard colour from
    // the resources.
    assertEquals(View.VISIBLE, state.statusGuard.getVisibility());
    assertEquals(50, state.statusGuard.getLayoutParams().height);
    assertEquals(ContextCompat.getColor(activity, R.color.abc_decor_view_status_guard),
        ((ColorDrawable) state.statusGuard.getBackground()).getColor());

    // An overlaying action mode leaves the top inset to the content.
    state.overlayActionMode = true;
    // With the same insets but overlayActionMode set, the top inset of 50 is no longer consumed
    // and is returned unchanged.
    assertEquals(50, listener.onApplyWindowInsets(subDecor, insets).getSystemWindowInsetTop());

    modeBar.setVisibility(View.GONE);
    listener.onApplyWindowInsets(subDecor, insets);
    // A gone bar gets a top margin of 0, and the guard is hidden with it.
    assertEquals(0, margins.topMargin);
    assertEquals(View.GONE, state.statusGuard.getVisibility());
  }

  /**
   * Lets a test hand out its own delegate in place of the one AppCompat creates.
   */
  public static class Probe extends AppCompatActivity {
    AppCompatDelegate other;

    @Override public AppCompatDelegate getDelegate() {
      // Falls back to AppCompat's own delegate while other is null, so setup() can build the
      // activity before the test sets a delegate.
      return other != null ? other : super.getDelegate();
    }
  }

  @Test
  public void contextAvailableInstallsTheDelegatesViewFactory() {
    Probe activity = Robolectric.buildActivity(Probe.class).setup().get();
    Context context = new ContextThemeWrapper(activity.getApplicationContext(), R.style.Theme_AppCompat);
    // The delegate is built on a themed application context and a Dialog's window, so it is a
    // different object from the activity's default delegate.
    activity.other = AppCompatDelegate.create(context, new Dialog(context).getWindow(), null);

    new AppCompatInitializer(activity).onContextAvailable(activity);

    // The inflater for that context carrying this exact delegate as its Factory2 shows that the
    // initializer installs whatever getDelegate returns.
    assertSame(activity.other, LayoutInflater.from(context).getFactory2());
  }
}
