package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import checks.KotlinChecks;
import tasks.BackgroundTask;

/**
 * Hands the fetched category to MediaCollector and marks the other-files fetch done before
 * finishFetch runs.
 */
public final class CategoryResetTask implements BackgroundTask {
    public final CategoryData categoryData;

    public CategoryResetTask(CategoryData categoryData) {
        this.categoryData = categoryData;
    }

    @Override
    public final void run() {
        CategoryData categoryData2 = this.categoryData;
        KotlinChecks.checkNotNullParameter(categoryData2, "$categoryData");
        MediaCollector mediaCollector = MediaCollector.instance;
        mediaCollector.addCategoryData(categoryData2);
        MediaCollector.otherFetching = false;
        MediaCollector.otherDone = true;
        mediaCollector.finishFetch();
    }
}
