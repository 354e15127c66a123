/*
 * An OkHttp request body that streams a file in 8 KB chunks. After each chunk it reports the
 * fraction sent through an optional callback posted to the main thread.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class RequestBodyWithProgress(
    private val file: File,
    private val contentType: String,
    private val progressCallback: ((Float) -> Unit)?
): RequestBody() {
    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return MediaType.parse(contentType)
    }

    override fun writeTo(sink: BufferedSink) {
        val length = contentLength()
        val buffer = ByteArray(8192)
        var uploaded = 0L
        FileInputStream(file).use { inputStream ->
            var read = inputStream.read(buffer)
            val handler = Handler(Looper.getMainLooper())
            while (read != -1) {
                progressCallback?.let {
                    // Counts the bytes actually read, which can be fewer than the buffer size; for
                    // example, a 16384-byte file reports 0.5 and then 1.0. The count only advances
                    // when a callback is set.
                    uploaded += read
                    val progress = (uploaded.toDouble() / length).toFloat()
                    // Progress is reported on the main thread
                    handler.post { it(progress) }
                }
                sink.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
        }
    }
}
