/*
 * Holds the server base addresses, read once when the object is first used, and fixed connection,
 * read and write timeout values.
 */
package rw.afrikastream.afrikastream.repository.remote

import rw.afrikastream.afrikastream.BaseActivity

object RemoteSettings {

    var BASE_HTTP_URL = BaseActivity.getServerUrl()

    var BASE_STREAMING_URL = ServerSetting.url("https://streaming.example/")
    const val CONNECT_TIMEOUT = 120L
    const val READ_TIMEOUT = 60L
    const val WRITE_TIMEOUT = 240L

}
