/*
 * Tracks the wrapper's storage directories and wipes them on demand. Assigning
 * baseWrapperDirectory creates the subdirectories and binds the lateinit properties, so it must
 * happen before any of them is read or cleanupWrapperStorage runs. Which subdirectories exist
 * depends on SBWrapper.sdkType at assignment time. Cleanup empties the base directory, recreates
 * the expected folders and, depending on the SDK type, empties one further storage folder.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import java.io.File
import java.io.FileFilter

object SBStorageUtils {

  internal const val NATIVE_STORAGE_BASE_DIR = "gallero-sdk"

  internal const val WRAPPER_STORAGE_BASE_DIR = "gallero_sdk_wrapper"

  internal lateinit var baseNativeStorageDirectory: File

  internal var baseWrapperDirectory: File? = null
    set(value) {
      field = value
      tmpFilesDirectory = File(value, "temp_files").also { it.mkdirs() }
      imagesFromPdfDirectory = File(value, "images_from_pdf").also { it.mkdirs() }
      // The remaining directories are only initialized for DS; reading them under another type
      // throws UninitializedPropertyAccessException.
      if (SBWrapper.sdkType == SBSDKType.DS) {
        documentsOnImageDirectory = File(value, "documents_on_image").also { it.mkdirs() }
        documentsOnImageDirectory = File(value, "documents_on_image").also { it.mkdirs() }
        filteredImagesDirectory = File(value, "filtered_images").also { it.mkdirs() }
        rotatedImagesDirectory = File(value, "rotated_images").also { it.mkdirs() }
        snappedCheckImagesDirectory = File(value, "snapped_check_images").also { it.mkdirs() }
        capturedMcImagesDirectory = File(value, "captured_mc_images").also { it.mkdirs() }
        croppedGdrImagesDirectory = File(value, "cropped_gdr_images").also { it.mkdirs() }
        tiffFilesDirectory = File(value, "tiff_files").also { it.mkdirs() }
      }
    }
  internal lateinit var tmpFilesDirectory: File

  private set

  internal lateinit var imagesFromPdfDirectory: File

  private set

  internal lateinit var documentsOnImageDirectory: File

  private set

  internal lateinit var filteredImagesDirectory: File

  private set

  internal lateinit var rotatedImagesDirectory: File

  private set

  internal lateinit var snappedCheckImagesDirectory: File

  private set

  internal lateinit var capturedMcImagesDirectory: File

  private set

  internal lateinit var croppedGdrImagesDirectory: File

  private set

  /**
   * Unlike the other directories this one is publicly readable; assignment is still limited to the
   * setter above.
   */
  lateinit var tiffFilesDirectory: File

  private set

  /**
   * Deletes everything below baseWrapperDirectory, which must already be set, then recreates the
   * subdirectories the rest of the wrapper expects to exist.
   */
  internal fun cleanupWrapperStorage() {
    // The filters delete every entry they visit; the listing itself is not used.
    baseWrapperDirectory!!.listFiles(FileFilter { file ->
      try {
        file!!.deleteRecursively()
      } catch (e: Exception) {
        // A failed deletion is swallowed so the remaining entries are still visited.
        false
      }
    })
    // Recreation is needed because the wipe above also removed these folders.
    tmpFilesDirectory.mkdirs()
    imagesFromPdfDirectory.mkdirs()
    when (SBWrapper.sdkType) {
      // For BS, the sbw_storage folder under the native storage base is emptied but kept;
      // baseNativeStorageDirectory must already be initialized.
      SBSDKType.BS -> File(baseNativeStorageDirectory, "sbw_storage").let {
        if (it.exists()) it.listFiles(FileFilter { file ->
          try {
            file!!.deleteRecursively()
          } catch (e: Exception) {
            false
          }
        })
      }
      SBSDKType.DS -> {
        documentsOnImageDirectory.mkdirs()
        filteredImagesDirectory.mkdirs()
        rotatedImagesDirectory.mkdirs()
        snappedCheckImagesDirectory.mkdirs()
        capturedMcImagesDirectory.mkdirs()
        croppedGdrImagesDirectory.mkdirs()
        tiffFilesDirectory.mkdirs()
        // The sbsdk-plugin-storage folder beside the wrapper base directory is emptied but not
        // removed, and only if it exists.
        File(baseWrapperDirectory!!.parentFile, "sbsdk-plugin-storage").let {
          if (it.exists()) it.listFiles(FileFilter { file ->
            try {
              file!!.deleteRecursively()
            } catch (e: Exception) {
              false
            }
          })
        }
      }

      else -> return
    }
  }

}
