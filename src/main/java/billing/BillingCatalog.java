package billing;

import java.util.ArrayList;

/**
 * The premium page's plans and feature rows from the master config (filled by the engine's
 * parser; empty until then).
 */
public final class BillingCatalog {
    public static ArrayList<BillingData> items = new ArrayList<>();
    public static ArrayList<PremiumItem> features = new ArrayList<>();
}
