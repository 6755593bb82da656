package app.ui;

/** One history row of the browser. */
public class BrowsingHistoryItem {

    private final String url;

    public BrowsingHistoryItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
