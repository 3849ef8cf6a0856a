package box.ui;

import android.widget.CompoundButton;

public final class CheckedSettingListener implements CompoundButton.OnCheckedChangeListener {
    public final String key;
    public final GameFragment owner;

    public CheckedSettingListener(GameFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final var owner = this.owner;
        if (!owner.suppressEvents) {
            owner.bridge.call(key, new Object[]{checked});
        }
    }
}
