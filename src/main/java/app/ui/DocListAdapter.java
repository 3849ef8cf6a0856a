/*
 * List adapter that shows pairs of title and body text, one doc_list_view row per pair. getView
 * casts each pair's first and second members to String. Every pair must therefore hold strings, or
 * binding throws ClassCastException; a null member passes the cast.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.zero.qumcbox.R;

public final class DocListAdapter extends BaseAdapter {
    public final Context context;
    public final Pair[] docs;

    public DocListAdapter(Context context, Pair[] docs) {
        this.context = context;
        this.docs = docs;
    }

    @Override
    public int getCount() {
        return docs.length;
    }

    /**
     * Returns no item for every position, and getItemId returns 0 for every row, so callers can
     * work only from the position.
     */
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
        Pair doc = docs[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.doc_list_view,
                    parent, false);
        }
        TextView title = convertView.findViewById(R.id.doc_title);
        TextView text = convertView.findViewById(R.id.doc_text);
        title.setText((String) doc.first);
        text.setText((String) doc.second);
        return convertView;
    }
}
