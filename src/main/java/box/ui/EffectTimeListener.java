package box.ui;

import android.widget.SeekBar;
import android.widget.TextView;

public final class EffectTimeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView timeText;
    public final EffectFragment.EffectType effect;

    public EffectTimeListener(TextView timeText, EffectFragment.EffectType effect) {
        this.timeText = timeText;
        this.effect = effect;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.timeText.setText(progress == 0 ? "无" : (progress * 100) + "");
        effect.time = progress * 100;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
