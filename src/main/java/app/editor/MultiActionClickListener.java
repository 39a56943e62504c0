/*
 * One click handler for two actions chosen by kind: turning on the activity's selection mode, or
 * cancelling a dialog.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

import com.welterex.texteditor.MainActivity;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    @Override
    public final void onClick(View view) {
        // kind 0: target is the MainActivity; any other kind: target is a Dialog
        switch (kind) {
            case 0:
                ((MainActivity) this.target).setSelectionMode(true);
                break;
            default:
                ((Dialog) this.target).cancel();
                break;
        }
    }

    /**
     * The target's type must match opcode, or the cast in onClick throws ClassCastException at
     * click time; for example, opcode 0 with a Dialog fails.
     */
    public MultiActionClickListener(Object target, int opcode) {
        super();
        this.kind = opcode;
        this.target = target;
    }
}
