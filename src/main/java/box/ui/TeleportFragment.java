/*
 * Builds the teleport panel: it requests the saved points at creation and lets
 * TeleportListCallback fill the list, and offers a name field and an add button. NameWatcher holds
 * the name to ten characters and treats a newline as the end of input, while FocusKeyboardListener
 * hides the keyboard once the field loses focus. The points list is shared state that
 * TeleportListCallback replaces on each reload.
 */
package box.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.ui.ModeClickListener;
import com.zero.qumcbox.R;
import com.zero.qumcbox.mineCraft.SocketBridge;

import java.util.ArrayList;

public final class TeleportFragment extends BasePanel {
    public final ArrayList<TeleportPoint> points = new ArrayList<>();
    
    @Override
    public View createView() {
        View tv = LayoutInflater.from(context).inflate(R.layout.box_fragment_teleport, container, false);
        
    
        // The reply is handled asynchronously and fills the list inside tv, the view returned
        // below.
        bridge.sendRequest("getTeleportPoint", new Object[0], new TeleportListCallback(this, tv));
        
        InputMethodManager imm = ContextCompat.getSystemService(context, InputMethodManager.class);
        
        EditText teleportNameEditText = (EditText)tv.findViewById(R.id.box_teleportName_editText);
        teleportNameEditText.addTextChangedListener(new NameWatcher(teleportNameEditText));
        teleportNameEditText.setOnFocusChangeListener(new FocusKeyboardListener(imm, teleportNameEditText));
    
        Button add = (Button) tv.findViewById(R.id.box_teleportAdd_button);
        add.setOnClickListener(new ModeClickListener(this, teleportNameEditText, tv, 1));
    
        return tv;
    }
    public TeleportFragment(ViewGroup v, SocketBridge bridge) {
        super(v, bridge);
    }
    
    public final static class TeleportPoint {
        public final String name;
        public final double x;
        public final double y;
        public final double z;
        public final int dimension;
        /**
         * Position of the point in the array the bridge returned, starting at 0.
         */
        public final int index;
        
        public TeleportPoint(String name, double x, double y, double z, int dimension, int index) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
            this.index = index;
        }
    }
    
    public final static class NameWatcher implements TextWatcher {
        public final EditText editText;
        /**
         * Text before the current edit, captured in beforeTextChanged and used to undo edits that
         * make the name too long.
         */
        public String lastText;
        
        public NameWatcher(EditText et) {
            editText = et;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            
            // A newline ends the input; names are limited to 10 characters
            if (text.contains("\n")) {
                // Losing focus also triggers FocusKeyboardListener, which hides the keyboard.
                editText.clearFocus();
                // setText runs this watcher again with the newlines stripped; a name still too long
                // gives way to the text from before the edit.
                String stripped = text.replaceAll("\n" , "");
                editText.setText(stripped.length() > 10 ? lastText : stripped);
            } else if (text.length() > 10) {
                String previous = lastText;
                editText.setText(previous);
                editText.setSelection(previous.length());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
