package app.observers

import androidx.recyclerview.widget.RecyclerView
import app.datahelper.MediaCollector

// Requests more items once the list is scrolled to the bottom, then stops listening
class LoadMoreScrollListener(val fragment: ImagesFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // This is false only when the list cannot scroll further down.
        if (!recyclerView.canScrollVertically(1)) {
            // During a fetch the listener stays attached and retries on the next scroll-state
            // change.
            if (!MediaCollector.imagesFetching) {
                fragment.viewModel?.observeCategories()
                fragment.recyclerView?.removeOnScrollListener(this)
            }
        }
    }
}
