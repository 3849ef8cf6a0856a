/*
 * Builds the game settings panel: a row of three game-mode options, seek bars for difficulty,
 * time, rain and thunder, and switches for the locks and landform destruction, each passing its
 * choice to the bridge. Seek bars show the label for the chosen step and send the step index only
 * when a drag ends, while switches are handed to CheckedSettingListener with a key. reset puts
 * labels and switches back to their defaults with suppressEvents raised. adjustLayout sizes the
 * mode options to the row's measured width and then asks the bridge for the current game mode.
 */
package box.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.GameConstants;
import app.launcher.ActionClickListener;
import app.list.ItemList;
import app.list.ListItem;
import app.renvitec.util.JsClickHandler;
import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;

public final class GameFragment extends BasePanel {
    /**
     * Mode option list; adjustLayout reads its items, so createView must have run first.
     */
    public ItemList mod;
    /**
     * Raised only for the length of reset; the seek bar listeners skip their bridge calls while it
     * is true.
     */
    public boolean suppressEvents = false;
    
    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.box_fragment_game, container, false);
        
        LinearLayout l_r1 = v.findViewById(R.id.box_game_mode);
        mod = new ItemList(l_r1, new ListItem[] {
            new ListItem("生存", GameConstants.loadAsset(context, "xfc_icons/gm0.png"), new GameModeClickListener(this, 0)),
            new ListItem("创造", GameConstants.loadAsset(context, "xfc_icons/gm1.png"), new ActionClickListener(4, this)),
            new ListItem("冒险", GameConstants.loadAsset(context, "xfc_icons/gm2.png"), new GameModeClickListener(this, 1))
        });
        mod.build();
        
        // Each labels array is indexed by seek bar progress, so it needs one entry per step from 0
        // up to the bar's maximum.
        bindSeekBar(v, 
        
        R.id.box_gameDifficulty_seekBar, 
        R.id.box_gameDifficulty_text, 
        new String[] {"和平", "简单", "普通", "困难"}, 
        "setDifficulty"
        );
        
        bindSeekBar(v, 
        
        R.id.box_gameTime_seekBar, 
        R.id.box_gameTime_text, 
        new String[] {"清晨", "中午", "傍晚", "午夜"}, 
        "setTime"
        );
        
        bindSwitch(v, R.id.lockTimeSwitch, "lockTime");
        
        bindSeekBar(v, 
        
        R.id.box_gameIsRain_seekBar, 
        R.id.box_gameIsRain_text, 
        new String[] {"晴天", "小雨", "大雨"}, 
        "setIsRain"
        );
        
        bindSwitch(v, R.id.lockRainSwitch, "lockRain");
        
        bindSeekBar(v, 
        
        R.id.box_gameIsThunder_seekBar, 
        R.id.box_gameIsThunder_text, 
        new String[] {"晴朗", "雷电", "雷暴"}, 
        "setIsThunder"
        );
        
        bindSwitch(v, R.id.lockThunderSwitch, "lockThunder");
        
        bindSwitch(v, R.id.destroyLandformSwitch, "destroyLandform");
        
        return v;
    }

    public GameFragment(ViewGroup v, SocketBridge bridge) {
        super(v, bridge);
    }


    @Override
    public void reset() {
        // rootView is not assigned in this class, so it must hold the inflated view before reset
        // runs or the lookups fail.
        suppressEvents = true;
        // Labels go back to the default text, but the seek bar positions are left where they are.
        int[] txts = {R.id.box_gameDifficulty_text, R.id.box_gameTime_text, R.id.box_gameIsRain_text, R.id.box_gameIsThunder_text};
        for (int id : txts)
            ((TextView)rootView.findViewById(id)).setText(R.string.use_default);
        int[] sws = {R.id.lockTimeSwitch, R.id.lockRainSwitch, R.id.lockThunderSwitch, R.id.destroyLandformSwitch};
        for (int id : sws)
            ((Switch)rootView.findViewById(id)).setChecked(false);

        suppressEvents = false;
    }
    
    @Override
    public void adjustLayout() {
        // Uses widths measured by layout, so it gives zero sizes if called before the row has been
        // laid out.
        LinearLayout parttwo = container.findViewById(R.id.box_game_mode);
        
        int l_p = parttwo.getWidth();
        ListItem[] items = mod.items;
        int count = items.length;
        
        for(ListItem item : items) {
            View option = item.view;
            ViewGroup.LayoutParams p_op = option.getLayoutParams();
            // Width share of one option, computed with integer division
            double slot = l_p / count;
            // Example: a 1000 px row with three options gives slot 333, option width 316 and,
            // further down, back-fill width 133.
            p_op.width = (int) (0.95 * slot);
            
            View opt_title = option.findViewById(R.id.box_opt_title);
            ConstraintLayout.LayoutParams lp_ot = (ConstraintLayout.LayoutParams) opt_title.getLayoutParams();
            // Margins are fixed dp values converted for the screen density, the same for every
            // option.
            lp_ot.leftMargin = dpToPx(3.1f);
            
            View opt_icon = option.findViewById(R.id.box_opt_icon);
            ConstraintLayout.LayoutParams lp_oi = (ConstraintLayout.LayoutParams) opt_icon.getLayoutParams();
            lp_oi.leftMargin = dpToPx(8.5f);
            
            View opt_back = option.findViewById(R.id.box_opt_back);
            ConstraintLayout.LayoutParams lp_ob = (ConstraintLayout.LayoutParams) opt_back.getLayoutParams();
            lp_ob.leftMargin = dpToPx(3.0f);
            lp_ob.rightMargin = lp_ob.leftMargin;
            
            View opt_backf = option.findViewById(R.id.box_opt_backf);
            ViewGroup.LayoutParams lp_obf = opt_backf.getLayoutParams();
            lp_obf.width = (int) (slot * 0.40d);
            
            opt_backf.setVisibility(View.VISIBLE);
            
            // The params were changed in place; setting them back makes each view take up the new
            // sizes.
            opt_backf.setLayoutParams(lp_obf);
            opt_back.setLayoutParams(lp_ob);
            opt_icon.setLayoutParams(lp_oi);
            opt_title.setLayoutParams(lp_ot);
            option.setLayoutParams(p_op);
        }
        
        // The current game mode comes back asynchronously to a JsClickHandler built with 1 and
        // this panel.
        bridge.sendRequest("getGameMode", new Object[] {}, new JsClickHandler(1, this));
    }
    
    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 3.1 dp at density 2.0 gives 6.2 + 0.5 = 6.7, cast to 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The label and the bridge call change only when a drag ends; progress updates during the drag
     * are ignored. The bridge gets the progress index, not the label text.
     */
    public void bindSeekBar(View v, int seekId, final int textId, final String[] labels, final String method) {
        SeekBar seekBar = v.findViewById(seekId);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TextView textView = v.findViewById(textId);
            int pos = seekBar.getProgress();
            String selStr = labels[pos];
            textView.setText(selStr);
            // The label still updates while events are suppressed; only the bridge call is
            // skipped.
            if (!suppressEvents) {
                bridge.call(method, new Object[] {seekBar.getProgress()});
            }
        }
        });
    }

    /**
     * Each switch gets its own CheckedSettingListener holding this panel and the given bridge key.
     */
    public void bindSwitch(View v, int switchId, String key) {
        Switch sw = v.findViewById(switchId);
        sw.setOnCheckedChangeListener(new CheckedSettingListener(this, key));
    }
}
