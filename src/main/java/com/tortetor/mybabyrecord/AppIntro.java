package com.tortetor.mybabyrecord;

/**
 * One app in the other apps list: its image, name, description and the link its button opens.
 */
public class AppIntro {

    private String imageUrl;
    private String name;
    private String description;
    private String link;

    public AppIntro(String imageUrl, String name, String description, String link) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
