package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import com.zero.qumcbox.R;

/**
 * List adapter with one title and one text per array entry.
 */
public final class DocListAdapter extends BaseAdapter {
    public final Context context;
    public final m_2[] docs;

    public DocListAdapter(Context context, m_2[] docs) {
        this.context = context;
        this.docs = docs;
    }

    @Override
    public int getCount() {
        return docs.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are exposed. getItem is always null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        m_2 doc = docs[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.doc_list_view,
                    parent, false);
        }
        TextView title = convertView.findViewById(R.id.doc_title);
        TextView text = convertView.findViewById(R.id.doc_text);
        // Both fields are cast to String, so any other type fails here with a ClassCastException.
        title.setText((String) doc.a);
        text.setText((String) doc.b);
        return convertView;
    }
}
