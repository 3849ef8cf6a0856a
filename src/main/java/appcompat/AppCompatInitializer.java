/*
 * Runs once the activity has a context: it takes the activity's AppCompatDelegate, installs its
 * view factory, then calls its onCreate with the bundle saved under the "androidx:appcompat" key.
 */
package appcompat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class AppCompatInitializer implements OnContextAvailableListener {
    public final AppCompatActivity delegate;

    public AppCompatInitializer(AppCompatActivity appCompatDelegate) {
        this.delegate = appCompatDelegate;
    }

    @Override
    public final void onContextAvailable(Context context) {
        AppCompatActivity appCompatDelegate = this.delegate;
        AppCompatDelegate supportActionBar = appCompatDelegate.getDelegate();
        supportActionBar.installViewFactory();
        // consumeRestoredStateForKey removes the entry from the registry as it returns it, and
        // yields null when nothing was saved, as on a first launch.
        supportActionBar.onCreate(appCompatDelegate.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }
}
