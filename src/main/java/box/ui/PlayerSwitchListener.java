/*
 * Forwards a player switch's new checked state to the bridge under its key, unless the owning
 * panel has suppressEvents raised, as during reset.
 */
package box.ui;

import android.widget.CompoundButton;

public final class PlayerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final String key;
    public final PlayerFragment panel;
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(!panel.suppressEvents) {
            panel.bridge.call(key, new Object[] {isChecked});
        }
    }
    
    public PlayerSwitchListener(PlayerFragment playerPanelController, String key) {
        panel = playerPanelController;
        this.key = key;
    }
    
}
