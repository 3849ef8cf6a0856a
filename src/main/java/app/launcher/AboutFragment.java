/*
 * Inflates the about screen and hands its two buttons to shared click classes: the first gets
 * ActionClickListener mode 0 to open a profile page, and the second gets OptionClickListener mode
 * 0 to open a group page. Each receives this fragment as its target.
 */
package app.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zero.qumcbox.R;

public class AboutFragment extends androidx.fragment.app.Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        ((Button)rootView.findViewById(R.id.gz_tiktok)).setOnClickListener(new ActionClickListener(0, this));
        ((Button)rootView.findViewById(R.id.join_qq)).setOnClickListener(new OptionClickListener(0, this));

        return rootView;
    }
}
