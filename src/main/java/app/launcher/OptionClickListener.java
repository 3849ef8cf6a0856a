/*
 * Dispatches clicks by mode, casting target in each case. Mode 0 opens a group page in another app
 * from the about screen, mode 1 toggles the service panel, and mode 2 clears the game's effects.
 * Any other mode gives the enchant fragment's selected item, with its enchantments, over the
 * socket bridge. Game commands are sent only while the bridge reports that it is connected.
 */
package app.launcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import box.ui.EffectFragment;
import box.ui.EnchantFragment;

import com.zero.qumcbox.mineCraft.QuBoxService;
import com.zero.qumcbox.mineCraft.SocketBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public OptionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            /* Opens the group join page in the QQ app */
            case 0: {
                AboutFragment aboutFragment = (AboutFragment) target;

                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DGROUP_KEY_PLACEHOLDER"));
                // A failed start, for example when no app handles the scheme, is swallowed and no
                // message is shown, unlike ActionClickListener mode 0.
                try {
                    aboutFragment.startActivity(intent);
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                QuBoxService service = (QuBoxService) target;

                service.toggleExpand();
                return;
            }
            case 2: {
                EffectFragment effectFragment = (EffectFragment) target;

                SocketBridge bridge = effectFragment.bridge;
                if (bridge.connected) {
                    // clearEffect is sent with an empty argument array.
                    bridge.call("clearEffect", new Object[0]);
                    Toast.makeText(effectFragment.context, "已清除所有效果", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            /* Gives the selected item with every enchantment that has a level */
            default: {
                EnchantFragment enchantFragment = (EnchantFragment) target;

                // Nothing happens unless an item is selected and the bridge is connected.
                if (enchantFragment.selectedItem != null) {
                    SocketBridge bridge = enchantFragment.bridge;
                    if (bridge.connected) {
                        JSONObject object = new JSONObject();
                        for (EnchantFragment.Enchantment enchantment : EnchantFragment.enchantments) {
                            String name = enchantment.id;
                            int level = enchantment.level;
                            // Enchantments at level zero are skipped. For example, one at level 3
                            // becomes id: 3.
                            if (level != 0) {
                                try {
                                    object.put(name, level);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        // The arguments are the item id and then the enchantment object, which is
                        // sent even when it is empty.
                        bridge.call("giveEncItem", new Object[]{enchantFragment.selectedItem.id, object});
                        Toast.makeText(enchantFragment.context, "已添加物品", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }
}
