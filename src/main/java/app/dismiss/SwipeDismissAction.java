package app.dismiss;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDirection;
import com.google.android.material.behavior.SwipeDismissBehavior;

@SuppressWarnings("NullableProblems")
public final class SwipeDismissAction implements AccessibilityViewCommand {
  public final SwipeDismissBehavior behavior;

  public SwipeDismissAction(SwipeDismissBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public boolean perform(View view, CommandArguments arguments) {
    if (!behavior.canSwipeDismissView(view)) {
      return false;
    }
    boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    int direction = SwipeDirection.of(behavior);
    // Slides left only for start-to-end in RTL or end-to-start in LTR. Every other direction value
    // slides right.
    boolean dismissLeft = (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl)
        || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl);
    // Offsetting by the full width moves the view clear of its own bounds, and alpha 0 hides it as
    // well. The behavior's listener is then told, so that its owner dismisses the view.
    int distance = view.getWidth();
    if (dismissLeft) distance = -distance;
    view.offsetLeftAndRight(distance);
    view.setAlpha(0);
    if (behavior.getListener() != null) behavior.getListener().onDismiss(view);
    return true;
  }
}
