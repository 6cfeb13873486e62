/*
 * Stand-in for the Laiwang share SDK's message: what to share and where; a(appId) and
 * c(sdkTag) (names as the code uses them) say who sends it.
 */
package com.laiwang.sdk.message;

public class IILWMessage {

    public final String title;
    public final String content;
    public final String url;
    public final String imagePath;
    public final String imageUrl;
    public final String sourceName;
    public final String scene;
    public String appId;
    public String sdkTag;

    public IILWMessage(String title, String content, String url, String imagePath, String imageUrl,
                       String sourceName, String scene) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.sourceName = sourceName;
        this.scene = scene;
    }

    public void a(String appId) {
        this.appId = appId;
    }

    public void c(String sdkTag) {
        this.sdkTag = sdkTag;
    }
}
