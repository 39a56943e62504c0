/*
 * Builds and shows the font popup on the font button. A click during a search only ends the
 * search, and unlike the effects and list clicks it does not require an open tab. The inflated
 * menu gets sixteen addFontItem calls, each tying a menu id to a FileHelper font constant, and
 * item clicks then go to a FontMenuListener.
 */
package app.editor;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FontMenuClick implements View.OnClickListener {

    public final MainActivity activity;

    public FontMenuClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (mainActivity.isSearching()) {
            mainActivity.stopSearch();
            return;
        }
        ActivityMainBinding activityMainBinding = mainActivity.binding;
        // binding stays unset until the activity assigns it; reading it before then throws
        // UninitializedPropertyAccessException rather than a NullPointerException.
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ImageButton imageButton = activityMainBinding.menuBar.fontButton;
        // Anchoring on fontButton places the popup beside the button that was tapped.
        PopupMenu popupMenu = new PopupMenu(mainActivity.getApplicationContext(), imageButton);
        // The items are added after inflate, into the menu that font_selection_menu has already
        // filled.
        popupMenu.inflate(R.menu.font_selection_menu);
        // Each menu id is paired with one FileHelper font constant. A new font needs a menu id,
        // a constant and a line here.
        mainActivity.addFontItem(popupMenu, R.id.courier, FileHelper.FONT_COURIER_NEW);
        mainActivity.addFontItem(popupMenu, R.id.helvetica, FileHelper.FONT_HELVETICA);
        mainActivity.addFontItem(popupMenu, R.id.georgia, FileHelper.FONT_GEORGIA);
        mainActivity.addFontItem(popupMenu, R.id.times_new_roman, FileHelper.FONT_TIMES_NEW_ROMAN);
        mainActivity.addFontItem(popupMenu, R.id.garamond, FileHelper.FONT_GARAMOND);
        mainActivity.addFontItem(popupMenu, R.id.arial, FileHelper.FONT_ARIAL);
        mainActivity.addFontItem(popupMenu, R.id.tahoma, FileHelper.FONT_TAHOMA);
        mainActivity.addFontItem(popupMenu, R.id.verdana, FileHelper.FONT_VERDANA);
        mainActivity.addFontItem(popupMenu, R.id.brush_script_mt, FileHelper.FONT_BRUSH_SCRIPT_MT);
        mainActivity.addFontItem(popupMenu, R.id.trebuchet_ms, FileHelper.FONT_TREBUCHET_MS);
        mainActivity.addFontItem(popupMenu, R.id.festive, FileHelper.FONT_FESTIVE);
        mainActivity.addFontItem(popupMenu, R.id.great_vibes, FileHelper.FONT_GREAT_VIBES);
        mainActivity.addFontItem(popupMenu, R.id.love_light, FileHelper.FONT_LOVE_LIGHT);
        mainActivity.addFontItem(popupMenu, R.id.ole, FileHelper.FONT_OLE);
        mainActivity.addFontItem(popupMenu, R.id.sacramento, FileHelper.FONT_SACRAMENTO);
        mainActivity.addFontItem(popupMenu, R.id.opensans, FileHelper.FONT_OPENSANS);
        // Unlike the items above, these six names are string literals, not FileHelper constants,
        // so a change to a constant does not reach them.
        popupMenu.setOnMenuItemClickListener(new FontMenuListener(mainActivity, "Courier New", "Times New Roman", "Brush Script MT", "Garamond", "Tahoma", "Trebuchet MS"));
        popupMenu.show();
    }
}
