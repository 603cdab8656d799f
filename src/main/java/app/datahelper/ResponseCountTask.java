package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import checks.KotlinChecks;
import lambdas.IntCounter;
import tasks.BackgroundTask;

/**
 * Counts responses from the video file threads. The response that matches the request count hands
 * the category to MediaCollector and ends the videos fetch.
 */
public final class ResponseCountTask implements BackgroundTask {
    public final IntCounter fileThreadResponseCount;
    public final IntCounter fileThreadReqCount;
    public final CategoryData categoryData;

    public ResponseCountTask(IntCounter intCounter, IntCounter intCounter2, CategoryData categoryData2) {
        this.fileThreadResponseCount = intCounter;
        this.fileThreadReqCount = intCounter2;
        this.categoryData = categoryData2;
    }

    @Override
    public final void run() {
        IntCounter intCounter = this.fileThreadResponseCount;
        IntCounter intCounter2 = this.fileThreadReqCount;
        CategoryData categoryData2 = this.categoryData;
        KotlinChecks.checkNotNullParameter(intCounter, "$fileThreadResponseCount");
        KotlinChecks.checkNotNullParameter(intCounter2, "$fileThreadReqCount");
        KotlinChecks.checkNotNullParameter(categoryData2, "$categoryData");
        // The comparison uses ==, so the finish step runs when the response count first equals the
        // request count, not on later responses.
        intCounter.value = intCounter.value + 1;
        // Finish once every requested file thread has responded.
        if (intCounter.value == intCounter2.value) {
            MediaCollector instance2 = MediaCollector.instance;
            MediaCollector.videosFetching = false;
            instance2.addCategoryData(categoryData2);
            instance2.finishFetch();
        }
    }
}
