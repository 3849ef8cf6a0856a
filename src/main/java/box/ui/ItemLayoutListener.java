package box.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.zero.qumcbox.R;

import java.io.IOException;
import java.io.InputStream;

public final class ItemLayoutListener implements View.OnLayoutChangeListener {
    public final EnchantFragment owner;
    public final GridLayout grid;
    public final ImageButton useButton;
    public final LinearLayout list;
    public final TextView nameText;

    public ItemLayoutListener(EnchantFragment owner, GridLayout grid, ImageButton useButton, TextView nameText, LinearLayout list) {
        this.owner = owner;
        this.grid = grid;
        this.useButton = useButton;
        this.nameText = nameText;
        this.list = list;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        var grid = this.grid;
        grid.removeOnLayoutChangeListener(this);
        var width = grid.getWidth() / 7;
        for (int i = 0; i < owner.items.length; i++) {
            var item = owner.items[i];
            var itemBtn = LayoutInflater.from(owner.context)
                    .inflate(R.layout.box_enc_item_button, grid, false);
            grid.addView(itemBtn);
            var img = (ImageView) itemBtn.findViewById(R.id.box_enc_itemButton);
            var bmp = item.icon;
            if (bmp == null) {
                var assets = owner.context.getAssets();
                InputStream is = null;
                try {
                    is = assets.open("items/" + item.texture + ".png");
                    Bitmap b = BitmapFactory.decodeStream(is);
                    bmp = Bitmap.createScaledBitmap(b, 128, 128, false);
                    // A 128-pixel icon comes back as the same bitmap, which is kept.
                    if (bmp != b) b.recycle();
                } catch (IOException e) {
                    System.out.println("" + e);
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                item.icon = bmp;
            }
            img.setImageBitmap(bmp);
            var click = new ItemClickListener(this, item, useButton, bmp, nameText, grid, list);
            img.setOnClickListener(click);
            ViewGroup.MarginLayoutParams params = (GridLayout.LayoutParams) itemBtn.getLayoutParams();
            params.width = width - 4;
            params.leftMargin = params.rightMargin = params.topMargin = params.bottomMargin = 2;
            itemBtn.setLayoutParams(params);
            if (i == 0) {
                click.onClick(img);
            }
        }
    }
}
