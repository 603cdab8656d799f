package ads;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import config.AppConfig;

/**
 * The last purchase the billing client reported (bought or restored), and whether a subscription
 * plan is owned.
 */
public final class BillingState {
    private static BillingState instance;

    public Purchase purchase;
    public boolean subscribed;

    public static synchronized BillingState getInstance(Context context) {
        if (instance == null) {
            instance = new BillingState();
        }
        return instance;
    }

    /** Records a purchase once the plan flags in AppConfig are set from it. */
    public void update(Purchase purchase) {
        this.purchase = purchase;
        this.subscribed = AppConfig.isSubscribed();
    }
}
