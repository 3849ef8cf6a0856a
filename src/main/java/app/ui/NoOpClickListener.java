/*
 * Click listener that ignores every click; BanFragment's no-argument constructor uses it.
 */
package app.ui;

import android.view.View;

@SuppressWarnings("NullableProblems")
public final class NoOpClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {}
}
