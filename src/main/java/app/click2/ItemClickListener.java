/*
 * Routes item taps from several list screens through one click listener: the integer kind picks a
 * branch, and first, second and position carry that branch's objects and adapter row. The branches
 * select a language, open a category, toggle a file row's checkbox, open a folder, or choose a
 * billing plan. Each branch reads only its captured objects and forwards to a method or listener
 * they own. It shows a short toast instead when there is nothing to open or the user already has
 * premium.
 */
package app.click2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import analytics.AnalyticsLogger;
import config.AppConfig;
import billing.BillingData;
import app.datahelper.MediaCollector;
import app.language.LanguageAdapter;
import app.transfer.adapters.ThemePlanAdapter;
import app.transfer.ui2.CategoryAdapter;
import app.transfer.ui2.FileListAdapter2;
import app.transfer.ui2.FolderAdapter;
import helper.BundleFactory;
import kotlin.jvm.internal.Intrinsics;

import com.application.appsrc.activity.LanguageActivity;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FoldersData;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 is language, 1 is category, 2 is file row, 3 is folder, and
     * any other value is the billing plan branch.
     */
    public final int kind;
    /**
     * Cast at click time to the types its kind expects, so pairing the wrong objects with a kind
     * throws ClassCastException only when the view is tapped, not at construction.
     */
    public final Object first;
    public final Object second;
    /**
     * Row index captured when the listener is built and used as is in onClick, so it must still
     * index the adapter's data, such as the items array in the category branch.
     */
    public final int position;

    /**
     * Takes position before kind, the reverse of the field order, so callers must pass them in
     * this order.
     */
    public ItemClickListener(Object obj, Object obj2, int position, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Kind 0: the activity applies the language at the tapped row of its adapter.
                LanguageActivity languageActivity = (LanguageActivity) this.first;
                LanguageAdapter languageAdapter = (LanguageAdapter) this.second;
                int itemPosition = this.position;
                languageActivity.selectLanguage(languageAdapter, itemPosition);
                return;
            }
            case 1: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.first;
                CategoryData categoryData = (CategoryData) this.second;
                int itemPosition = this.position;
                // Mode 0 first requires the tapped category to be ready before anything opens.
                if (categoryAdapter.mode == 0) {
                    // Leaves the block when the tapped category's flag is set; images and videos always go on.
                    ready: {
                        // Each check compares the category name against a string resource. A match
                        // whose flag is still false does not leave the block, so checking goes on
                        // to the image and video test. For example, Audio with getAudioDone()
                        // false matches neither images nor videos and returns with no toast.
                        if (BundleFactory.matches(categoryAdapter.context, R.string.audio, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (mediaCollector.getAudioDone()) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.documents, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (mediaCollector.getDocumentsDone()) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.apps, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (MediaCollector.appsDone) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.sms, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (mediaCollector.getSmsDone()) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.contacts, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (MediaCollector.contactsDone) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.calendar, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (mediaCollector.getCalendarDone()) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.call_logs_title, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (mediaCollector.getCallLogsDone()) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.other, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (MediaCollector.otherDone) {
                                break ready;
                            }
                        }
                        if (BundleFactory.matches(categoryAdapter.context, R.string.hidden, categoryData.getCategoryName())) {
                            MediaCollector mediaCollector = MediaCollector.INSTANCE;
                            if (mediaCollector.getHiddenDone()) {
                                break ready;
                            }
                        }
                        // Reached only when no matching flag was set: images and videos fall out
                        // of the block to the size check, and every other category returns
                        // silently.
                        if (!BundleFactory.matches(categoryAdapter.context, R.string.images, categoryData.getCategoryName())) {
                            if (!BundleFactory.matches(categoryAdapter.context, R.string.videos, categoryData.getCategoryName())) {
                                return;
                            }
                        }
                    }
                    // After the gate, a category opens only with a positive size and a name
                    // exactly equal to one of the eight English literals. A positive size with any
                    // other name, such as Contacts, does nothing in this mode.
                    if (categoryData.getTotalSize() > 0L) {
                        if (Intrinsics.areEqual(categoryData.getCategoryName(), "Images") || Intrinsics.areEqual(categoryData.getCategoryName(), "Videos")
                                || Intrinsics.areEqual(categoryData.getCategoryName(), "Audio") || Intrinsics.areEqual(categoryData.getCategoryName(), "Documents")
                                || Intrinsics.areEqual(categoryData.getCategoryName(), "Others") || Intrinsics.areEqual(categoryData.getCategoryName(), "Apps")
                                || Intrinsics.areEqual(categoryData.getCategoryName(), "Hidden") || Intrinsics.areEqual(categoryData.getCategoryName(), "External")) {
                            String categoryName = categoryData.getCategoryName();
                            if (categoryName != null) {
                                // Passes the adapter's own items entry at this position, not the
                                // tapped CategoryData, together with the name.
                                categoryAdapter.listener.onCategoryClick(categoryAdapter.items[itemPosition], categoryName);
                            }
                        }
                    } else {
                        Toast.makeText(categoryAdapter.context, "No file found", Toast.LENGTH_SHORT).show();
                    }
                } else if (categoryData.getTotalSize() > 0L) {
                    if (!Intrinsics.areEqual(categoryData.getCategoryName(), "Images") && !Intrinsics.areEqual(categoryData.getCategoryName(), "Videos")
                            && !Intrinsics.areEqual(categoryData.getCategoryName(), "Audio") && !Intrinsics.areEqual(categoryData.getCategoryName(), "Documents")
                            && !Intrinsics.areEqual(categoryData.getCategoryName(), "Others") && !Intrinsics.areEqual(categoryData.getCategoryName(), "Hidden")
                            && !Intrinsics.areEqual(categoryData.getCategoryName(), "Apps") && !Intrinsics.areEqual(categoryData.getCategoryName(), "External")) {
                        Toast.makeText(categoryAdapter.context, "This File can't open right now !", Toast.LENGTH_SHORT).show();
                    } else {
                        String categoryName = categoryData.getCategoryName();
                        if (categoryName != null) {
                            categoryAdapter.listener.onCategoryClick(categoryAdapter.items[itemPosition], categoryName);
                        }
                    }
                } else {
                    // A size of zero or less gets the same no-file toast in both modes.
                    Toast.makeText(categoryAdapter.context, "No file found", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                FileListAdapter2.FileViewHolder holder = (FileListAdapter2.FileViewHolder) this.first;
                FileListAdapter2 fileListAdapter = (FileListAdapter2) this.second;
                int itemPosition = this.position;
                // Kind 2: a tap anywhere on the row flips its checkbox, and the state is read
                // again after the flip so the listener gets the new value. The empty string and
                // zero are passed as fixed values.
                CompoundButton checkBox = holder.checkBox;
                checkBox.setChecked(!checkBox.isChecked());
                fileListAdapter.listener.onSelectionChanged("", 0, itemPosition, holder.checkBox.isChecked());
                return;
            }
            case 3: {
                FoldersData foldersData = (FoldersData) this.first;
                FolderAdapter folderAdapter = (FolderAdapter) this.second;
                int itemPosition = this.position;
                String folderName = foldersData.getFolderName();
                // Kind 3: a folder with a null name is ignored entirely, while a named folder
                // opens only when its size is positive.
                if (folderName != null) {
                    if (foldersData.getTotalSize() > 0L) {
                        folderAdapter.listener.onFolderClick(itemPosition, folderName, foldersData);
                    } else {
                        Toast.makeText(folderAdapter.context, "No file found", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                BillingData billingData = (BillingData) this.first;
                ThemePlanAdapter themePlanAdapter = (ThemePlanAdapter) this.second;
                int itemPosition = this.position;
                // The block is skipped only for a subscriber who is not a pro user tapping the
                // "pro" plan. For example, with isPro false and isSubscribed() true, "pro" goes
                // on to selection and any other type shows the premium message. billing_type must
                // be non-null whenever the user is subscribed but not pro.
                if (AppConfig.isPro || !AppConfig.isSubscribed() || !billingData.billing_type.equals("pro")) {
                    // Reached for pro users, for non-subscribers, and for subscribers choosing a
                    // plan other than pro; the first two premium states stop here with a toast.
                    if (AppConfig.isPro || AppConfig.isSubscribed()) {
                        Toast.makeText(themePlanAdapter.context, "You are already a premium member", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a user who is neither pro nor subscribed gets here, and a plan the
                    // adapter reports as purchased is refused too.
                    String billingType = billingData.billing_type;
                    if (themePlanAdapter.isPurchased(billingType)) {
                        Toast.makeText(themePlanAdapter.context, "You are already a premium member", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Selection path: the position is stored before the listener is told and before
                // notifyDataSetChanged, so rows rebound by the full refresh see the new selection.
                AnalyticsLogger.logEvent(themePlanAdapter.context, "BILLING_PAGE_ITEM_CLICK");
                themePlanAdapter.selectedPosition = itemPosition;
                themePlanAdapter.listener.onPlanClick(view, itemPosition);
                themePlanAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
