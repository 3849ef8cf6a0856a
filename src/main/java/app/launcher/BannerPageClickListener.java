/*
 * Moves the banner pager to a fixed page when a dot is tapped. BannerLoadCallback creates one of
 * these per dot, with that dot's position as the index.
 */
package app.launcher;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class BannerPageClickListener implements View.OnClickListener {
    public final ViewPager2 pager;
    public final int index;

    public BannerPageClickListener(ViewPager2 pager, int index) {
        this.pager = pager;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        pager.setCurrentItem(index);
    }
}
