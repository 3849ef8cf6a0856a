/*
 * Result callback that discards every result, for calls whose answer is not needed.
 */
package app.renvitec.util;

import com.zero.qumcbox.mineCraft.SocketBridge;

public final class NoopHandler implements SocketBridge.ResultCallback {
    public NoopHandler() {
    }

    @Override
    public void onResult(Object result) {
        // The result is ignored.
    }
}
