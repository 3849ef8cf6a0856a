/*
 * Keeps the banner's radio dots in step with the pager, using the dot that BannerLoadCallback
 * stored on each BannerItem in the fragment's docItems.
 */
package app.launcher;

import android.widget.CompoundButton;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.BannerItem;

public final class BannerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final LauncherFragment fragment;

    public BannerPageChangeListener(LauncherFragment launcherFragment) {
        fragment = launcherFragment;
    }

    /* Checks the radio button of the shown page and unchecks the others */
    @Override
    public final void onPageSelected(int position) {
        BannerItem[] items = fragment.docItems;
        CompoundButton radioButton = items[position].radioButton;
        // If the selected page has no dot yet, the current checked states are left unchanged.
        if (radioButton == null) {
            return;
        }

        for (BannerItem item : items) {
            CompoundButton button = item.radioButton;
            if (button != null) {
                if (button != radioButton) {
                    button.setChecked(false);
                }
            }
        }

        radioButton.setChecked(true);
    }
}
