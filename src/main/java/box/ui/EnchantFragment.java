package box.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.launcher.OptionClickListener;
import app.renvitec.util.ClickAction;

import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;

import java.util.regex.Pattern;

public final class EnchantFragment extends BasePanel {
    public static final ItemType[] items;

    static {
        items = new ItemType[]{
                new ItemType("minecraft:wooden_sword", "wood_sword"),
                new ItemType("minecraft:stone_sword"),
                new ItemType("minecraft:golden_sword", "gold_sword"),
                new ItemType("minecraft:iron_sword"),
                new ItemType("minecraft:diamond_sword"),
                new ItemType("minecraft:netherite_sword"),

                new ItemType("minecraft:wooden_axe", "wood_axe"),
                new ItemType("minecraft:stone_axe"),
                new ItemType("minecraft:golden_axe", "gold_axe"),
                new ItemType("minecraft:iron_axe"),
                new ItemType("minecraft:diamond_axe"),
                new ItemType("minecraft:netherite_axe"),

                new ItemType("minecraft:wooden_pickaxe", "wood_pickaxe"),
                new ItemType("minecraft:stone_pickaxe"),
                new ItemType("minecraft:golden_pickaxe", "gold_pickaxe"),
                new ItemType("minecraft:iron_pickaxe"),
                new ItemType("minecraft:diamond_pickaxe"),
                new ItemType("minecraft:netherite_pickaxe"),

                new ItemType("minecraft:wooden_shovel", "wood_shovel"),
                new ItemType("minecraft:stone_shovel"),
                new ItemType("minecraft:golden_shovel", "gold_shovel"),
                new ItemType("minecraft:iron_shovel"),
                new ItemType("minecraft:diamond_shovel"),
                new ItemType("minecraft:netherite_shovel"),

                new ItemType("minecraft:wooden_hoe", "wood_hoe"),
                new ItemType("minecraft:stone_hoe"),
                new ItemType("minecraft:golden_hoe", "gold_hoe"),
                new ItemType("minecraft:iron_hoe"),
                new ItemType("minecraft:diamond_hoe"),
                new ItemType("minecraft:netherite_hoe"),

                new ItemType("minecraft:bow"),
                new ItemType("minecraft:crossbow"),
                new ItemType("minecraft:trident"),
                new ItemType("minecraft:fishing_rod"),
                new ItemType("minecraft:book"),

                new ItemType("minecraft:chainmail_helmet"),
                new ItemType("minecraft:chainmail_chestplate"),
                new ItemType("minecraft:chainmail_leggings"),
                new ItemType("minecraft:chainmail_boots"),

                new ItemType("minecraft:golden_helmet", "gold_helmet"),
                new ItemType("minecraft:golden_chestplate", "gold_chestplate"),
                new ItemType("minecraft:golden_leggings", "gold_leggings"),
                new ItemType("minecraft:golden_boots", "gold_boots"),

                new ItemType("minecraft:iron_helmet"),
                new ItemType("minecraft:iron_chestplate"),
                new ItemType("minecraft:iron_leggings"),
                new ItemType("minecraft:iron_boots"),

                new ItemType("minecraft:diamond_helmet"),
                new ItemType("minecraft:diamond_chestplate"),
                new ItemType("minecraft:diamond_leggings"),
                new ItemType("minecraft:diamond_boots"),

                new ItemType("minecraft:netherite_helmet"),
                new ItemType("minecraft:netherite_chestplate"),
                new ItemType("minecraft:netherite_leggings"),
                new ItemType("minecraft:netherite_boots"),

                new ItemType("minecraft:turtle_helmet")
        };

    }

    public static final Enchantment[] enchantments;

    static {
        enchantments = new Enchantment[]{
                new Enchantment(0, "保护"),
                new Enchantment(1, "火焰保护"),
                new Enchantment(2, "摔落保护"),
                new Enchantment(3, "爆炸保护"),
                new Enchantment(4, "弹射保护"),

                new Enchantment(5, "荆棘"),
                new Enchantment(6, "水下呼吸"),
                new Enchantment(7, "深海探索"),
                new Enchantment(8, "水下速掘"),

                new Enchantment(9, "锋利"),
                new Enchantment(10, "亡灵杀手"),
                new Enchantment(11, "节肢杀手"),
                new Enchantment(12, "击退"),
                new Enchantment(13, "火焰附加"),
                new Enchantment(14, "掠夺"),

                new Enchantment(15, "效率"),
                new Enchantment(16, "精准采集"),
                new Enchantment(17, "耐久"),
                new Enchantment(18, "时运"),

                new Enchantment(19, "力量"),
                new Enchantment(20, "冲击"),
                new Enchantment(21, "火矢"),
                new Enchantment(22, "无限"),

                new Enchantment(23, "海之眷顾"),
                new Enchantment(24, "饵钓"),
                new Enchantment(25, "冰霜行者"),
                new Enchantment(26, "经验修补"),
                new Enchantment(27, "绑定诅咒"),
                new Enchantment(28, "消失诅咒"),

                new Enchantment(29, "穿刺"),
                new Enchantment(30, "激流"),
                new Enchantment(31, "忠诚"),
                new Enchantment(32, "引雷"),
                new Enchantment(33, "多重射击"),
                new Enchantment(34, "穿透"),
                new Enchantment(35, "快速装填")
        };
    }

    public ItemType selectedItem;

    public EnchantFragment(ViewGroup parent, SocketBridge bridge) {
        super(parent, bridge);
    }

    @Override
    public final View createView() {
        var view = LayoutInflater.from(context)
                .inflate(R.layout.box_fragment_enc, this.container, false);

        var itemGrid = (GridLayout) view.findViewById(R.id.box_enc_itemGrid);
        itemGrid.removeAllViews();
        itemGrid.setColumnCount(7);
        var useBtn = (ImageButton) view.findViewById(R.id.box_enc_useItem);
        var name = (TextView) view.findViewById(R.id.box_enc_itemName);
        var list = (LinearLayout) view.findViewById(R.id.box_enc_list);
        itemGrid.addOnLayoutChangeListener(new ItemLayoutListener(this, itemGrid, useBtn, name, list));
        useBtn.setOnClickListener(new ClickAction(3, itemGrid, list));
        var giveBtn = (Button) view.findViewById(R.id.box_enc_give);
        giveBtn.setOnClickListener(new OptionClickListener(3, this));
        var encList = (LinearLayout) view.findViewById(R.id.box_enc_list);
        encList.removeAllViews();
        for (var ench : enchantments) {
            var enchant = LayoutInflater.from(context)
                    .inflate(R.layout.box_enc_enc, encList, false);
            var enchName = (TextView) enchant.findViewById(R.id.box_enc_enc_name);
            var enchLev = (TextView) enchant.findViewById(R.id.box_enc_enc_lev);
            var sb = (SeekBar) enchant.findViewById(R.id.box_enc_enc_seekBar);
            sb.setOnSeekBarChangeListener(new EnchantLevelListener(enchLev, ench));
            sb.setProgress(ench.level);
            enchName.setText(ench.name);
            encList.addView(enchant);
        }

        return view;
    }

    public static final class ItemType {
        public final String id, name;
        public final String texture;
        public Bitmap icon = null;

        public ItemType(String id, String texture) {
            this.id = id;
            this.name = id.split(Pattern.quote(":"), 2)[1];
            this.texture = texture;
        }

        public ItemType(String id) {
            this(id, id.split(Pattern.quote(":"), 2)[1]);
        }
    }

    public static final class Enchantment {
        public final String id, name;
        public int level = 0;

        public Enchantment(Integer id, String desc) {
            this.name = desc;
            this.id = id.toString();
        }
    }

}
