package box.ui;

import android.view.View;

public final class GameModeClickListener implements View.OnClickListener {
    public final GameFragment owner;
    public final int mode;

    public GameModeClickListener(GameFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                var v = owner.rootView;
                if (v != null && owner.eventsEnabled && v.getVisibility() == View.VISIBLE)
                    if (!owner.suppressEvents) {
                        owner.bridge.call("setGameMode", new Object[]{0});
                    }
                break;
            default:
                if (!owner.suppressEvents) {
                    owner.bridge.call("setGameMode", new Object[]{2});
                }
                break;
        }
    }
}
