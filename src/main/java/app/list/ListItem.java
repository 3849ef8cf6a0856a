package app.list;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One option of an ItemList: its title, icon and click listener, and the view build() made for it.
 */
public final class ListItem {
    public final String title;
    public final Bitmap icon;
    /**
     * The listener given; build() wraps it so that a click first shows the option selected.
     */
    public View.OnClickListener clickListener;
    public View view;

    public ListItem(String title, Bitmap icon, View.OnClickListener clickListener) {
        this.title = title;
        this.icon = icon;
        this.clickListener = clickListener;
    }
}
