/*
 * Shows the home page's tool menu as a list of four entries. Each entry is bound to an Action that
 * switches the home page to another fragment and closes the drawer. The list adapter is also
 * stored as guide on the page's fourthFragment, so that fragment shares the same adapter.
 */
package app.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.Action;
import app.ui.RadioItem;
import app.ui.RadioListAdapter;

import com.zero.qumcbox.HomePage;
import com.zero.qumcbox.R;

public final class HomeToolFragment extends androidx.fragment.app.Fragment {
    public View rootView = null;
    /**
     * The owner whose fragments and drawer the list actions switch between.
     */
    public final HomePage page;

    public HomeToolFragment(HomePage page) {
        this.page = page;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_tool, container, false);
        // The list is only set up for the first inflated view, and that view is returned each time
        if (rootView == null) {
            rootView = view;

            ListView listView = view.findViewById(R.id.listView1);

            // This order matches data below. Entries 0 to 3 show firstFragment, fourthFragment,
            // thirdFragment and secondFragment, through ViewSwitchTask mode 0, ToolItemAction mode
            // 0, ViewSwitchTask mode 1 and ToolItemAction mode 1.
            Action[] listeners = {new ViewSwitchTask(this, 0), new ToolItemAction(this, 0), new ViewSwitchTask(this, 1), new ToolItemAction(this, 1)};

            RadioItem[] data = {
                    new RadioItem("开始游戏", R.drawable.promo_chicken, listeners[0]),
                    new RadioItem("教学文档", R.drawable.icon_book_writable, listeners[1]),
                    new RadioItem("关于盒子", R.drawable.icon_deals, listeners[2]),
                    new RadioItem("敬请期待", R.drawable.icon_blackfriday, listeners[3])
            };

            // The adapter receives the fragment's context, so onCreateView must run while the
            // fragment is attached.
            RadioListAdapter adapter = new RadioListAdapter(this.getContext(), data);

            page.fourthFragment.guide = adapter;
            listView.setAdapter(adapter);
        }

        return rootView;
    }
}
