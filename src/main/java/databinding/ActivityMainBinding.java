/*
 * Holds the main screen's views after one inflation of activity_main, each looked up once by id
 * and kept in a final field. inflate builds the root layout and passes it to the private
 * constructor. The constructor resolves the top-level views and wraps three bar containers in
 * their own bindings: FormatBarBinding, MenuBarBinding and ActionBarBinding. Each of these looks
 * up its buttons only under its own container, not across the whole screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welterex.texteditor.R;

/** View binding of activity_main: the main screen's views by id. */
public final class ActivityMainBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final FormatBarBinding formatBar;
    public final MenuBarBinding menuBar;
    public final ActionBarBinding actionBar;

    /**
     * Every lookup runs once, here. findViewById gives null for an id the layout lacks, and that
     * null is stored as is. A bar container found as null would make its binding's constructor
     * fail on its first findViewById call.
     */
    private ActivityMainBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        formatBar = new FormatBarBinding(root.findViewById(R.id.formatBar));
        menuBar = new MenuBarBinding(root.findViewById(R.id.menuBar));
        actionBar = new ActionBarBinding(root.findViewById(R.id.actionBar));
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root
        // unattached, and the cast requires that root to be a LinearLayout.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }

    /** The menu bar: effects, font, heading, lists, link, text size and new line. */
    public static final class MenuBarBinding {
        public final View root;
        public final ImageButton effectsButton;
        public final ImageButton fontButton;
        public final ImageButton headingButton;
        public final Button bulletButton;
        public final Button numberButton;
        public final Button linkButton;
        public final Button textSizeButton;
        public final Button newLineButton;

        /**
         * Package-private, so only this package builds it. root is the view found by R.id.menuBar,
         * and every button is searched for beneath it.
         */
        MenuBarBinding(View root) {
            this.root = root;
            effectsButton = root.findViewById(R.id.effectsButton);
            fontButton = root.findViewById(R.id.fontButton);
            headingButton = root.findViewById(R.id.headingButton);
            bulletButton = root.findViewById(R.id.bulletButton);
            numberButton = root.findViewById(R.id.numberButton);
            linkButton = root.findViewById(R.id.linkButton);
            textSizeButton = root.findViewById(R.id.textSizeButton);
            newLineButton = root.findViewById(R.id.newLineButton);
        }
    }

    /** The action bar: favourite, tab action, new file, open, notes, selection mode and more. */
    public static final class ActionBarBinding {
        public final View root;
        public final ImageButton favoriteButton;
        public final Button tabActionButton;
        public final Button newFileButton;
        public final Button openButton;
        public final Button notesButton;
        public final Button selectionButton;
        public final Button moreButton;

        /**
         * Same scheme as MenuBarBinding: ids are searched for only under the view found by
         * R.id.actionBar.
         */
        ActionBarBinding(View root) {
            this.root = root;
            favoriteButton = root.findViewById(R.id.favoriteButton);
            tabActionButton = root.findViewById(R.id.tabActionButton);
            newFileButton = root.findViewById(R.id.newFileButton);
            openButton = root.findViewById(R.id.openButton);
            notesButton = root.findViewById(R.id.notesButton);
            selectionButton = root.findViewById(R.id.selectionButton);
            moreButton = root.findViewById(R.id.moreButton);
        }
    }
}
