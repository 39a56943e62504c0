package app.editor;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welterex.texteditor.MainActivity;

import q2.q0_2;

public final class PurchaseCallback
{
    public final MainActivity activity;

    public PurchaseCallback(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onPurchaseResponse(@NonNull e2.e_2 billingResult,
                                            @NonNull String purchaseToken)
    {
        MainActivity a = this.activity;
        // response code 0 means OK
        if(billingResult.a == 0)
        {
            final NoteViewModel model = a.model;
            if(model != null)
            {
                model.inAppPurchased = true;
                a.onPurchased();
                Toast.makeText(a.getApplicationContext(),
                        "Please Restart App",Toast.LENGTH_SHORT).show();
            }
            else q0_2.h("model");
            Log.e(a.TAG,
                    " Update the appropriate tables/databases to grant user the items");
        }
        else
        {
            Log.e(a.TAG,billingResult.b);
        }
    }
}
