/*
 * Ends a contacts fetch or an apps fetch on MediaCollector. The task hands over the collected
 * category, marks that fetch as no longer running and as done, and then calls finishFetch. Both
 * flag writes happen before finishFetch is called.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Action;

public final class CategoryClearTask implements Action {
    public final CategoryData categoryData;
    /**
     * 0 ends the contacts fetch; any other value ends the apps fetch.
     */
    public final int kind;

    public CategoryClearTask(CategoryData categoryData, int i) {
        this.kind = i;
        this.categoryData = categoryData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CategoryData categoryData = this.categoryData;
                // Throws if the captured category is null, before any MediaCollector state
                // changes.
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                MediaCollector mediaCollector = MediaCollector.INSTANCE;
                mediaCollector.addCategoryData(categoryData);
                MediaCollector.contactsFetching = false;
                MediaCollector.contactsDone = true;
                mediaCollector.finishFetch();
                return;
            default:
                CategoryData categoryData2 = this.categoryData;
                Intrinsics.checkNotNullParameter(categoryData2, "$categoryData");
                MediaCollector mediaCollector2 = MediaCollector.INSTANCE;
                mediaCollector2.addCategoryData(categoryData2);
                MediaCollector.appsFetching = false;
                MediaCollector.appsDone = true;
                mediaCollector2.finishFetch();
                return;
        }
    }
}
