package box.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.launcher.ActionClickListener;
import app.launcher.OptionClickListener;

import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;

import java.io.IOException;
import java.io.InputStream;

public final class EffectFragment extends BasePanel {
    public static final EffectType[] effects;

    static {
        effects = new EffectType[]{
                new EffectType("speed", "速度", "speed_effect"),
                new EffectType("slowness", "缓慢", "slowness_effect"),
                new EffectType("haste", "急迫", "haste_effect"),
                new EffectType("mining_fatigue", "疲劳", "mining_fatigue_effect"),
                new EffectType("strength", "力量", "strength_effect"),
                new EffectType("instant_health", "瞬疗", "regeneration_effect"),
                new EffectType("instant_damage", "瞬伤", "wither_effect"),
                new EffectType("jump_boost", "跳跃", "jump_boost_effect"),

                new EffectType("nausea", "反胃", "nausea_effect"),
                new EffectType("regeneration", "再生", "regeneration_effect"),
                new EffectType("resistance", "抗性", "resistance_effect"),
                new EffectType("fire_resistance", "火抗", "fire_resistance_effect"),
                new EffectType("water_breathing", "水肺", "water_breathing_effect"),
                new EffectType("invisibility", "隐身", "invisibility_effect"),
                new EffectType("blindness", "失明", "blindness_effect"),
                new EffectType("night_vision", "夜视", "night_vision_effect"),

                new EffectType("hunger", "饥饿", "hunger_effect"),
                new EffectType("weakness", "虚弱", "weakness_effect"),
                new EffectType("poison", "中毒", "poison_effect"),
                new EffectType("wither", "凋零", "wither_effect"),
                new EffectType("health_boost", "生命", "health_boost_effect"),
                new EffectType("absorption", "吸收", "absorption_effect"),
                new EffectType("saturation", "饱和", "saturation_effect"),
                new EffectType("levitation", "飘浮", "levitation_effect"),

                new EffectType("fatal_poison", "烈毒", "poison_effect"),
                new EffectType("conduit_power", "潮涌", "conduit_power_effect"),
                new EffectType("slow_falling", "缓降", "slow_falling_effect"),
                new EffectType("bad_omen", "灾厄", "bad_omen_effect"),
                new EffectType("village_hero", "英雄", "village_hero_effect"),
        };
    }


    public EffectFragment(ViewGroup parent, SocketBridge bridge) {
        super(parent, bridge);
    }

    @Override
    public final View createView() {
        var panelView = LayoutInflater.from(context)
                .inflate(R.layout.box_fragment_effect, this.container, false);
        var effectList = (LinearLayout) panelView.findViewById(R.id.box_effect_list);
        for (var eff : effects) {
            //每个效果
            var effect = LayoutInflater.from(context)
                    .inflate(R.layout.box_effect_effect, effectList, false);
            var name = (TextView) effect.findViewById(R.id.box_effectName_text);
            name.setText(eff.name + "");
            var level = (TextView) effect.findViewById(R.id.box_effectLevel_text);
            var time = (TextView) effect.findViewById(R.id.box_effectTime_text);
            var img = (ImageView) effect.findViewById(R.id.effect_imageButton);
            var bmp = eff.icon;
            if (bmp == null) {
                AssetManager assets = context.getAssets();
                InputStream is = null;
                try {
                    is = assets.open("effects/" + eff.iconName + ".png");
                    Bitmap b = BitmapFactory.decodeStream(is);
                    bmp = Bitmap.createScaledBitmap(b, 128, 128, false);
                    // A 128-pixel icon comes back as the same bitmap, which is kept.
                    if (bmp != b) b.recycle();
                } catch (IOException e) {
                    System.out.println("" + e);
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                eff.icon = bmp;
            }
            img.setImageBitmap(bmp);
            var sb = (SeekBar) effect.findViewById(R.id.box_effectLevel_seekBar);
            sb.setOnSeekBarChangeListener(new EffectLevelListener(level, eff));
            sb.setProgress(eff.level);
            var tb = (SeekBar) effect.findViewById(R.id.box_effectTime_seekBar);
            tb.setOnSeekBarChangeListener(new EffectTimeListener(time, eff));
            tb.setProgress(eff.time / 100);
            effectList.addView(effect);
        }
        var addEffects = (Button) panelView.findViewById(R.id.game_effectAdd_button);
        addEffects.setOnClickListener(new ActionClickListener(3, this));
        var clearEffects = (Button) panelView.findViewById(R.id.game_effectClear_button);
        clearEffects.setOnClickListener(new OptionClickListener(2, this));
        return panelView;
    }

    public static final class EffectType {
        public final String name, key, iconName;
        public Bitmap icon = null;
        public int time = 0, level = 0;

        public EffectType(String key, String name, String iconName) {
            this.name = name;
            this.key = key;
            this.iconName = iconName;
        }
    }
}
