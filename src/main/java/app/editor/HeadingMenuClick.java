/*
 * Shows the heading popup on the heading button. Its five items, h1 to h5, take their scales from
 * the first five entries of FileHelper.HEADING_SCALES, in order. Unlike the font and effects
 * clicks, it neither stops a running search nor checks for an open tab. Item clicks go to a
 * HeadingMenuListener.
 */
package app.editor;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HeadingMenuClick implements View.OnClickListener {

    public final MainActivity activity;

    public HeadingMenuClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        ActivityMainBinding activityMainBinding = mainActivity.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ImageButton imageButton = activityMainBinding.menuBar.headingButton;
        PopupMenu popupMenu = new PopupMenu(mainActivity.getApplicationContext(), imageButton);
        popupMenu.inflate(R.menu.heading_menu);
        int i2 = R.id.h1;
        // HEADING_SCALES needs at least five entries; a shorter list makes one of these get calls
        // throw, and a null entry fails the check on the next line.
        Float f = FileHelper.HEADING_SCALES.get(0);
        Intrinsics.checkNotNullExpressionValue(f, "Utils.heading[0]");
        // The label is a fixed English string passed directly, not looked up from string
        // resources.
        mainActivity.addHeadingItem(popupMenu, i2, f.floatValue(), "Heading 1");
        int i3 = R.id.h2;
        Float f2 = FileHelper.HEADING_SCALES.get(1);
        Intrinsics.checkNotNullExpressionValue(f2, "Utils.heading[1]");
        mainActivity.addHeadingItem(popupMenu, i3, f2.floatValue(), "Heading 2");
        int i4 = R.id.h3;
        Float f3 = FileHelper.HEADING_SCALES.get(2);
        Intrinsics.checkNotNullExpressionValue(f3, "Utils.heading[2]");
        mainActivity.addHeadingItem(popupMenu, i4, f3.floatValue(), "Heading 3");
        int i5 = R.id.h4;
        Float f4 = FileHelper.HEADING_SCALES.get(3);
        Intrinsics.checkNotNullExpressionValue(f4, "Utils.heading[3]");
        mainActivity.addHeadingItem(popupMenu, i5, f4.floatValue(), "Heading 4");
        int i6 = R.id.h5;
        Float f5 = FileHelper.HEADING_SCALES.get(4);
        Intrinsics.checkNotNullExpressionValue(f5, "Utils.heading[4]");
        mainActivity.addHeadingItem(popupMenu, i6, f5.floatValue(), "Heading 5");
        // The listener receives only the activity, not a fragment.
        popupMenu.setOnMenuItemClickListener(new HeadingMenuListener(mainActivity));
        popupMenu.show();
    }
}
