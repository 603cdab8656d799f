package engine.app.exitapp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import analytics.AnalyticsLogger;
import app.click.ClickHandler;
import app.click.DialogDismissClickListener;
import app.click2.ScreenClickListener;
import app.engine.AdManager;
import app.minenor.ExitDialogDismissListener;
import config.AppConfig;

/**
 * Exit screen of exit types 2 and 3, opened by Back on the dashboard: a bottom sheet with an ad,
 * links out (more apps; for type 3 also the game), and exit or stay. Closing the sheet returns to
 * the dashboard.
 */
public final class ExitAdsType2Activity extends AppCompatActivity {
    public BottomSheetDialog exitDialog;
    /** The exit type this screen was opened for ("ExitPageType" extra). */
    public String adLayoutType = "exit_type_2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("ExitPageType");
        if (type != null) {
            adLayoutType = type;
        }
        AnalyticsLogger.logEvent(this, "EXIT_PAGE_" + adLayoutType);
        exitDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        exitDialog.setContentView(R.layout.exit_type2_sheet);
        LinearLayout ads = exitDialog.findViewById(R.id.exitSheetAds);
        ads.addView(AdManager.getInstance().getBannerView(this, "Exit_Page"));
        View game = exitDialog.findViewById(R.id.btnExitGame);
        if ("exit_type_3".equals(adLayoutType) && AppConfig.gameUrl != null && !AppConfig.gameUrl.isEmpty()) {
            game.setVisibility(View.VISIBLE);
        }
        game.setOnClickListener(new ClickHandler(this, 13));
        exitDialog.findViewById(R.id.btnExitMoreApps).setOnClickListener(new ScreenClickListener(this, 7));
        exitDialog.findViewById(R.id.btnExitCancel).setOnClickListener(new DialogDismissClickListener(this, 5));
        exitDialog.findViewById(R.id.btnExitConfirm).setOnClickListener(v -> finishAffinity());
        exitDialog.setOnDismissListener(new ExitDialogDismissListener(this));
        exitDialog.show();
    }
}
