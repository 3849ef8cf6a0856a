/*
 * Turns the bridge's teleport point list into TeleportPoint objects and list rows. A JSONArray
 * result replaces the panel's points and rebuilds the list view; each row shows the name,
 * coordinates and dimension and gets a teleport button and a remove button bound to that point.
 * Any other result leaves both untouched.
 */
package box.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.renvitec.util.ClickAction;
import app.ui.ModeClickListener;
import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;

public final class TeleportListCallback implements SocketBridge.ResultCallback {
    public final View root;
    public final TeleportFragment panel;
    
    @Override
    public void onResult(Object ret) {
        TeleportFragment tp = panel;
        if(ret instanceof JSONArray) {
            TeleportFragment.TeleportPoint tpx;
            ArrayList<TeleportFragment.TeleportPoint> tps = tp.points;
            // Cleared before parsing, so an empty array leaves the panel with no points and an
            // empty list.
            tps.clear();
            if(((JSONArray) ret).length() != 0)
            try {
                for (int i = 0; i < ((JSONArray) ret).length(); i++) {
                    // Each entry is [name, x, y, z, dimension]; the casts need exactly String,
                    // Double and Integer values.
                    JSONArray arr = (JSONArray) ((JSONArray) ret).get(i);
                    tpx = new TeleportFragment.TeleportPoint(
                        (String) arr.get(0), 
                        (double) arr.get(1), 
                        (double) arr.get(2),
                        (double) arr.get(3),
                        (int) arr.get(4), i);
                    tps.add(tpx);
                }
            } catch (Exception e) {}
            LinearLayout list = (LinearLayout) root.findViewById(R.id.box_teleport_list);
            // Old rows are removed, so the list is rebuilt from scratch on each result.
            list.removeAllViews();
            Iterator<TeleportFragment.TeleportPoint> it = tps.iterator();
            while (it.hasNext()) {
                TeleportFragment.TeleportPoint tp0 = it.next();
                View tpv = LayoutInflater.from(tp.context).inflate(R.layout.box_tp_tp, (ViewGroup) list, false);
                String name = tp0.name;
                ((TextView) tpv.findViewById(R.id.tpName)).setText(name);
                // One decimal place: x 12.34, y 64.0, z -5.06 shows as (12.3, 64.0, -5.1).
                String pos = String.format(Locale.CHINA, "坐标: (%.1f, %.1f, %.1f)", tp0.x, tp0.y, tp0.z);
                ((TextView) tpv.findViewById(R.id.box_tpPos_text)).setText(pos);
                String dm = "维度: " + tp0.dimension;
                ((TextView) tpv.findViewById(R.id.box_tpDm_text)).setText(dm);
                ((Button)tpv.findViewById(R.id.box_tp_button)).setOnClickListener(new ClickAction(4, tp, tp0));
                ((Button)tpv.findViewById(R.id.box_tpRemove_button)).setOnClickListener(new ModeClickListener(tp, tp0, root, 2));
                list.addView(tpv);
            }
        }
    }
    
    public TeleportListCallback(TeleportFragment teleportFragmentController, View rootv) {
        panel = teleportFragmentController;
        root = rootv;
    }
}
