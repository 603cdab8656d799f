/*
 * Counts completions of a batch of file-scanning threads through Kotlin Ref holders that all tasks
 * of the batch share, so one task's update is seen by the others. Each run clears and drops the
 * shared folder map and bumps the response count. The run that brings responses level with
 * requests clears MediaCollector.imagesFetching, adds the category and calls finishFetch.
 */
package app.datahelper;

import io.reactivex.rxjava3.functions.Action;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;

/**
 * Runs when one file-scanning thread has finished; once all requested threads
 * have answered, the category is handed to {@link MediaCollector}.
 */
public final class FileThreadCompletionTask implements Action {
    public final Ref.ObjectRef folderMap;
    public final Ref.IntRef fileThreadResponseCount;
    public final Ref.IntRef fileThreadRequestCount;
    public final CategoryData categoryData;

    public FileThreadCompletionTask(Ref.ObjectRef folderMap, Ref.IntRef fileThreadResponseCount,
                                    Ref.IntRef fileThreadRequestCount, CategoryData categoryData) {
        this.folderMap = folderMap;
        this.fileThreadResponseCount = fileThreadResponseCount;
        this.fileThreadRequestCount = fileThreadRequestCount;
        this.categoryData = categoryData;
    }

    @Override
    public final void run() {
        Ref.ObjectRef folderMap = this.folderMap;
        Ref.IntRef fileThreadResponseCount = this.fileThreadResponseCount;
        Ref.IntRef fileThreadRequestCount = this.fileThreadRequestCount;
        CategoryData categoryData = this.categoryData;
        Intrinsics.checkNotNullParameter(folderMap, "$folderMap");
        Intrinsics.checkNotNullParameter(fileThreadResponseCount, "$fileThreadResponseCount");
        Intrinsics.checkNotNullParameter(fileThreadRequestCount, "$fileThreadReqCount");
        Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
        // The map is cleared and nulled on every completion, not only the last; later runs find
        // null and skip the clear.
        HashMap hashMap = (HashMap) folderMap.element;
        if (hashMap != null) {
            hashMap.clear();
        }
        folderMap.element = null;
        fileThreadResponseCount.element++;
        // Equality fires exactly once: with 3 requests, only the third run reaches this branch,
        // and a fourth run would not.
        if (fileThreadResponseCount.element == fileThreadRequestCount.element) {
            MediaCollector.imagesFetching = false;
            MediaCollector.INSTANCE.addCategoryData(categoryData);
            MediaCollector.INSTANCE.finishFetch();
        }
    }
}
