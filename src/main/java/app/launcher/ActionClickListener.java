/*
 * Dispatches button clicks by an integer mode, casting the stored target to the type that mode
 * expects. Modes 0 and 1 open external pages. Mode 2 toggles the service panel. Mode 3 sends the
 * effect list over the fragment's socket bridge. Every other mode asks the game to switch to game
 * mode 1. A target of the wrong type for its mode fails with ClassCastException when clicked.
 */
package app.launcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import common.GameConstants;

import box.ui.EffectFragment;
import box.ui.GameFragment;

import com.zero.qumcbox.mineCraft.QuBoxService;
import com.zero.qumcbox.mineCraft.SocketBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set by the constructing code, and it must match the type of target, because each case casts
     * target without checking it.
     */
    public final int mode;
    public final Object target;

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            /* Opens the profile page, trying the second app scheme if the first fails */
            case 0: {
                AboutFragment aboutFragment = (AboutFragment) target;

                // Starts true and is cleared only when both start attempts throw, for example when
                // no installed app handles either scheme.
                boolean opened = true;
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("snssdk1128://user/profile/1234567890123456"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aboutFragment.startActivity(intent);
                } catch (Exception e) {
                    // The alternate scheme is tried only if the first startActivity threw.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("snssdk1112://user/profile/1234567890123456"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        aboutFragment.startActivity(intent);
                    } catch (Exception e1) {
                        opened = false;
                    }
                }

                if (!opened) {
                    Toast.makeText(aboutFragment.getContext(), "跳转失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                TutorialDescriptionFragment tutorialFragment = (TutorialDescriptionFragment) target;

                // Passes a fixed id string and the fragment's context to GameConstants.openUrl.
                GameConstants.openUrl(tutorialFragment.getContext(), "4664280894580854379");
                return;
            }
            case 2: {
                QuBoxService service = (QuBoxService) target;

                service.toggleExpand();
                return;
            }
            /* Sends every effect with a level and a duration to the game */
            case 3: {
                EffectFragment effectFragment = (EffectFragment) target;

                SocketBridge bridge = effectFragment.bridge;
                // When the bridge is not connected, the click does nothing, not even a toast.
                if (bridge.connected) {
                    JSONObject object = new JSONObject();
                    for (EffectFragment.EffectType entry : EffectFragment.effects) {
                        // An entry with a zero level or a zero time is skipped. For example, level
                        // 2 and time 30 become key: [2, 30].
                        if (entry.level != 0 && entry.time != 0) {
                            String name = entry.key;
                            ArrayList<Integer> list = new ArrayList<>();
                            list.add(entry.level);
                            list.add(entry.time);
                            try {
                                // A JSONException is ignored, so a failed put only drops that one
                                // entry.
                                object.put(name, new JSONArray(list));
                            } catch (JSONException e) {
                            }
                        }
                    }
                    // The object is still sent when no effect qualified, in which case it is
                    // empty.
                    bridge.call("giveEffect", new Object[]{object});
                    Toast.makeText(effectFragment.context, "已附加效果", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                GameFragment gameFragment = (GameFragment) target;

                // While suppressEvents is set, the click sends nothing.
                if (!gameFragment.suppressEvents) {
                    // The single argument 1 is sent as the new game mode.
                    Object[] args = {1};
                    gameFragment.bridge.call("setGameMode", args);
                }
                return;
            }
        }
    }
}
