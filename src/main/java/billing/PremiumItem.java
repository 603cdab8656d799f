package billing;

/**
 * One row of the theme-2 feature table: the feature, and what the premium and free versions offer
 * (text or icon, with colours as "#RRGGBB").
 */
public final class PremiumItem {
    public String title = "";
    public String titleColor = "";
    public String featureIconUrl = "";
    public String premiumIconUrl = "";
    public String premiumFreeIconUrl = "";
    public String premiumText = "";
    public String premiumFreeText = "";
    public String premiumTextColor = "";
    public String premiumFreeTextColor = "";
}
