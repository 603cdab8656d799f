/*
 * Requests the next page once the list can no longer scroll down and no video fetch is running,
 * then detaches itself so reaching the bottom triggers one load.
 */
package app.observers

import androidx.recyclerview.widget.RecyclerView

import app.datahelper.MediaCollector

class HistoryScrollListener(private val owner: PageFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (!recyclerView.canScrollVertically(1)) {
            if (!MediaCollector.videosFetching) {
                owner.fileViewModel?.loadMore()
                owner.recyclerView?.removeOnScrollListener(this)
            }
        }
    }
}
