package app.editor;

import android.content.DialogInterface;

import com.welterex.texteditor.MainActivity;

import q2.q0_2;

/**
 * Confirm button listener. It resets the editor first and dismisses the dialog after.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    
    public ActionDialogListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface d, int w) {
        MainActivity this_ = activity;
        q0_2.d(this_, "this$0");
        this_.resetEditor();
        d.dismiss();
    }
    
}
