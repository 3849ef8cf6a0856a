/*
 * One radio row's label, icon resource and action; v is the row view last bound to it by
 * RadioListAdapter.
 */
package app.ui;

import android.view.View;

public final class RadioItem {
  public final String label;
  public final int iconRes;
  public final Action action;
  public View v = null;

  public RadioItem(String label, int iconRes, Action action) {
    this.label = label;
    this.iconRes = iconRes;
    this.action = action;
  }
}
