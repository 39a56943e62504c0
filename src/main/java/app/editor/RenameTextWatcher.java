package app.editor;

import androidx.appcompat.app.AlertDialog;

/** The rename dialog's watcher: OK only for a non-empty name. */
public final class RenameTextWatcher extends UrlTextWatcher {
    public RenameTextWatcher(AlertDialog dialog) {
        super(dialog);
    }
}
