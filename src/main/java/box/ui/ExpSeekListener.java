/*
 * Converts the experience seek bar's level into an experience value, shows it in the label while
 * the bar moves, and sends it over the bridge under "player_exp" once the drag ends.
 */
package box.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zero.qumcbox.R;

public final class ExpSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerFragment panel;
    public final View root;
    public int exp;
    public final int expTextId = R.id.box_player_exp_text;
    public final String expKey = "player_exp";
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        
        // Example: level 3 gives 3*2*5/2 = 15; lv*(lv-1) is always even, so the halving is exact.
        int lv = seekBar.getProgress();
        // Level 100 uses a fixed experience value
        if(lv != 100)
        exp = lv *(lv-1) * 5/2;
        else exp = 24791;
        TextView explabel = root.findViewById(expTextId);
        explabel.setText(String.valueOf(exp));
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the value last computed in onProgressChanged, or 0 if the bar has not moved since
        // this listener was created.
        panel.bridge.call(expKey, new Object[] {exp});
    }
    
    
    public ExpSeekListener(PlayerFragment panel, View root) {
        this.panel = panel;
        this.root = root;
    }
}
