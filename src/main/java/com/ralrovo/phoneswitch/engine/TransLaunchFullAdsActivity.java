/*
 * Runs the first-launch sequence and ends by opening MainActivity, opening SplashActivity, or only
 * finishing. onCreate reads the launching intent into the shared fields. It then opens the
 * language picker if "lang_pref" is unset, the tutorial if "single_tutorial" is unset, or goes
 * straight to showAfterSplashInapp, and each screen's result callback moves on to the next step.
 * showAfterSplashInapp may open a billing screen; handleLaunchAds then uses launch counts to
 * decide whether a full-screen ad plays before startMainActivity. All launchers are registered
 * during construction, because AndroidX accepts registration only before the activity is started.
 */
package com.ralrovo.phoneswitch.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;

import app.engine.AdManager;
import state.AppState;
import app.datahelper.StorageSizePrefs;

import ads.DataSendHelper;

import com.application.appsrc.activity.LanguageActivity;
import app.compat.SwitchCallback;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.phoneswitch.quadania.ui.activities.TutorialSingleActivity;
import com.ralrovo.phoneswitch.ui.activities.splash.SplashActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import engine.app.inapp.BillingListActivitytheme1;
import engine.app.inapp.BillingListActivitytheme2;

import java.util.ArrayList;

import prefs.AppPreferences;

import listeners.LaunchAdsListener;

import config.AppConstants;
import config.LaunchCacheEntry;
import config.AppConfig;

public class TransLaunchFullAdsActivity extends AppCompatActivity {

    /**
     * Its "lang_pref" flag decides in onCreate whether the language picker opens first.
     */
    public AppPreferences languagePrefs;
    /**
     * Its "single_tutorial" flag decides whether the tutorial opens before the in-app step, both
     * in onCreate and after the language picker.
     */
    public StorageSizePrefs tutorialPrefs;
    /**
     * When true, handleLaunchAds skips every ad check and opens MainActivity directly; it is also
     * forwarded to MainActivity as an extra.
     */
    public Boolean paramFromCallDorado = Boolean.FALSE;
    /**
     * Forwarded to MainActivity only when the intent lacks either click extra.
     */
    public String paramFrom;
    /**
     * A value of "Launch" (any case) makes launchOrFinish open MainActivity, while null makes
     * handleLaunchAds send the user to SplashActivity instead.
     */
    public String fullAdsType = null;
    /**
     * Set to the AdManager singleton in onCreate; if it is null, handleLaunchAds falls back to
     * SplashActivity.
     */
    public AdManager adConfig;
    /**
     * Only a non-OK result from the billing screen continues into the ad step; with RESULT_OK
     * (a purchase) the ad step is skipped and the dashboard opens.
     */
    public ActivityResultLauncher<Intent> billingLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
        if (result.getResultCode() != Activity.RESULT_OK) {
            handleLaunchAds();
        } else {
            launchOrFinish();
        }
    });
    /**
     * Whatever the tutorial returns, the flow goes on to the in-app check.
     */
    public ActivityResultLauncher<Intent> tutorialLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            if (result.getResultCode() == RESULT_OK) {
                showAfterSplashInapp();
            } else {
                showAfterSplashInapp();
            }

        }
    });
    public static final int defaultIndex = 0;
    public ActivityResultLauncher<Intent> languageLauncher;

    /**
     * Field initializers have already registered billingLauncher and tutorialLauncher by the time
     * this body runs, so every launcher exists before onCreate.
     */
    public TransLaunchFullAdsActivity() {
        registerForActivityResult(new StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                launchOrFinish();
            } else {
                launchOrFinish();
            }
        });

        // Whether or not a language was chosen, the next step depends only on whether the tutorial
        // has been seen.
        languageLauncher = this.registerForActivityResult(new StartActivityForResult(), result -> {
            // A language picked on the first launch is applied before the launch goes on.
            SwitchCallback.VARIANT_0.onActivityResult(result);
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (!tutorialPrefs.preferences.getBoolean("single_tutorial", false)) {
                    tutorialLauncher.launch(new Intent(TransLaunchFullAdsActivity.this, TutorialSingleActivity.class));
                } else {
                    showAfterSplashInapp();
                }
            } else {
                if (!tutorialPrefs.preferences.getBoolean("single_tutorial", false)) {
                    tutorialLauncher.launch(new Intent(TransLaunchFullAdsActivity.this, TutorialSingleActivity.class));
                } else {
                    showAfterSplashInapp();
                }
            }
        });
    }

    /**
     * Finishes in every case and opens MainActivity first only for the "Launch" type; for example,
     * a null or "navigation" type only closes this screen.
     */
    public void launchOrFinish() {
        if (fullAdsType != null) {
            if (fullAdsType.equalsIgnoreCase("Launch")) {
                startMainActivity();
            }
        }
        finish();
    }

    /**
     * Deep-link extras are forwarded only when click_type and click_value are both present; if
     * only one is set, the PARAM_FROM extras are sent instead.
     */
    public void startMainActivity() {
        Intent intentTrans = getIntent();
        String click_type = intentTrans.getStringExtra("click_type");
        String click_value = intentTrans.getStringExtra("click_value");
        try {
            if (click_type != null && click_value != null) {
                startActivity(new Intent(TransLaunchFullAdsActivity.this, MainActivity.class)
                        .putExtra("click_type", click_type)
                        .putExtra("click_value", click_value)
                        .putExtra("full_ads_type", "Launch"));
            } else {
                startActivity(new Intent(TransLaunchFullAdsActivity.this, MainActivity.class).putExtra("PARAM_FROM", paramFrom)
                        .putExtra("PARAM_FROM_CALL_DORADO", paramFromCallDorado));
            }

        } catch (Exception ignored) {
        }
        finish();
    }


    /**
     * The ad step: it runs after the billing screen returns without RESULT_OK, or directly when no
     * billing screen is due.
     */
    public void handleLaunchAds() {
        if (paramFromCallDorado) {
            startMainActivity();
        } else {

            Intent intentTrans = this.getIntent();
            if (intentTrans != null && adConfig != null) {
                String click_type = intentTrans.getStringExtra("click_type");
                String click_value = intentTrans.getStringExtra("click_value");
                // Re-reads the type from the intent, overwriting the value set in onCreate with
                // the same extra.
                fullAdsType = intentTrans.getStringExtra("full_ads_type");
                if (fullAdsType != null) {
                    if (fullAdsType.equalsIgnoreCase("navigation")) {
                        String startActivityName = intentTrans.getStringExtra("activity_after_fullads");
                        boolean isForce = intentTrans.getBooleanExtra("is_Force", false);
                    }
                }

            }

            ProgressBar tempProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
            // Returning here keeps the equalsIgnoreCase calls below from running on a null type.
            if (fullAdsType == null || adConfig == null) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            }

            // Pro users and users who fail the DataSendHelper check skip ads entirely.
            if (AppConfig.isProUser(this) || !DataSendHelper.isEligible(this)) {
                launchOrFinish();
            } else if (fullAdsType.equalsIgnoreCase("Launch")) {
                AdManager adsManager = AdManager.getInstance();
                // Both paths of the Launch branch end in this callback, whether an ad closes or no
                // ad is due.
                LaunchAdsListener adsListener = new LaunchAdsListener() {
                    @Override
                    public void onAdClosed() {

                        startMainActivity();
                    }
                };

                AppState.log("handle launch trans prompt full ads  " + AppConstants.launchCount + " " + AppConfig.launchAdsRepeat);
                // commit writes synchronously, so the class name is stored before any ad opens.
                SharedPreferences.Editor transEditor = getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit();
                transEditor.putString("TransLaunch", getClass().getName());
                transEditor.commit();

                // Show the ad on the listed launch counts first, then on every repeat interval
                ArrayList<LaunchCacheEntry> nonRepeatList = AppConfig.launchAdsNonRepeatList;
                if (nonRepeatList != null && nonRepeatList.size() > 0) {
                    for (int i = 0; i < AppConfig.launchAdsNonRepeatList.size(); i++) {
                        int launchNumber = DataSendHelper.toInt(AppConfig.launchAdsNonRepeatList.get(i).launchAdsCount);
                        AppState.log("handle launch trans fullads  " + AppConstants.launchCount + " " + launchNumber);
                        // Example: listed counts "2" and "5" with launchCount 5 show the ad, and
                        // the return skips the repeat check so only one ad plays on that launch.
                        if (AppConstants.launchCount == launchNumber) {
                            AppState.log("handle launch trans fullads non repeat..");
                            adsManager.showFullAds(TransLaunchFullAdsActivity.this, adsListener);
                            return;
                        }
                    }
                }
                AppState.log("handle launch trans prompt repease " + AppConstants.launchCount + " " + AppConfig.launchAdsRepeat);
                String repeat = AppConfig.launchAdsRepeat;
                // The zero check prevents a modulo by zero. Example: a repeat of "3" shows the ad
                // on launch 6 (6 % 3 == 0) but not on launch 7; a null or empty repeat always goes
                // straight on.
                if (repeat != null && !repeat.equalsIgnoreCase("")
                        && DataSendHelper.toInt(AppConfig.launchAdsRepeat) != 0
                        && AppConstants.launchCount % DataSendHelper.toInt(AppConfig.launchAdsRepeat) == 0) {
                    AppState.log("handle launch trans fullads repeat..");
                    adsManager.showFullAds(TransLaunchFullAdsActivity.this, adsListener);
                } else {
                    adsListener.onAdClosed();
                }

            } else {
                launchOrFinish();
            }

        }


    }

    /**
     * Decides whether the billing screen appears before the ad step, capped per install by a
     * stored counter.
     */
    public void showAfterSplashInapp() {

        boolean afterSplashInapp = false;

        SharedPreferences prefs = getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int afterSplashInappCountTemp = prefs.getInt("key_after_splash_inapp_count", 0);
        if (!AppConfig.isProUser(TransLaunchFullAdsActivity.this)) {
            // A null or non-numeric config value throws inside this try and is only logged;
            // afterSplashInapp stays false, so the ad step runs.
            try {

                Log.d("AHandler", "NewEngine After Splash Inapp  " + AppConfig.afterSplashInappCount + " show after  " + AppConfig.afterSplashShowAfter + "  " + AppConstants.launchCount + "  " + afterSplashInappCountTemp + "  " + AppConfig.afterSplashShowAfter + "  ");
                if (!AppConfig.afterSplashInappCount.isEmpty() && Integer.parseInt(AppConfig.afterSplashInappCount) > 0) {
                    if (AppConstants.launchCount >= Integer.parseInt(AppConfig.afterSplashShowAfter)) {
                        if (!prefs.getString("key_do_not_show", "false").equals("true")) {
                            // Example: limit "2", show-after "1", launchCount 3 and stored count 1
                            // gives a show, and the count becomes 2, so later launches skip the
                            // screen.
                            if (afterSplashInappCountTemp < Integer.parseInt(AppConfig.afterSplashInappCount)) {
                                afterSplashInapp = true;
                                // The counter is committed before the screen opens, so the show
                                // counts even if the user backs out.
                                editor.putInt("key_after_splash_inapp_count", (afterSplashInappCountTemp + 1));
                                editor.commit();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                Log.d("AHandler", "NewEngine After Splash Inapp  " + e.getMessage());
            }
        }
        if (afterSplashInapp) {
            ActivityResultLauncher<Intent> launcher = this.billingLauncher;
            Intent intent = null;
            try {
                String inappTheme = AppConfig.inappTheme;
                // Only "theme2" (any case) picks the second theme; null, any other value, or an
                // exception falls back to theme1, always with FromSplash "true".
                if (inappTheme != null && inappTheme.equalsIgnoreCase("theme2")) {
                    intent = new Intent(this, BillingListActivitytheme2.class);
                    intent.putExtra("FromSplash", "true");
                } else {
                    intent = new Intent(this, BillingListActivitytheme1.class);
                    intent.putExtra("FromSplash", "true");
                }
            } catch (Exception e) {
                intent = new Intent(this, BillingListActivitytheme1.class);
                intent.putExtra("FromSplash", "true");
            }
            // The result arrives in billingLauncher, which chooses between the ad step and
            // launchOrFinish.
            launcher.launch(intent);

        } else {
            handleLaunchAds();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trans_full_ads_activity);

        adConfig = AdManager.getInstance();
        languagePrefs = new AppPreferences(this);
        tutorialPrefs = new StorageSizePrefs(this);

        paramFrom = getIntent().getStringExtra("PARAM_FROM");
        paramFromCallDorado = getIntent().getBooleanExtra("PARAM_FROM_CALL_DORADO", false);
        // Known from the start, so Back and the billing-OK path can open MainActivity too.
        fullAdsType = getIntent().getStringExtra("full_ads_type");

        Log.d("TransLaunchFullAdsActivity", "onCreate A15 : " + languagePrefs.preferences.getBoolean("lang_pref", false));
        if (!languagePrefs.preferences.getBoolean("lang_pref", false)) {
            // The come_from extra is passed as true to the language screen.
            languageLauncher.launch(new Intent(TransLaunchFullAdsActivity.this, LanguageActivity.class).putExtra("come_from", true));
        } else {
            if (!tutorialPrefs.preferences.getBoolean("single_tutorial", false)) {
                tutorialLauncher.launch(new Intent(TransLaunchFullAdsActivity.this, TutorialSingleActivity.class));
            } else {
                showAfterSplashInapp();
            }
        }

    }

    /** Launch-ad listener of the engine's launch step: when the ad step ends, MainActivity opens. */
    public class LaunchAdsHandler implements LaunchAdsListener {
        @Override
        public void onAdClosed() {
            startMainActivity();
        }

        /**
         * Ends the same way as onAdClosed.
         */
        public void onLaunchAdsComplete() {
            startMainActivity();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        System.out.println("TransLaunchFullAdsActivityOn Destroy called");
    }

    @Override
    public void onBackPressed() {
        launchOrFinish();
    }

}
