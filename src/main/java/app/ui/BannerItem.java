/*
 * One banner's image and click handler. The constructor replaces the field's default
 * ActionClickListener with the given menu listener, and BanPagerAdapter copies both values into a
 * page.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import app.launcher.MenuClickListener;

public final class BannerItem {
  public RadioButton radioButton;
  @NonNull
  public View.OnClickListener listener = new ActionClickListener(1);
  public final Drawable drawable;

  public BannerItem(BitmapDrawable bitmapDrawable,
                    @NonNull MenuClickListener menuClickListener) {
    this.listener = menuClickListener;
    this.drawable = bitmapDrawable;
  }
}
