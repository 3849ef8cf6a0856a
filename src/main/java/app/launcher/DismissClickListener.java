/*
 * A dialog button listener that does nothing in any mode. It serves as the cancel button of the
 * update dialog, because the AlertDialog closes itself after a button click.
 */
package app.launcher;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                return;
        }
    }
}
