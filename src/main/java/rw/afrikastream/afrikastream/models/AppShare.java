package rw.afrikastream.afrikastream.models;

import java.io.Serializable;

import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.services.SharingService;

/**
 * A share of the app or of a content item through a dynamic link. Making one records it: the
 * SharingService sends it to the server.
 */
public class AppShare implements Serializable {

    private final String dynamic_link;
    private final String content_type;
    private final long content_id;

    public AppShare(String dynamic_link, String content_type, long content_id) {
        this.dynamic_link = dynamic_link;
        this.content_type = content_type;
        this.content_id = content_id;
        SharingService.startSaveAppSharing(MainApplication.getAppContext(), this);
    }

    public String getDynamic_link() {
        return dynamic_link;
    }

    public String getContent_type() {
        return content_type;
    }

    public long getContent_id() {
        return content_id;
    }
}
