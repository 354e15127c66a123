// Stand-in for Fast Android Networking (com.androidnetworking): MIME type guessed from a file name or path.
package com.androidnetworking.utils;

import java.net.URLConnection;

public class Utils {
    public static String getMimeType(String path) {
        String type = path == null ? null : URLConnection.getFileNameMap().getContentTypeFor(path);
        return type != null ? type : "application/octet-stream";
    }
}
