package box.ui;

import android.widget.SeekBar;
import android.widget.TextView;

public final class EffectLevelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView levelText;
    public final EffectFragment.EffectType effect;

    public EffectLevelListener(TextView levelText, EffectFragment.EffectType effect) {
        this.levelText = levelText;
        this.effect = effect;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.levelText.setText(progress == 0 ? "无" : progress + "");
        effect.level = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
