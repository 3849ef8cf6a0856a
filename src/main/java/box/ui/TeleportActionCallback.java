/*
 * Handles bridge results for teleport point actions, chosen by mode. Mode 0 reads the result as a
 * Boolean: true reloads the point list through TeleportListCallback and toasts success, false only
 * toasts that the point limit is reached. Every other mode reloads the list, whatever the result.
 */
package box.ui;

import android.view.View;
import android.widget.Toast;

import com.zero.qumcbox.mineCraft.SocketBridge;

public final class TeleportActionCallback implements SocketBridge.ResultCallback {
    public final TeleportFragment panel;
    public final View view;
    public final int mode;
    
    @Override
    public void onResult(Object ret) {
        switch(this.mode) {
            case 0:
                TeleportFragment tp = panel;
                View root = view;
                Boolean success = (Boolean) ret;
                String msg;
                if (success) {
                    // The list is requested again rather than edited locally, so the shown rows
                    // are rebuilt from what the bridge returns.
                    tp.bridge.sendRequest("getTeleportPoint", new Object[0], new TeleportListCallback(tp, root));
                    msg = "添加成功";
                } else {
                    msg = "已达到传送点上限";
                }
                Toast.makeText(tp.context, msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                TeleportFragment tp2 = panel;
                View root2 = view;
                
                tp2.bridge.sendRequest("getTeleportPoint", new Object[0], new TeleportListCallback(tp2, root2));
                break;
                
        }
        
    }

    public TeleportActionCallback(TeleportFragment teleportFragmentController, View view, int mode) {
        this.mode = mode;
        panel = teleportFragmentController;
        this.view = view;
    }
}
