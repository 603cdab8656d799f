package app.filebrowser

import com.evdadex.share.util.FileUtils
import java.io.File

/** MIME type of a file from its extension (the wildcard type when unknown). */
val File.mimeTypes: String?
    get() = FileUtils.getMimeType(path)
