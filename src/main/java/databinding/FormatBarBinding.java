/*
 * Resolves the five format-bar buttons once, searching only under the container view it is given.
 * ActivityMainBinding passes the view found by R.id.formatBar. Unlike the nested bindings, its
 * constructor is public.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import com.welterex.texteditor.R;

/** View binding of the format bar in activity_main. */
public final class FormatBarBinding {
    public final View root;
    public final Button boldButton;
    public final Button italicButton;
    public final Button underlineButton;
    public final Button strikeButton;
    public final Button selectionOffButton;

    public FormatBarBinding(View root) {
        this.root = root;
        boldButton = root.findViewById(R.id.boldButton);
        italicButton = root.findViewById(R.id.italicButton);
        underlineButton = root.findViewById(R.id.underlineButton);
        strikeButton = root.findViewById(R.id.strikeButton);
        selectionOffButton = root.findViewById(R.id.selectionOffButton);
    }
}
