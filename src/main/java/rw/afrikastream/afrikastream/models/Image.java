package rw.afrikastream.afrikastream.models;

import java.io.Serializable;

/**
 * A named picture of a content item ("images" of the content JSON), looked up by name.
 */
public class Image implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
