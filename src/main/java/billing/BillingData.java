package billing;

/**
 * One plan of the premium page, as the master config lists it: the store product, its plan kind
 * (weekly, monthly, quarterly, halfYear, yearly, pro or free) and the texts and prices shown.
 */
public final class BillingData {
    public String productId = "";
    /** The plan kind; also read as planKey. */
    public String billing_type = "";
    public String title = "";
    public String buttonText = "";
    public String trialText = "";
    public String description = "";
    public String iconUrl;
    public String product_price = "";
    public String pre_product_price = "";
    public String currency = "";
    public String iap_product_trial_des = "";
    public String product_offer_text = "";

    public String getPlanKey() {
        return billing_type;
    }
}
