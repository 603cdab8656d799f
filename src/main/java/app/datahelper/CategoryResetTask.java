/*
 * Ends the fetch of the "other" category on MediaCollector. It adds the collected category, clears
 * the running flag, sets the done flag and then calls finishFetch, in the same order that
 * CategoryClearTask uses for contacts and apps.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Action;

public final class CategoryResetTask implements Action {
    public final CategoryData categoryData;

    public CategoryResetTask(CategoryData categoryData) {
        this.categoryData = categoryData;
    }

    @Override
    public final void run() {
        CategoryData categoryData2 = this.categoryData;
        Intrinsics.checkNotNullParameter(categoryData2, "$categoryData");
        MediaCollector mediaCollector = MediaCollector.INSTANCE;
        mediaCollector.addCategoryData(categoryData2);
        MediaCollector.otherFetching = false;
        MediaCollector.otherDone = true;
        mediaCollector.finishFetch();
    }
}
