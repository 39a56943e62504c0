/*
 * Checks that the main screen starts with its toolbar, tabs, pager and three bars visible, and
 * that a new tab named untitled1 shows an asterisk in its tab while the toolbar title has none.
 */
package com.welterex.texteditor

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensWithItsBarsAndANewTab() {
        val activity = startMain().get()
        val b = activity.binding
        for (view in listOf(b.toolbar, b.tabLayout, b.viewPager, b.formatBar.root, b.menuBar.root, b.actionBar.root)) {
            assertEquals(View.VISIBLE, view.visibility)
        }
        activity.newTab("hello")
        assertEquals("*untitled1", b.tabLayout.getTabAt(0)!!.text)
        assertEquals("untitled1", b.toolbar.title)
        assertEquals("hello", activity.current.editText.text.toString())
    }
}
