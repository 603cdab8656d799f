/*
 * Wraps one CategoryData in a Callable whose call returns that same object, so it can be passed
 * wherever a task is expected. The type code only picks a branch of the switch, and every branch
 * does the same null check and return, so the result never depends on type.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

public final class CategoryDataLookup implements Callable {
    public final int type;
    public final CategoryData categoryData;

    public CategoryDataLookup(CategoryData categoryData, int type) {
        this.type = type;
        this.categoryData = categoryData;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0: {
                CategoryData categoryData = this.categoryData;
                // Null is caught here, when call runs, not in the constructor.
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            case 1: {
                CategoryData categoryData = this.categoryData;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            default: {
                CategoryData categoryData = this.categoryData;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
        }
    }
}
