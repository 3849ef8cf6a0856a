package app.launcher;

import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

public final class AutoScrollTask implements Runnable {
    public final LauncherFragment fragment;
    public final Handler handler;
    public final ViewPager2 pager;

    public AutoScrollTask(LauncherFragment launcherFragment, Handler handler, ViewPager2 viewPager2) {
        this.fragment = launcherFragment;
        this.handler = handler;
        this.pager = viewPager2;
    }

    /* Reschedules itself and moves to the next banner page while the fragment is active */
    @Override
    public final void run() {
        ViewPager2 viewPager2 = pager;
        LauncherFragment launcherFragment = fragment;
        try {
            // Reposting comes before the page move, so scrolling continues even if the move
            // throws. While inactive, the task keeps running but skips the move; once the fragment
            // is gone, it is not posted again.
            if (!launcherFragment.isAdded())
                return;
            handler.postDelayed(this, 2200);

            if (launcherFragment.active) {
                // The position wraps at the end. For example, with 3 pages, position 2 moves to
                // (2+1)%3 = 0.
                viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % launcherFragment.docItems.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
