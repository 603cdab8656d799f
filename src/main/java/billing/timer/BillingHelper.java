/*
 * onPurchased checks each purchase against every plan in BillingCatalog.items and sets the flag of
 * each plan whose product id the purchase contains, then passes the purchase to BillingState. The
 * catalog must be filled first: while it is empty no flag is set, though BillingState still gets
 * every purchase. Failures and cancellations are only logged.
 */
package billing.timer;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import ads.BillingState;
import billing.BillingCatalog;
import billing.BillingData;
import config.AppConfig;

/**
 * Restores, at start, the plans the user owns: each owned product sets its plan flag in
 * PremiumStore and AppConfig. Nothing owned leaves every flag as it is (false in a new process).
 */
public final class BillingHelper implements BillingFlow.Callback {
    public final Context context;

    public BillingHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onPurchased(List<Purchase> purchases) {
        PremiumStore store = new PremiumStore(context);
        for (Purchase purchase : purchases) {
            for (BillingData plan : BillingCatalog.items) {
                if (purchase.getProducts().contains(plan.productId)) {
                    // A purchase that holds the products of two plans sets both flags.
                    setOwned(store, plan.getPlanKey());
                }
            }
            BillingState.getInstance(context).update(purchase);
        }
    }

    private static void setOwned(PremiumStore store, String planKey) {
        // Keys must match exactly; free or any other kind sets nothing. Flags are only ever set
        // true here.
        switch (planKey) {
            case "weekly": store.setWeekly(true); AppConfig.isWeekly = true; break;
            case "monthly": store.setMonthly(true); AppConfig.isMonthly = true; break;
            case "quarterly": store.setQuarterly(true); AppConfig.isQuarterly = true; break;
            case "halfYear": store.setHalfYear(true); AppConfig.isHalfYear = true; break;
            case "yearly": store.setYearly(true); AppConfig.isYearly = true; break;
            case "pro": store.setPro(true); AppConfig.isPro = true; break;
            default: break;
        }
    }

    @Override
    public void onFailed(List<String> productIds) {
        Log.d("InAppBillingHandler", "restore failed for " + productIds);
    }

    @Override
    public void onCancelled(String productId) {
        Log.d("InAppBillingHandler", "restore cancelled for " + productId);
    }
}
