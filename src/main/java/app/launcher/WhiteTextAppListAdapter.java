/*
 * An app list adapter that keeps the parent's row view and only changes the app name text to
 * white.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zero.qumcbox.R;

import java.util.ArrayList;

public final class WhiteTextAppListAdapter extends app.ui.AppListAdapter {
    public WhiteTextAppListAdapter(Context context, ArrayList apps) {
        super(context, apps);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = super.getView(i, view, viewGroup);

        // Every row built by the parent must contain an app_name view, otherwise findViewById
        // returns null and setTextColor throws.
        TextView textView = view1.findViewById(R.id.app_name);

        textView.setTextColor(Color.WHITE);

        return view1;
    }
}
