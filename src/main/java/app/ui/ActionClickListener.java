/*
 * Click listener keyed by an integer action code; BanFragment and BannerItem create one as a field
 * default, which their constructors then replace.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  public final int action;

  public ActionClickListener(int action) {
    this.action = action;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0:
        break;
    }
  }
}
