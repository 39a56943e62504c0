package app.editor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.welterex.texteditor.MainActivity;

import java.util.List;

import q2.q0_2;

public final class SkuDetailsCallback
{
    public final MainActivity activity;

    public SkuDetailsCallback(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onSkuDetailsResponse(@NonNull final e2.e_2 billingResult,
                                           @Nullable final List<SkuDetails> skuDetailsList)
    {
        final MainActivity activity = this.activity;
        // response code 0 means OK
        if(billingResult.a == 0 &&
           (skuDetailsList != null && !skuDetailsList.isEmpty()))
        {
            for(final SkuDetails skuDetails : skuDetailsList)
            {
                Log.e(activity.TAG,q0_2.g("skuDetailsList : ",skuDetailsList));
                if(skuDetails == null) continue;
                activity.skuDetails = skuDetails;
            }
        }
    }
}
