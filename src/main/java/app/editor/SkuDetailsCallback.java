/*
 * Receives product details from the billing client and stores one of them on the activity. Only a
 * successful response with a non-empty list changes anything; otherwise the activity's current
 * skuDetails is left as it is.
 */
package app.editor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welterex.texteditor.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SkuDetailsCallback implements SkuDetailsResponseListener
{
    public final MainActivity activity;

    public SkuDetailsCallback(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onSkuDetailsResponse(@NonNull final BillingResult billingResult,
                                           @Nullable final List<SkuDetails> skuDetailsList)
    {
        final MainActivity activity = this.activity;
        // response code 0 means OK
        if(billingResult.getResponseCode() == 0 &&
           (skuDetailsList != null && !skuDetailsList.isEmpty()))
        {
            // Each pass overwrites the field, so the last non-null entry is the one kept; the
            // whole list is logged once per entry.
            for(final SkuDetails skuDetails : skuDetailsList)
            {
                Log.e(activity.TAG,Intrinsics.stringPlus("skuDetailsList : ",skuDetailsList));
                if(skuDetails == null) continue;
                activity.skuDetails = skuDetails;
            }
        }
    }
}
