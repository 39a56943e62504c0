/*
 * Saves the fragment given at construction when the dialog's button is pressed: saveFile writes
 * its current text and, with close true, removes its tab, and the dialog is dismissed afterwards.
 */
package app.editor;

import android.content.DialogInterface;

import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button that saves the captured fragment's current content and dismisses the dialog only
 * after saveFile returns.
 */
public final class SaveChangesClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditorFragment fragment;

    public SaveChangesClickListener(MainActivity activity, EditorFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface d, int id) {
        MainActivity activity = this.activity;
        EditorFragment fragment = this.fragment;
        // Both fields are checked first, so a null activity or fragment throws before anything is
        // written.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(fragment, "$currentFragment");
        activity.saveFile(fragment, fragment.getSpanned(), true);
        d.dismiss();
    }
}
