package app.connect

import androidx.fragment.app.Fragment
import app.search.grid.BucketAdapter

/**
 * Host of the file browser's image-bucket grid: the BucketAdapter whose thumbnails
 * ThumbnailImageTask fills in once they are made.
 */
class ImageFragment : Fragment() {
    @JvmField var bucketAdapter: BucketAdapter? = null
}
