/*
 * Result callback: kind 0 opens the URL in the first array element, and any other kind replays a
 * click on the list item at the returned index.
 */
package app.renvitec.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import common.GameConstants;
import box.ui.GameFragment;
import com.zero.qumcbox.mineCraft.SocketBridge;
import app.list.ItemList;
import app.list.ListItem;

public final class JsClickHandler implements SocketBridge.ResultCallback {

    public final int kind;
    public final Object target;

    public JsClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 0 -> {
                Context context = (Context) target;
                JSONArray params = (JSONArray) result;
                try {
                    String url = params.getString(0);
                    GameConstants.openUrl(context, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            default -> {
                // The result here must be an Integer index into the panel's item list.
                GameFragment panel = (GameFragment) target;
                System.out.println(result);
                // The flag stays set while the click is replayed and is cleared afterwards in
                // every case, because a bad index or wrong result type is swallowed inside the
                // try.
                panel.suppressEvents = true;
                try {
                    ItemList list = panel.mod;
                    int index = (Integer) result;
                    ListItem item = list.items[index];
                    // The click is replayed through the item's own listener, so it runs the same
                    // code as a real tap on its view.
                    item.clickListener.onClick(item.view);
                } catch (Exception ignored) {
                }
                panel.suppressEvents = false;
            }
        }
    }
}
