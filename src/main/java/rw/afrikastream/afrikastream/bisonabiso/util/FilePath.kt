/*
 * Tries the cheapest source first: a file Uri's path, then, per document provider, a known path or
 * a MediaStore DATA lookup, then a plain content query; each step that fails falls through to the
 * Uri's text.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * The file path behind a Uri that a picker or the camera returned: a file Uri's own path, a
 * media or document Uri's MediaStore DATA column. A Uri that names no file gives its text unchanged.
 */
object FilePath {

    fun getPath(context: Context, uri: Uri): String {
        // A file Uri without a path yields its text.
        if ("file".equals(uri.scheme, true)) return uri.path ?: uri.toString()

        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Splits e.g. "image:42" into type "image" and id "42"; with no colon the id is empty.
            val (type, id) = docId.split(":").let { it[0] to it.getOrElse(1) { "" } }
            when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if ("primary".equals(type, true)) return "${Environment.getExternalStorageDirectory()}/$id"
                "com.android.providers.downloads.documents" ->
                    docId.toLongOrNull()?.let { downloadId ->
                        val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId)
                        dataColumn(context, contentUri, null, null)?.let { return it }
                    }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }
                    // An unlisted type or an empty query result falls through to the Uri's text.
                    contentUri?.let { dataColumn(context, it, "_id=?", arrayOf(id))?.let { path -> return path } }
                }
            }
        } else if ("content".equals(uri.scheme, true)) {
            dataColumn(context, uri, null, null)?.let { return it }
        }
        return uri.toString()
    }

    private fun dataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
                // Takes the first row only; a cursor without rows yields null.
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }
        } catch (e: Exception) {
            // Any query failure, such as a missing DATA column or a denied permission, counts as
            // no path.
            null
        }
}
