package box.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

public final class ItemClickListener implements View.OnClickListener {
    public final EnchantFragment.ItemType item;
    public final ItemLayoutListener parent;
    public final ImageButton button;
    public final Bitmap icon;
    public final TextView nameText;
    public final GridLayout grid;
    public final LinearLayout list;

    public ItemClickListener(ItemLayoutListener panel, EnchantFragment.ItemType item, ImageButton button, Bitmap icon, TextView nameText, GridLayout grid, LinearLayout list) {
        this.parent = panel;
        this.item = item;
        this.button = button;
        this.icon = icon;
        this.nameText = nameText;
        this.grid = grid;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        final var item = parent.owner.selectedItem = this.item;
        var button = this.button;
        button.setImageBitmap(this.icon);
        var nameText = this.nameText;
        nameText.setText(item.name);

        this.grid.setVisibility(View.INVISIBLE);
        this.list.setVisibility(View.VISIBLE);
        var ani = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani.setDuration(200);
        ani.setFillEnabled(true);
        ani.setFillAfter(true);
        ani.setRepeatCount(0);
        ani.setRepeatMode(Animation.REVERSE);
        button.setAnimation(ani);
    }
}
