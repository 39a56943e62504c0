/*
 * Handles the result of consuming a purchase. On success it marks the in-app purchase in the
 * activity's NoteViewModel, refreshes the paid state and asks the user to restart. On any other
 * code it logs the billing debug message. The model must be set on the activity, or
 * UninitializedPropertyAccessException is thrown before the success log.
 */
package app.editor;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCallback implements ConsumeResponseListener
{
    public final MainActivity activity;

    public PurchaseCallback(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onConsumeResponse(@NonNull BillingResult billingResult,
                                            @NonNull String purchaseToken)
    {
        MainActivity a = this.activity;
        // response code 0 means OK
        if(billingResult.getResponseCode() == 0)
        {
            final NoteViewModel model = a.model;
            if(model != null)
            {
                // Set first, so refreshPaidState runs after the model already records the
                // purchase.
                model.inAppPurchased = true;
                a.refreshPaidState();
                Toast.makeText(a.getApplicationContext(),
                        "Please Restart App",Toast.LENGTH_SHORT).show();
            }
            else Intrinsics.throwUninitializedPropertyAccessException("model");
            Log.e(a.TAG,
                    " Update the appropriate tables/databases to grant user the items");
        }
        else
        {
            // Failure leaves the model flag untouched; only the debug message is logged.
            Log.e(a.TAG,billingResult.getDebugMessage());
        }
    }
}
