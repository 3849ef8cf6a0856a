package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.qumcbox.R;

/**
 * A row of options, one per item, of which the one clicked last shows selected.
 */
public final class ItemList {
    public final LinearLayout layout;
    public final ListItem[] items;

    public ItemList(LinearLayout layout, ListItem[] items) {
        this.layout = layout;
        this.items = items;
    }

    public void build() {
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        for (ListItem item : items) {
            item.view = inflater.inflate(R.layout.box_option, layout, false);
            ((TextView) item.view.findViewById(R.id.box_opt_title)).setText(item.title);
            ((ImageView) item.view.findViewById(R.id.box_opt_icon)).setImageBitmap(item.icon);
            item.clickListener = new SelectClickListener(this, item, item.clickListener);
            item.view.setOnClickListener(item.clickListener);
            layout.addView(item.view);
        }
        // The first option starts out selected: its listener runs once, while the list is built.
        items[0].clickListener.onClick(items[0].view);
    }

    /**
     * Shows its item selected and the others not, then runs the item's own listener.
     */
    public static final class SelectClickListener implements View.OnClickListener {
        public final ItemList list;
        public final ListItem item;
        public final View.OnClickListener listener;

        public SelectClickListener(ItemList list, ListItem item, View.OnClickListener listener) {
            this.list = list;
            this.item = item;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            for (ListItem other : list.items) {
                other.view.setSelected(other == item);
            }
            listener.onClick(view);
        }
    }
}
