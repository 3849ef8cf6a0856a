/*
 * Builds the player panel: an experience seek bar handled by ExpSeekListener and four switches
 * (fly, invincible, auto-aim, auto-attack) whose changes go to the bridge through
 * PlayerSwitchListener under their keys. reset clears the experience label and unchecks the
 * switches while suppressEvents is raised, so those changes are not sent.
 */
package box.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;

public final class PlayerFragment extends BasePanel {
    /**
     * Read by PlayerSwitchListener; true only during reset.
     */
    public boolean suppressEvents = false;

    public PlayerFragment(ViewGroup v, SocketBridge bridge) {
        super(v, bridge);
    }

    @Override
    public View createView() {
        View pv = LayoutInflater.from(context).inflate(R.layout.box_fragment_player, container, false);
        
        SeekBar expSeek = pv.findViewById(R.id.box_player_exp_seekBar);
        
        // The listener gets the inflated view so it can find the experience label.
        expSeek.setOnSeekBarChangeListener(new ExpSeekListener(this, pv));
        
        bindSwitch(pv, R.id.box_player_fly_switch, "player_fly");
        
        bindSwitch(pv, R.id.box_player_invincible_switch, "player_invincible");
        
        bindSwitch(pv, R.id.box_player_automaticAim_switch, "player_automaticAim");
        
        bindSwitch(pv, R.id.box_player_automaticAttack_switch, "player_automaticAttack");
        
        return pv;
    }
    
    @Override
    public void reset() {
        // rootView must already be assigned; the seek bar position itself is not reset.
        suppressEvents = true;
        
        ((TextView)rootView.findViewById(R.id.box_player_exp_text)).setText(R.string.use_default);
        int[] switches = {
            R.id.box_player_fly_switch,
            R.id.box_player_invincible_switch,
            R.id.box_player_automaticAim_switch,
            R.id.box_player_automaticAttack_switch
        };
        
        // setChecked fires each switch's listener, which the raised flag keeps from calling the
        // bridge.
        for (int id : switches) {
            ((Switch)rootView.findViewById(id)).setChecked(false);
        }
        
        suppressEvents = false;
        
    }
    
    public void bindSwitch(View v, int switchId, String key) {
        Switch sw = v.findViewById(switchId);
        sw.setOnCheckedChangeListener(new PlayerSwitchListener(this, key));
    }
}
