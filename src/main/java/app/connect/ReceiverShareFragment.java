/*
 * Shows the receiver's list of incoming files and their total size. onCreateView inflates the
 * layout. onViewCreated then takes the file list straight from the hosting ReceiverShareActivity,
 * wires a vertical RecyclerView with dividers to a FileTransferAdapter, and writes the formatted
 * total. The list is shared by reference with the activity, so the adapter shows the activity's
 * own list object.
 */
package app.connect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.grid.FileTransferAdapter;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.models.FileData;
import com.evdadex.share.util.FileUtils;

import java.util.List;

public class ReceiverShareFragment extends Fragment {
    public FileTransferAdapter adapter;
    public List<FileData> files;
    public RecyclerView recyclerView;
    public boolean started = false;
    public TextView totalSizeView;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getContext();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = view.findViewById(R.id.recycler_view);
        ProgressBar progressBarView = view.findViewById(R.id.progressBar2);
        TextView transferedSizeView = view.findViewById(R.id.tv_transfered_size);
        this.totalSizeView = view.findViewById(R.id.tv_total_size);
        TextView timeView = view.findViewById(R.id.tv_time);
        Log.d("ReceiverShareFragment", "Hello showTransferList START");
        // The cast requires the host to be a ReceiverShareActivity; any other host throws
        // ClassCastException here.
        this.files = ((ReceiverShareActivity) getActivity()).fileList;
        List<FileData> list = this.files;
        // A null or empty list leaves the recycler without an adapter and the total text
        // unchanged.
        if (list != null && list.size() > 0) {
            // FragmentCallback hands the adapter a link back to this fragment.
            this.adapter = new FileTransferAdapter(getContext(), this.files, new FragmentCallback(this));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
            this.recyclerView.setAdapter(this.adapter);
            // The total comes from the first entry's getTotalFileSize, formatted by FileUtils and
            // followed by a line break and the word Total.
            this.totalSizeView.setText(FileUtils.formatFileSize(this.files.get(0).getTotalFileSize()) + "\nTotal");
        }
        Log.d("ReceiverShareFragment", "Hello showTransferList END");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_share, container, false);
    }
}
