/*
 * Spinner adapter over a list of AppInfo. The same list is handed to ArrayAdapter and kept here,
 * and getCount reads it directly. Dropdown rows use the spinner layout and show label, package
 * name and icon. The closed spinner uses the spinner_use layout and shows only label and icon.
 * getView also records the app it binds.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zero.qumcbox.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppInfo> {
    public final List<AppInfo> apps;
    public AppInfo selectedApp;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        super(context, R.layout.spinner, apps);
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        AppInfo app = apps.get(position);
        // A recycled row is reused and its text and icon are overwritten, so no value from the
        // previous position remains.
        if (cnvtView == null)
            cnvtView = LayoutInflater.from(getContext()).inflate(R.layout.spinner, prnt, false);
        TextView appName = cnvtView.findViewById(R.id.app_name);
        TextView appPack = cnvtView.findViewById(R.id.app_pack);
        ImageView appIcon = cnvtView.findViewById(R.id.app_icon);
        appName.setText(app.label);
        appPack.setText(app.packageName);
        appIcon.setImageDrawable(app.icon);
        return cnvtView;
    }

    @NonNull
    @Override
    public View getView(int position, View cnvtView, @NonNull ViewGroup prnt) {
        AppInfo app = apps.get(position);
        // Holds whichever app getView bound last; rows bound by getDropDownView leave it
        // unchanged.
        selectedApp = app;
        if (null == cnvtView)
            cnvtView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_use, prnt, false);
        TextView appName = cnvtView.findViewById(R.id.app_name);
        ImageView appIcon = cnvtView.findViewById(R.id.app_icon);
        appName.setText(app.label);
        appIcon.setImageDrawable(app.icon);
        return cnvtView;
    }
}
