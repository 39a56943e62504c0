/*
 * Receives a URI picked in another activity and binds it to the currently selected editor tab. On
 * an OK result with a URI and at least one open tab, the fragment at the selected tab position
 * gets the URI's content through the activity. The fragment then takes the URI's file name as its
 * title, its data file records the URI, and the tab label is set to the same name. The fragment
 * list and the tab layout are both indexed by the selected tab position, so they must stay in the
 * same order.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class OpenUriResultCallback implements ActivityResultCallback {
    public final MainActivity activity;
    
    public OpenUriResultCallback(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onActivityResult(Object o) {
        MainActivity this_ = activity;
        ActivityResult result = (ActivityResult) o;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            Uri data = intent == null ? null : intent.getData();
            // With no URI or no open tab, the result is ignored.
            if (data != null && this_.hasOpenTab()) {
                EditorPagerAdapter adapter = this_.adapter;
                // An unset adapter, binding or helper throws an uninitialized-property exception
                // here and in the branches below, rather than skipping the update.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List<Fragment> fragments = adapter.getFragments();
                
                ActivityMainBinding binding = this_.binding;
                if (binding != null) {
                    // The cast requires every page in the adapter to be an EditorFragment.
                    EditorFragment fragment = (EditorFragment) fragments.get(binding.tabLayout.getSelectedTabPosition());
                    
                    this_.applyUri(fragment, data);
                    
                    FileHelper helper = this_.helper;
                    if (helper != null) {
                        final String title = helper.getFileName(data);
                        
                        FileHelper helper2 = this_.helper;
                        if (helper2 != null) {
                            fragment.setTitle(helper2.getFileName(data));
                            
                            // A fragment without a data file keeps its new title but records no
                            // URI.
                            DataFile dataFile = fragment.dataFile;
                            if (dataFile != null) {
                                dataFile.uri = data;
                            }
                            
                            ActivityMainBinding activityBinding = this_.binding;
                            if (activityBinding != null) {
                                // The tab index is read again from the binding, and the label gets
                                // the same file name as the fragment title.
                                this_.setTabTitle(activityBinding.tabLayout.getSelectedTabPosition(), title);
                            }
                            else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("helper");
                            throw null;
                        }
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("helper");
                        throw null;
                    }
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                
            }
        }
    }
    
}
