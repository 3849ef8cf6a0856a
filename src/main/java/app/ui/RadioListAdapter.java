/*
 * List adapter for single-choice rows of icon and label, where the selected row is shown by its
 * background colour. Each bound row gets a ModeClickListener in mode 0, which reads selectedView
 * and each item's v to repaint the rows and run the chosen item's action. pendingView records that
 * a row was selected automatically. clickListeners keeps the listener made for each newly inflated
 * row.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zero.qumcbox.R;

import java.util.ArrayList;

public final class RadioListAdapter extends BaseAdapter {
  public final Context context;
  public final RadioItem[] items;
  public final ArrayList<View.OnClickListener> clickListeners = new ArrayList<>();
  public View pendingView;
  public View selectedView;

  public RadioListAdapter(Context context, RadioItem[] items) {
    this.items = items;
    this.context = context;
  }

  @Override
  public int getCount() {
    return items.length;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RadioItem item = items[position];

    // A new row is bound at inflation, and a recycled row is bound again to its new position.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.radio, parent, false);
      View.OnClickListener listener = new ModeClickListener(this, convertView, item);
      convertView.setOnClickListener(listener);

      item.v = convertView;

      // The first inflated row starts out selected.
      if (pendingView == null) {
        pendingView = convertView;
        // Calling the listener directly selects the first inflated row and runs its item's action
        // during getView itself.
        listener.onClick(convertView);
      }

      clickListeners.add(listener);
    } else {
      // A recycled row gets a new listener bound to its new item, so a click on it selects that
      // item.
      convertView.setOnClickListener(new ModeClickListener(this, convertView, item));
      item.v = convertView;
    }

    ImageView icon = convertView.findViewById(R.id.icon);
    TextView label = convertView.findViewById(R.id.textView4);

    icon.setImageResource(item.iconRes);
    label.setText(item.label);

    return convertView;
  }
}
