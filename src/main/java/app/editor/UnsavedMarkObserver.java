/*
 * Keeps a tab title in step with a note's unsaved flag: true shows the file name with a leading
 * asterisk, false shows the plain name.
 */
package app.editor;

import androidx.lifecycle.Observer;

import com.welterex.texteditor.MainActivity;

public final class UnsavedMarkObserver implements Observer {

    public final MainActivity activity;
    public final String fileName;

    @Override
    public final void onChanged(Object obj) {
        String name;
        int position;
        Boolean unsaved = (Boolean) obj;
        if (unsaved) {
            // For example, fileName notes.txt gives *notes.txt while unsaved.
            name = "*" + fileName;
            position = activity.binding.tabLayout.getSelectedTabPosition();
        } else {
            name = fileName;
            position = activity.binding.tabLayout.getSelectedTabPosition();
        }
        // Both branches use the selected tab's position, so the title goes on whichever tab is
        // selected when the flag changes.
        activity.setTabTitle(position, name);
    }

    public UnsavedMarkObserver(MainActivity activity, String fileName) {
        super();
        this.activity = activity;
        this.fileName = fileName;
    }
}
