package config;

import android.content.Context;

import java.util.ArrayList;

/**
 * Remote-config values (filled by the engine from the master ads response; until then the app's
 * own defaults below) and the purchase flags set by the billing screen.
 */
public final class AppConfig {
    // Purchase flags: one per plan, written by the billing screen after a purchase or restore.
    public static boolean isWeekly = false;
    public static boolean isMonthly = false;
    public static boolean isQuarterly = false;
    public static boolean isHalfYear = false;
    public static boolean isYearly = false;
    public static boolean isPro = false;

    // Links and texts.
    public static String moreAppsUrl = "";
    public static String storeUrl = "";
    public static String adClickUrl = "";
    public static String faqUrl = "https://support.example//services//faq//appfaq//v5newphoneswitch";
    public static String shareAppLink = "https://play.google.com/store/apps/details?id=com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles";
    public static String OPEN_LINK_URL = "https://apps.apple.com/app/sample-app/id0000000000";
    public static String shareAppText = "Hi, Download this cool and fast performance App";
    public static String privacyUrl = "https://support.example/privacy-policy";
    public static String gameUrl = "";
    public static String gameUrlExtra = "";
    public static String openMode = "";
    public static String dashboardConfig = "";

    // Update prompt: type "1" forced, "2" optional.
    public static String updateType = "";
    public static String updateVersion = "";
    public static String updateMessage = "";

    // Ad unit ids per network; an empty id skips that network (AdManager then tries the next).
    public static String admobBannerId = "";
    public static String maxBannerId = "";
    public static String maxNativeId = "";
    public static String maxInterstitialId = "";
    public static String maxAppOpenId = "";
    public static String maxRewardedId = "";

    // Ad placement switches.
    public static String adClickConfig = "";
    public static String ADS_FLAG = "";
    public static String exitType = "";
    public static String proButtonFlag = "";
    public static String inappTheme = "theme1";
    public static String afterSplashInappCount = "0";
    public static String afterSplashShowAfter = "0";

    // Launch prompts and launch ads, counted in app launches.
    public static ArrayList<LaunchPrompt> launchPrompts = new ArrayList<>();
    public static String mineNorRepeatLaunch = "";
    public static String cpRepeatLaunch = "";
    public static String rateRepeatLaunch = "";
    public static String removeAdsRepeatLaunch = "";
    public static ArrayList<LaunchCacheEntry> launchAdsNonRepeatList = new ArrayList<>();
    public static String launchAdsRepeat = "";

    // Rewarded-feature prompt.
    public static String rewardConfig = "";
    public static String promptEnabled = "false";
    public static String usageThreshold = "0";
    public static String sessionThreshold = "0";
    public static String dailyLimit = "0";
    public static String rewardedVideoStatus = "false";
    public static String rewardedVideoStart = "0";
    public static String rewardedVideoNavigation = "0";

    // Premium page.
    public static long INAPP_EXPERIMENT_END_DATE = 0L;
    public static String headerTitle = "";
    public static String premiumText = "";
    public static String benefitSubtitle = "";
    public static String videoPath = "";
    public static String imagePath = "";
    public static String reportEnabled = "false";
    public static String priceKind = "";
    public static String priceVisible = "false";
    public static String priceText = "";
    public static String productTitle = "";
    public static String showFeatureIcons = "false";
    public static String showPremiumIcons = "false";

    /** One remote launch-prompt rule; every value is a launch count as text. */
    public static final class LaunchPrompt {
        public String launch_count;
        public String repeat_after_every_n_launch_cp;
        public String repeat_after_every_n_launch_exit_ads;
        public String repeat_after_every_n_launch_remove_ads;
    }

    /** True when any subscription plan is owned. */
    public static boolean isSubscribed() {
        return isWeekly || isMonthly || isQuarterly || isHalfYear || isYearly;
    }

    /** True when any plan is owned: such a user sees no ads and no rewarded prompts. */
    public static boolean isProUser(Context context) {
        return isPro || isSubscribed();
    }
}
