/*
 * Robolectric tests of SwipeDismissAction. Each test builds a view 100 pixels wide with a fixed
 * layout direction and a behavior with a set swipe direction, calls perform, and checks its result
 * and the view's left edge and alpha.
 */
package app.dismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissActionTest {
  /**
   * Overriding getLayoutDirection pins the direction without any parent or resolution. The layout
   * call gives a width of 100, the distance the dismiss slides.
   */
  static View view(int layoutDirection) {
    View view = new View(RuntimeEnvironment.getApplication()) {
      @Override public int getLayoutDirection() {
        return layoutDirection;
      }
    };
    view.layout(0, 0, 100, 10);
    return view;
  }

  static SwipeDismissAction action(int swipeDirection) {
    SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
    behavior.setSwipeDirection(swipeDirection);
    return new SwipeDismissAction(behavior);
  }

  @Test
  public void dismissSlidesTheViewOffByItsWidthAndFadesIt() {
    View view = view(View.LAYOUT_DIRECTION_LTR);
    assertTrue(action(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START).perform(view, null));
    // END_TO_START on an LTR view slides left by the full width: 0 - 100 = -100.
    assertEquals(-100, view.getLeft());
    assertEquals(0f, view.getAlpha(), 0f);
  }

  @Test
  public void rtlTurnsTheSideAndAViewThatCannotBeDismissedStays() {
    View rtl = view(View.LAYOUT_DIRECTION_RTL);
    // The same START_TO_END swipe ends at -100 under RTL but at +100 under LTR, so the layout
    // direction decides the side.
    action(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END).perform(rtl, null);
    assertEquals(-100, rtl.getLeft());
    View ltr = view(View.LAYOUT_DIRECTION_LTR);
    action(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END).perform(ltr, null);
    assertEquals(100, ltr.getLeft());

    // A behavior that refuses every view makes perform return false and leaves the left edge at 0
    // and the alpha at 1.
    SwipeDismissBehavior<View> fixed = new SwipeDismissBehavior<View>() {
      @Override public boolean canSwipeDismissView(View view) {
        return false;
      }
    };
    View kept = view(View.LAYOUT_DIRECTION_LTR);
    assertFalse(new SwipeDismissAction(fixed).perform(kept, null));
    assertEquals(0, kept.getLeft());
    assertEquals(1f, kept.getAlpha(), 0f);
  }
}
