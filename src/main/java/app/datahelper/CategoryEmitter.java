package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits one prepared category (an export wrapped as a category) and completes. kind only tells
 * the callers apart; it does not change what is emitted.
 */
public final class CategoryEmitter implements ObservableOnSubscribe<Object> {
    public final CategoryData categoryData;
    public final int kind;

    public CategoryEmitter(CategoryData categoryData, int kind) {
        this.categoryData = categoryData;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        emitter.onNext(categoryData);
        emitter.onComplete();
    }
}
