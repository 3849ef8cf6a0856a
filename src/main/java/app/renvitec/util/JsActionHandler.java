/*
 * Result callback whose kind picks the action: kind 0 shows a toast from a JSON array, kind 1
 * opens a URL in an external viewer, and any other kind saves a JSON object to GameDoc.json in the
 * app's files directory.
 */
package app.renvitec.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zero.qumcbox.mineCraft.GameDocTask;
import com.zero.qumcbox.mineCraft.SocketBridge;

public final class JsActionHandler implements SocketBridge.ResultCallback {

    public final int kind;
    public final Object target;

    public JsActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 0 -> {
                Context context = (Context) target;
                // The result must be a JSONArray for kinds 0 and 1; a wrong type throws
                // ClassCastException, which is not caught.
                JSONArray params = (JSONArray) result;
                try {
                    String message = params.getString(0);
                    // The second element is passed straight as the toast duration, so it should be
                    // Toast.LENGTH_SHORT or LENGTH_LONG.
                    int length = params.getInt(1);
                    Toast.makeText(context, message, length).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            case 1 -> {
                Context context = (Context) target;
                JSONArray params = (JSONArray) result;
                try {
                    String url = params.getString(0);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            default -> {
                GameDocTask task = (GameDocTask) target;
                // Here the result must be a JSONObject; it is serialized in full with toString.
                String content = ((JSONObject) result).toString();
                Context context = task.context;
                String path = context.getFilesDir().getAbsolutePath() + "/GameDoc.json";
                File file = new File(path);
                // FileWriter replaces any earlier GameDoc.json, and try-with-resources closes the
                // writer even when the write fails.
                try (Writer writer = new FileWriter(file)) {
                    writer.write(content);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure is also shown to the user, so this must run on a thread that can
                    // show toasts.
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
