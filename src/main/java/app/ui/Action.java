/*
 * A single no-argument callback, which a click on a radio row runs.
 */
package app.ui;

public interface Action {
  void run();
}
