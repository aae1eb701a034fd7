package models;

/**
 * An app listed under "featured" in the navigation drawer.
 */
public class FeaturedApp {
    private String name;
    private String url;

    /**
     * Name and url are fixed when built; there are no setters.
     */
    public FeaturedApp(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
