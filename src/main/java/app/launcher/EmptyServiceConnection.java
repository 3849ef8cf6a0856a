/*
 * A ServiceConnection that ignores both callbacks. It is passed to bindService only so that
 * BIND_AUTO_CREATE starts the service and keeps it bound.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class EmptyServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
