package box.ui;

import android.annotation.SuppressLint;
import android.widget.SeekBar;
import android.widget.TextView;

public final class EnchantLevelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView levelText;
    public final EnchantFragment.Enchantment enchant;

    public EnchantLevelListener(TextView levelText, EnchantFragment.Enchantment enchant) {
        this.levelText = levelText;
        this.enchant = enchant;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.levelText.setText("" + progress);
        enchant.level = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
