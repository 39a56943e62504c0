/*
 * Sends the loaded page to the system print service once the WebView finishes loading. The print
 * job is named after the editor's file, and the returned PrintJob is stored on the activity. Links
 * load inside the same WebView because shouldOverrideUrlLoading returns false. Printing runs only
 * on API 21 and up; on older versions only the log line runs.
 */
package app.editor;

import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PrintWebViewClient extends WebViewClient
{
    public final MainActivity activity;
    public final EditorFragment editorFragment;

    public PrintWebViewClient(@NonNull MainActivity activity, @NonNull EditorFragment editorFragment)
    {
        super();
        this.activity = activity;
        this.editorFragment = editorFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request)
    {
        return false;
    }

    @Override
    public void onPageFinished(@NonNull WebView view, @NonNull String url)
    {
        MainActivity a = this.activity; EditorFragment printedFragment = this.editorFragment;
        if(Build.VERSION.SDK_INT >= 21)
        {
            // getSystemService may return null or another type, so the result is checked before
            // the cast; without a PrintManager nothing is printed.
            final Object systemService = a.getSystemService("print");
            final PrintManager printManager;
            if(systemService instanceof PrintManager)
            {
                printManager = (PrintManager) systemService;
            }
            else
            {
                printManager = null;
            }
            if(printManager != null)
            {
                // the print job is named after the file, cut at the '.'
                String jobName = printedFragment.getFileName();
                // Finds the first dot, so "notes.v2.txt" gives job name "notes"; a name with no
                // dot is used whole, and ".txt" gives an empty name.
                final int dotIndex = kotlin.text.StringsKt.indexOf(jobName,'.',0,false);
                if(dotIndex != -1)
                {
                    jobName = jobName.substring(0,dotIndex);
                }
                final PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter(jobName);
                // Default print attributes are passed; the returned job is kept on the activity.
                a.printJob = printManager.print(jobName,printAdapter,new PrintAttributes.Builder().build());
            }
        }
        Log.e(a.TAG,Intrinsics.stringPlus("page finished loading ",url));
    }
}
