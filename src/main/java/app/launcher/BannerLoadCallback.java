/*
 * Builds the launcher banner once the pushed items arrive. It fills the fragment's docItems with
 * image pages, sets the pager adapter and creates one radio dot per page. It then starts
 * AutoScrollTask and registers BannerPageChangeListener to keep the dots in sync. Both of those
 * read docItems by page position, so the array has to be filled before either of them runs.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.BanPagerAdapter;
import app.ui.BannerItem;

import com.zero.qumcbox.R;
import com.zero.qumcbox.pushManagement.RotationPushService;

public final class BannerLoadCallback implements RotationPushService.PushCallback {
    public final LauncherFragment fragment;
    public final Context context;

    public BannerLoadCallback(LauncherFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onLoaded(RotationPushService.PushItem[] items) {
        final LauncherFragment launcherFragment = fragment;
        final Context ctx = context;

        // docItems is replaced by a new array sized to items, one page per pushed item.
        launcherFragment.docItems = new BannerItem[items.length];
        for (int i=0;i<launcherFragment.docItems.length;i++) {

            RotationPushService.PushItem item = items[i];

            BitmapDrawable bitmapDrawable = new BitmapDrawable(ctx.getResources(), item.bitmap);
            // Each page gets a MenuClickListener in mode 1 that holds its PushItem, so tapping the
            // page opens that item's url.
            BannerItem docBannerItem = new BannerItem(bitmapDrawable, new MenuClickListener(ctx, item));

            launcherFragment.docItems[i] = docBannerItem;
        }

        ViewPager2 viewPager2 = launcherFragment.rootView.findViewById(R.id.banView);
        // The pager adapter is set only when getActivity() is not null. The dots and the scroll
        // task are created either way.
        if (launcherFragment.getActivity() != null)
            viewPager2.setAdapter(new BanPagerAdapter(launcherFragment.getActivity(), launcherFragment.docItems));

        RadioGroup rg = launcherFragment.rootView.findViewById(R.id.ban_po_group);

        // Removes the dots from any earlier load, so a repeated callback does not add a second
        // set.
        rg.removeAllViews();
        for (int i = 0; i < launcherFragment.docItems.length; i++) {

            RadioButton radioButton = (RadioButton) LayoutInflater.from(ctx).inflate(R.layout.ban_radio_button, rg, false);

            radioButton.setChecked(i == 0);
            // The dot's view id is its page index, from 0 up to length minus 1.
            radioButton.setId(i);
            radioButton.setOnClickListener(new BannerPageClickListener(viewPager2, i));

            // Stored on the item so BannerPageChangeListener can find the dot of the selected
            // page.
            launcherFragment.docItems[i].radioButton = radioButton;
            rg.addView(radioButton);
        }

        Handler handler = new Handler();
        // The first scroll happens after 2200 ms, and the task then reposts itself at the same
        // interval.
        handler.postDelayed(new AutoScrollTask(launcherFragment, handler, viewPager2), 2200);

        viewPager2.registerOnPageChangeCallback(new BannerPageChangeListener(launcherFragment));
        // The progress bar is hidden only after pages and dots are built.
        launcherFragment.rootView.findViewById(R.id.ban_progressBar).setVisibility(View.GONE);
    }
}
