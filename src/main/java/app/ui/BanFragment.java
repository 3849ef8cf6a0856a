/*
 * A pager page that shows one banner image and passes clicks on it to a listener. onCreateView
 * inflates the page and attaches the listener. onStart then puts bannerDrawable into the image.
 * The drawable must therefore be set before the page starts; when it stays null, the layout's own
 * image is kept.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zero.qumcbox.R;

public class BanFragment extends Fragment {
    public static final int DEFAULT_ACTION = 0;
    public Drawable bannerDrawable;
    public View view;
    public View.OnClickListener clickListener = new ActionClickListener(DEFAULT_ACTION);

    /**
     * This constructor is the one the fragment framework uses on re-creation, and it swaps the
     * field's default listener for one that ignores clicks.
     */
    public BanFragment() {
        clickListener = new NoOpClickListener();
    }

    public BanFragment(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ban_image, container, false);
        view.setOnClickListener(clickListener);
        // The field follows the view returned last, which the pager shows.
        this.view = view;
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (bannerDrawable != null) {
            // The view comes from the field that onCreateView set, and the fragment lifecycle runs
            // onCreateView before onStart.
            ImageView imageView = view.findViewById(R.id.banImage);
            imageView.setImageDrawable(bannerDrawable);
        }
    }
}
