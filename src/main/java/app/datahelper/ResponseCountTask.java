/*
 * Counts responses from file worker threads. When the response count reaches the request count, it
 * ends the videos fetch on MediaCollector by clearing its running flag, adding the category and
 * calling finishFetch. Both counters are Ref.IntRef objects held by reference, so every task built
 * with the same pair adds to one shared tally.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import io.reactivex.rxjava3.functions.Action;

public final class ResponseCountTask implements Action {
    /**
     * Incremented once on every run; the request counter beside it is only read.
     */
    public final Ref.IntRef fileThreadResponseCount;
    public final Ref.IntRef fileThreadReqCount;
    public final CategoryData categoryData;

    public ResponseCountTask(Ref.IntRef intCounter, Ref.IntRef intCounter2, CategoryData categoryData2) {
        this.fileThreadResponseCount = intCounter;
        this.fileThreadReqCount = intCounter2;
        this.categoryData = categoryData2;
    }

    @Override
    public final void run() {
        Ref.IntRef intCounter = this.fileThreadResponseCount;
        Ref.IntRef intCounter2 = this.fileThreadReqCount;
        CategoryData categoryData2 = this.categoryData;
        Intrinsics.checkNotNullParameter(intCounter, "$fileThreadResponseCount");
        Intrinsics.checkNotNullParameter(intCounter2, "$fileThreadReqCount");
        Intrinsics.checkNotNullParameter(categoryData2, "$categoryData");
        intCounter.element = intCounter.element + 1;
        // Finish once every requested file thread has responded.
        if (intCounter.element == intCounter2.element) {
            MediaCollector instance2 = MediaCollector.INSTANCE;
            MediaCollector.videosFetching = false;
            instance2.addCategoryData(categoryData2);
            instance2.finishFetch();
        }
    }
}
