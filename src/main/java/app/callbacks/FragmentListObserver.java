/*
 * Rebuilds the editor's tab strip, pager and per-fragment wiring from the view model's fragment
 * list whenever that list changes. The list goes into the pager adapter; the tabs are cleared and
 * re-added with one tab per fragment, each titled with a leading asterisk. The tab selected before
 * the rebuild is kept as model.currentIndex and restored on pager and tabs once its bounds are
 * checked. Each fragment's text, action-mode and reset LiveData are then observed again with its
 * current position. A toast is shown when the activity's print job has completed.
 */
package app.callbacks;

import android.print.PrintJob;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.welterex.texteditor.MainActivity;

import app.editor.EditorFragment;
import app.editor.EditorPagerAdapter;
import app.editor.FragmentActionModeObserver;
import app.editor.FragmentResetObserver;
import app.editor.NoteViewModel;
import app.editor.IndexedTabTitleObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FragmentListObserver implements Observer {
 public final Object activity;

 public FragmentListObserver(Object activity) {
  this.activity = activity;
 }

 @Override
 public void onChanged(Object loaded) {
  final MainActivity activity = (MainActivity) this.activity;

  EditorPagerAdapter adapter = activity.adapter;

  NoteViewModel model = activity.model;

  List fragments = model.fragments.getValue();

  // A null list becomes an empty list, so the adapter never holds null.
  adapter.fragmentList = (fragments == null ? new ArrayList() : fragments);

  TabLayout tabLayout = activity.binding.tabLayout;

  if(tabLayout.getTabCount() > 0) {

   Log.e(activity.TAG, "onResume: selectedtabposition " + tabLayout.getSelectedTabPosition());

   // Taken before the tabs are cleared; with no selected tab this is -1, which the later index
   // checks skip.
   activity.model.currentIndex = (tabLayout.getSelectedTabPosition());

  }

  NoteViewModel model1 = activity.model;

  if((model1.currentIndex) >= 0) {

   NoteViewModel model2 = activity.model;

   int curr = model2.currentIndex;

   EditorPagerAdapter adapter1 = activity.adapter;

   if(curr < adapter1.getFragments().size()) {

    activity.binding.viewPager.setCurrentItem(activity.model.currentIndex);

   }

  }

  EditorPagerAdapter adapter1 = activity.adapter;

  Iterable fragmentList = adapter1.getFragments();

  // rebuild the tabs from the adapter's fragments
  activity.binding.tabLayout.removeAllTabs();

  if(activity.binding.tabLayout.getTabCount() == 0) {

   TabLayout tabs = activity.binding.tabLayout;

   Iterator fragmentIterator = fragmentList.iterator();

   while(fragmentIterator.hasNext()) {

    Object element = fragmentIterator.next();

    EditorFragment fragment = (EditorFragment) element;

    // Only the first tab added is selected.
    tabs.addTab(tabs.newTab(), tabs.getTabCount() == 0);

    // The tab just added sits at count minus one, so three fragments give tabs 0, 1 and 2 titled
    // "*" plus each fragment's title.
    activity.setTabTitle(tabs.getTabCount() - 1, "*" + fragment.getTitle());

   }

  }

  // Adding the first tab selected it, so the pager is pointed again at the stored index after the
  // rebuild.
  if((activity.model.currentIndex) >= 0) {

   NoteViewModel model2 = activity.model;

   int curr = model2.currentIndex;

   EditorPagerAdapter pagerAdapter = activity.adapter;

   if(curr < pagerAdapter.getFragments().size()) {

    activity.binding.viewPager.setCurrentItem(activity.model.currentIndex);

   }

  }

  EditorPagerAdapter pagerAdapter = activity.adapter;

  // notify the adapter's observers that the data changed
  pagerAdapter.notifyDataSetChanged();

  NoteViewModel model3 = activity.model;

  Object object = model3.fragments.getValue();

  Iterable fragmentItems = (Iterable) object;

  int index = 0;

  Iterator itemIterator = fragmentItems.iterator();

  while(itemIterator.hasNext()) {

   Object item = itemIterator.next();

   // Post-increment gives zero-based positions in list order, matching the tab indices added
   // above.
   int position = index++;

   EditorFragment fragment = (EditorFragment) item;

   // the observers of an earlier pass go, or the former position would title another tab
   fragment.textChanged.removeObservers(activity);

   fragment.actionModeLive.removeObservers(activity);

   fragment.resetLive.removeObservers(activity);

   // The position is fixed into the observer, so it titles the tab at that index when this
   // fragment's text changes.
   fragment.textChanged.observe(activity, new IndexedTabTitleObserver(activity, position, fragment));

   fragment.actionModeLive.observe(activity, new FragmentActionModeObserver(activity, fragment));

   fragment.resetLive.observe(activity, new FragmentResetObserver(activity, fragment));

  }

  Log.e(activity.TAG, "onResume: called");

  TabLayout tabBar = activity.binding.tabLayout;

  NoteViewModel model4 = activity.model;

  if((model4.currentIndex) >= 0) {

   NoteViewModel model5 = activity.model;

   int selected = model5.currentIndex;

   // Bounded by the tab count, not the fragment count, as getTabAt needs an index within the
   // current tabs.
   if(selected < tabBar.getTabCount()) {

    tabBar.selectTab(tabBar.getTabAt(activity.model.currentIndex), true);

   }

  }

  PrintJob job = activity.printJob;

  // A print job that is still running or has failed gives no toast.
  if(job != null && job.isCompleted()) {

   Toast.makeText(activity.getApplicationContext(), "Pdf Created Successfully", Toast.LENGTH_SHORT).show();

  }

 }
}
