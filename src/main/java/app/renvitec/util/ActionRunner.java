/*
 * Runs one deferred action picked by kind: kind 0 hands a JSON array to a bridge result callback,
 * and any other kind writes a string to the bridge's output stream.
 */
package app.renvitec.util;

import java.io.IOException;

import org.json.JSONArray;

import com.zero.qumcbox.mineCraft.SocketBridge;

public final class ActionRunner implements Runnable {

    public final int kind;
    public final Object target;
    public final Object data;

    public ActionRunner(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            // Both casts must match kind 0; a mismatched target or data throws ClassCastException
            // here.
            case 0 -> ((SocketBridge.ResultCallback) target).onResult((JSONArray) data);
            default -> {
                SocketBridge bridge = (SocketBridge) target;
                String data = (String) this.data;
                try {
                    // Bytes use the platform default charset, and a failed write is silently
                    // dropped.
                    bridge.outputStream.write(data.getBytes());
                } catch (IOException ignored) {
                }
            }
        }
    }
}
