package engine.app.exitapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import ads.AdFlags;
import adsdata.AdItem;
import analytics.AnalyticsLogger;
import app.engine.AdManager;
import app.minenor.MineNorHandler;

/**
 * Exit screen of exit types 4 to 6, opened by Back on the dashboard: the promoted apps, an ad
 * (a native ad for types 4 and 5, a banner for type 6), and the choice to exit or stay.
 */
public final class ExitAdsActivity extends AppCompatActivity implements MineNorHandler.OnItemClickListener {
    public static final String DEFAULT_STATE = "exit_type_4";
    /** The exit type this screen was opened for ("ExitPageType" extra). */
    public String adLayoutType = DEFAULT_STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_ads);
        String type = getIntent().getStringExtra("ExitPageType");
        if (type != null) {
            adLayoutType = type;
        }
        AnalyticsLogger.logEvent(this, "EXIT_PAGE_" + adLayoutType);
        RecyclerView grid = findViewById(R.id.exitAppsGrid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MineNorHandler(AdItem.fromCrossPromo(this), this));
        LinearLayout ads = findViewById(R.id.exitAdsContainer);
        ads.addView("exit_type_6".equals(adLayoutType)
                ? AdManager.getInstance().getBannerView(this, "Exit_Page")
                : AdManager.getInstance().getNativeMedium(this, "Exit_Page"));
        findViewById(R.id.btnExitNo).setOnClickListener(v -> finish());
        findViewById(R.id.btnExitYes).setOnClickListener(v -> finishAffinity());
    }

    @Override
    public void onItemClick(View view, String link) {
        openLink(link);
    }

    public void openLink(String link) {
        openLink(this, link);
    }

    /** Opens a promoted app's link outside the app; coming back shows no app-open ad. */
    public static void openLink(Context context, String link) {
        AdFlags.enabled = false;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
