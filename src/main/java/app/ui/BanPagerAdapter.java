/*
 * ViewPager2 adapter that builds one BanFragment for each BannerItem up front. Each fragment gets
 * its item's click listener and, when the item has one, its drawable.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class BanPagerAdapter extends FragmentStateAdapter {
  public final BanFragment[] fragments;

  public BanPagerAdapter(@NonNull FragmentActivity fragmentActivity, BannerItem[] bannerItems) {
    super(fragmentActivity);
    fragments = new BanFragment[bannerItems.length];
    for (int i = 0; i < bannerItems.length; i++) {
      BannerItem bannerItem = bannerItems[i];
      BanFragment fragment = new BanFragment(bannerItem.listener);
      fragments[i] = fragment;
      if (bannerItem.drawable != null)
        fragment.bannerDrawable = bannerItem.drawable;
    }
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    // Hands back the prebuilt instance for the position rather than a new fragment; position must
    // lie between 0 and fragments.length - 1.
    return fragments[position];
  }

  @Override
  public int getItemCount() {
    return fragments.length;
  }
}
