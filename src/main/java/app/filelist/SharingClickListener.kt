/*
 * Handles row clicks for two lists, picked by the type number: type 0 expects a FileData, a
 * FileListAdapter and its FileViewHolder, and any other type expects a PauseListFragment, a String
 * key and a BottomSheetDialog. In the file branch a receiving adapter first remaps the path into
 * the "Clone Phone" folder on external storage. A finished or sending row is then redrawn as
 * completed and opened by category: image, video and audio go to preview activities, and documents
 * go to FileUtils.openFile. The other branch resumes a paused transfer in SenderDeviceActivity and
 * finishes the host activity.
 */
package app.filelist

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Toast
import app.apps.PauseListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview
import com.ralrovo.phoneswitch.ui.activities.preview.ImagePreview
import com.ralrovo.phoneswitch.ui.activities.preview.VideoPreview
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.activity.SenderDeviceActivity
import com.evdadex.share.models.FileData
import com.evdadex.share.util.FileUtils
import java.io.File

/**
 * The arguments are typed Any and cast only in onClick, so objects that do not match the type
 * throw ClassCastException at click time, not at construction.
 */
class SharingClickListener(
    private val view1: Any,
    private val view2: Any,
    private val view3 : Any,
    private val type : Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
      when(type){
          0->{
              val sharedFile = view1 as FileData
              val fileListAdapter = view2 as FileListAdapter
              val fileViewHolder = view3 as FileListAdapter.FileViewHolder
              // Works on a local copy, so the FileData keeps its own path while the remapped one
              // is used for opening.
              var filePath = sharedFile.filePath
              // Receiving side: map the path into the "Clone Phone" folder
              if (fileListAdapter.transferMode == 2) {
                  if (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().absolutePath)
                  ) {
                      // Strips the storage root, e.g. "/storage/emulated/0/DCIM/a.jpg" with root
                      // "/storage/emulated/0" becomes "/DCIM/a.jpg"; a path outside the root is
                      // kept whole.
                      filePath = filePath.substring(
                          Environment.getExternalStorageDirectory().absolutePath.length,
                          filePath.length
                      )
                  }

                  // Continuing the example: "/storage/emulated/0" + "/" + "Clone Phone" +
                  // "/DCIM/a.jpg".
                  filePath = Environment.getExternalStorageDirectory().absolutePath +
                          File.separator + "Clone Phone" + filePath

              }
              // A click acts only on a receiving row at 100 or on any sending row; a receiving row
              // still in progress, or mode 0, does nothing.
              if ((fileListAdapter.transferMode == 2 && sharedFile.transferProgress == 100) || fileListAdapter.transferMode == 1) {
                  // Redraws the row as completed; for a sending row this happens whatever the
                  // progress value.
                  fileViewHolder.progressBar?.progress = sharedFile.transferProgress
                  fileViewHolder.completedIcon?.visibility = View.VISIBLE
                  fileViewHolder.progressText?.visibility = View.GONE
                  if (fileListAdapter.transferMode == 1) {
                      fileViewHolder.statusText?.text = fileListAdapter.context.resources.getString(R.string.sent)
                  } else {
                      fileViewHolder.statusText?.text = fileListAdapter.context.resources.getString(R.string.received)
                  }

                  // Tests the stored path, not the remapped one, before opening anything.
                  if (sharedFile.filePath != null) {
                      // Other categories, such as Contacts or SMS, get only the row redraw.
                      when (sharedFile.categoryData) {
                          "Images" -> {
                              // The existence test uses the remapped path; a missing file shows a
                              // short toast instead of opening a preview.
                              if (File(filePath).exists()) {
                                  fileListAdapter.context.startActivity(
                                      Intent(
                                          fileListAdapter.context,
                                          ImagePreview::class.java
                                      )
                                          .putExtra("path", filePath)
                                  )
                              } else {

                                  Toast.makeText(
                                      fileListAdapter.context,
                                      "File does not exits!",
                                      Toast.LENGTH_SHORT
                                  ).show()
                              }
                          }

                          "Videos" -> {
                              if (File(filePath).exists()) {
                                  fileListAdapter.context.startActivity(
                                      Intent(
                                          fileListAdapter.context,
                                          VideoPreview::class.java
                                      )
                                          .putExtra("path", filePath)
                                  )
                              } else {
                                  Toast.makeText(
                                      fileListAdapter.context,
                                      "File does not exits!",
                                      Toast.LENGTH_SHORT
                                  ).show()
                              }
                          }

                          "Documents" -> {
                              // Documents skip the existence check. They receive the mapped path
                              // together with a value derived from it.
                              FileUtils.openFile(
                                  fileListAdapter.context,
                                  filePath,
                                  FileUtils.getMimeType(filePath)
                              )
                          }

                          "Audio" -> {
                              // Audio passes its path under the extra key "FilePath", while images
                              // and videos use "path".
                              if (File(filePath).exists()) {
                                  fileListAdapter.context.startActivity(
                                      Intent(fileListAdapter.context, AudioPreview::class.java)
                                          .putExtra("FilePath", filePath)
                                  )
                              } else {
                                  Toast.makeText(
                                      fileListAdapter.context,
                                      "File does not exits!",
                                      Toast.LENGTH_SHORT
                                  ).show()
                              }
                          }
                      }
                  }
              }
          }
        else->{
            (view1 as PauseListFragment).apply {
                // Starts the resume screen with isResume true and the key before closing the sheet
                // and finishing the host; the fragment's context must be an Activity, or the cast
                // throws.
                startActivity(
                    Intent(context, SenderDeviceActivity::class.java)
                        .putExtra(
                            "isResume",
                            true
                        ).putExtra("key",view2 as String)
                )
                (view3 as BottomSheetDialog).dismiss()
                trackEvent("PauseFrag", "")
                (context as Activity).finish()
            }
        }
      }
    }

}
