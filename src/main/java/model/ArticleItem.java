package model;

/**
 * One article of a feed, as parsed from the feed JSON.
 */
public class ArticleItem {
    public String id, title, summary, content, link;
    public String imageUrl;
    // share text of a notification, or the linked json/video url of a festival or video item
    public String shareLink;
    public String date;
    public String slug;
}
