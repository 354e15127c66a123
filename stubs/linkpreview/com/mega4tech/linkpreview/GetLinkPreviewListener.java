// Stand-in for linkpreview (com.mega4tech.linkpreview): result of a preview fetch, called on a background thread.
package com.mega4tech.linkpreview;

public interface GetLinkPreviewListener {
    void onSuccess(LinkPreview linkPreview);

    void onFailed(Exception e);
}
