/*
 * Click listener whose kind picks the effect: kinds 0 to 2 select a player, effect or system panel
 * in the service, kind 3 toggles between a grid and another layout, and any other kind sends a
 * teleport call. The two objects are cast per kind, so callers must pair each kind with matching
 * types.
 */
package app.renvitec.util;

import android.view.View;
import android.widget.LinearLayout;

import androidx.gridlayout.widget.GridLayout;

import com.zero.qumcbox.mineCraft.QuBoxService;

import box.ui.EffectFragment;
import box.ui.PlayerFragment;
import box.ui.SystemFragment;
import box.ui.TeleportFragment;

public final class ClickAction implements View.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;

    public ClickAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0 -> {
                QuBoxService service = (QuBoxService) first;
                PlayerFragment fragment = (PlayerFragment) second;
                service.selectTool(fragment);
            }
            case 1 -> {
                QuBoxService service = (QuBoxService) first;
                EffectFragment fragment = (EffectFragment) second;
                service.selectTool(fragment);
            }
            case 2 -> {
                QuBoxService service = (QuBoxService) first;
                SystemFragment fragment = (SystemFragment) second;
                service.selectTool(fragment);
            }
            case 3 -> {
                GridLayout grid = (GridLayout) first;
                LinearLayout others = (LinearLayout) second;
                // The grid flips between VISIBLE and INVISIBLE, not GONE, so it keeps its layout
                // space while hidden.
                int visibility = grid.getVisibility() == View.VISIBLE
                        ? View.INVISIBLE
                        : View.VISIBLE;
                grid.setVisibility(visibility);
                // The second layout always takes the opposite state: if the grid was visible it
                // becomes INVISIBLE and the other layout becomes VISIBLE, and the reverse sets the
                // other layout GONE.
                others.setVisibility(visibility == View.VISIBLE
                        ? View.GONE
                        : View.VISIBLE);
            }
            default -> {
                TeleportFragment panel = (TeleportFragment) first;
                TeleportFragment.TeleportPoint point = (TeleportFragment.TeleportPoint) second;
                // The arguments go in the order x, y, z, dimension, which the "teleport" handler
                // on the far side must expect.
                panel.bridge.call("teleport", new Object[]{
                        point.x,
                        point.y,
                        point.z,
                        point.dimension
                });
            }
        }
    }
}
