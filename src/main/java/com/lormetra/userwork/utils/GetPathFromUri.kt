package com.lormetra.userwork.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked image's Uri into a file path that can be read, compressed and uploaded.
 */
class GetPathFromUri private constructor() {

    companion object {
        private val sInstance = GetPathFromUri()

        fun getInstance(): GetPathFromUri = sInstance
    }

    /**
     * file:// gives its path. content:// gives the file behind it when the provider names a
     * readable one (the DATA column), else a copy of its content in the app's cache dir.
     */
    fun getPath(context: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path!!
        }
        val resolver = context.contentResolver
        resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && it.moveToFirst()) {
                val path = it.getString(column)
                if (path != null && File(path).canRead()) {
                    return path
                }
            }
        }
        val copy = File.createTempFile("picked", ".jpg", context.cacheDir)
        resolver.openInputStream(uri)!!.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        }
        return copy.absolutePath
    }
}
