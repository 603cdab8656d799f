package com.ralrovo.phoneswitch.ui.activities;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.datahelper.FakeMediaStore;
import app.datahelper.MediaCollector;
import app.observers.ImagesFragment;
import app.transfer.TransferViewModel;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Send files: the images tab and its selected-size bar, and files shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class TransferHistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FakeMediaStore.install();
        MediaCollector.INSTANCE.resetFlags();
        TransferViewModel.instance.fileDataList = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void imagesTabListsTheImagesAndSelectingTwoShowsTheirCount() throws Exception {
        FakeMediaStore.addImage(pictures, "one.jpg", 1024);
        FakeMediaStore.addImage(pictures, "two.jpg", 1024);
        TransferHistoryActivity activity = Robolectric.buildActivity(TransferHistoryActivity.class,
                new Intent().putExtra("DASHBOARD_FILE_TYPE", "DASHBOARD_SEND_FILES_TYPE")).setup().get();
        await(() -> {
            ImagesFragment images = (ImagesFragment) activity.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ImagesFragment)
                    .findFirst().orElse(null);
            return images != null && images.getView() != null
                    && laidOut(images.getView().findViewById(R.id.rv_images)).getChildCount() == 1;
        });
        ImagesFragment images = (ImagesFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        ViewGroup tile = (ViewGroup) ((RecyclerView) images.getView().findViewById(R.id.rv_images)).getChildAt(0);
        assertTrue(((TextView) tile.findViewById(R.id.txt_folder_path)).getText().toString().startsWith("0/2 items"));

        tile.findViewById(R.id.cb_header).performClick();
        TextView selected = activity.findViewById(R.id.txt_selected_data);
        await(() -> selected.getText().toString().startsWith("2 "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_selected_size).getVisibility());
    }

    @Test
    public void aSharedFileArrivesAsTheSelection() throws Exception {
        File shared = FakeMediaStore.addImage(pictures, "shared.jpg", 4096);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        TransferHistoryActivity activity = Robolectric.buildActivity(TransferHistoryActivity.class, send).setup().get();
        await(() -> TransferViewModel.instance.fileDataList != null && !TransferViewModel.instance.fileDataList.isEmpty());

        assertEquals(1, TransferViewModel.instance.fileDataList.size());
        assertEquals(shared.getPath(), TransferViewModel.instance.fileDataList.get(0).getFilePath());
        assertEquals(4096L, activity.getSelectedCategory().getTotalSize());
    }
}
