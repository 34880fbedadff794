package com.rennolix.efw.manager;

/**
 * One ad: a text (type 0) or an image (type 1), and the address it opens.
 */
public final class ContentItem {

    private final int type;

    private final Object content;

    private final String url;

    /**
     * Only code in this package can build one; ContentManager passes a String as content for type
     * 0 and an Image for type 1.
     */
    ContentItem(int type, Object content, String url) {
        this.type = type;
        this.content = content;
        this.url = url;
    }

    public final int getType() {
        return type;
    }

    public final Object getContent() {
        return content;
    }

    public final String getUrl() {
        return url;
    }
}
