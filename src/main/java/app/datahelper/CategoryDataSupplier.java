/*
 * Holds a CategoryData and a type code and, when called as a Callable, returns the stored
 * CategoryData itself. The switch has cases 0, 1 and 2 plus a default, and each does the same null
 * check and return, so any int type, including a negative one, yields the same object.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

public final class CategoryDataSupplier implements Callable {
    public final int type;
    public final CategoryData categoryData;

    public CategoryDataSupplier(CategoryData categoryData, int type) {
        this.type = type;
        this.categoryData = categoryData;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0: {
                CategoryData categoryData = this.categoryData;
                // Fails with an exception if the constructor received null; construction itself
                // accepts null without complaint.
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            case 1: {
                CategoryData categoryData = this.categoryData;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            case 2: {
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
