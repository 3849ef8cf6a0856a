/*
 * An Action for the home tool list. Mode 0 shows the home page's firstFragment in the root
 * container, any other mode shows its thirdFragment, and both then close the drawer.
 */
package app.launcher;

import app.ui.Action;

import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.R;

public final class ViewSwitchTask implements Action {
    public final int mode;
    public final HomeToolFragment fragment;

    public ViewSwitchTask(HomeToolFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HomePage page = fragment.page;
                page.showFragment(R.id.root, page.firstFragment);
                page.closeDrawer();
                break;
            default:
                page = fragment.page;
                page.showFragment(R.id.root, page.thirdFragment);
                page.closeDrawer();
        }
    }
}
