/*
 * Hides the soft keyboard when the watched edit field loses focus, using that field's window
 * token; gaining focus does nothing here.
 */
package box.ui;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class FocusKeyboardListener implements View.OnFocusChangeListener {
    public final EditText field;
    public final InputMethodManager imm;
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            IBinder wt = field.getWindowToken();
            imm.hideSoftInputFromWindow(wt, 0);
        }
    }

    public FocusKeyboardListener(InputMethodManager imm, EditText field) {
        this.imm = imm;
        this.field = field;
    }
}
