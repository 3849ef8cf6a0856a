package com.google.android.material.behavior;

/**
 * Reads the swipe direction set on a SwipeDismissBehavior, which keeps it package-private.
 */
public final class SwipeDirection {
  public static int of(SwipeDismissBehavior<?> behavior) {
    return behavior.swipeDirection;
  }
}
