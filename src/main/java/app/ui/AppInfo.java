/*
 * One app's label, package name and icon, held in final fields and shown as a spinner row by
 * AppListAdapter.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public AppInfo(String label, String packageName, Drawable icon) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
