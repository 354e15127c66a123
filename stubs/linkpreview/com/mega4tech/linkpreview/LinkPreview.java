// Stand-in for linkpreview (com.mega4tech.linkpreview): a page's title and its preview image saved to a file.
package com.mega4tech.linkpreview;

import java.io.File;

public class LinkPreview {
    private final String title;
    private final File imageFile;

    LinkPreview(String title, File imageFile) {
        this.title = title;
        this.imageFile = imageFile;
    }

    public String getTitle() {
        return title;
    }

    /** The og:image downloaded to the cache dir, or null when the page has none. */
    public File getImageFile() {
        return imageFile;
    }
}
