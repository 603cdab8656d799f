/*
 * Forwards each FoldersData change it observes into StorageHelper.folderDataLive through
 * postValue.
 */
package app.datahelper;

import com.example.transferdatamodel.models.FoldersData;

import androidx.lifecycle.Observer;

public final class FolderObserver implements Observer<FoldersData> {
    public static final FolderObserver INSTANCE = new FolderObserver();

    @Override
    public final void onChanged(FoldersData data) {
        StorageHelper.folderDataLive.postValue(data);
    }

}
