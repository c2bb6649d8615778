// Stand-in for nl.matshofman saxrssreader (not served by any registry): one item of a feed.
package nl.matshofman.saxrssreader;

import java.util.Date;

public class RssItem {

    private String title;
    private String link;
    private String description;
    private String guid;
    private Date pubDate;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public Date getPubDate() { return pubDate; }
    public void setPubDate(Date pubDate) { this.pubDate = pubDate; }
}
