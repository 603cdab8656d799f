package app.connect

import androidx.fragment.app.Fragment
import app.search.grid.MediaListAdapter

/**
 * Host of the file browser's media list: the one MediaListAdapter whose thumbnails
 * ThumbnailImageTask fills in once they are made.
 */
class ThumbnailCache : Fragment() {
    companion object {
        @JvmField var mediaListAdapter: MediaListAdapter? = null
    }
}
