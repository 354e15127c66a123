package rw.afrikastream.afrikastream.repository.remote

/**
 * The one setting that points the app at another server: when the system property
 * "afrikastream.server" (e.g. "http://127.0.0.1:8080") is set, a base URL keeps its path and takes
 * that scheme, host and port (ws for a wss URL); unset, the URL stays as the code names it.
 */
object ServerSetting {
    @JvmStatic
    fun url(default: String): String {
        val server = System.getProperty("afrikastream.server") ?: return default
        val base = if (default.startsWith("ws")) server.replaceFirst("http", "ws") else server
        return base.trimEnd('/') + "/" + default.substringAfter("://").substringAfter('/', "")
    }
}
