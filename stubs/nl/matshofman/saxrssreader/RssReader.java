// Stand-in for nl.matshofman saxrssreader (not served by any registry): reads an RSS 2.0 feed with the JDK's SAX parser.
package nl.matshofman.saxrssreader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class RssReader {

    public static RssFeed read(URL url) throws SAXException, IOException {
        try (InputStream in = url.openStream()) {
            RssFeed feed = new RssFeed();
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private RssItem item;
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    text.setLength(0);
                    if ("item".equals(qName)) {
                        item = new RssItem();
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                // Only elements inside an item are kept. Channel-level title, link and description
                // are dropped, because this feed holds nothing but its items, unlike the library's
                // feed, which also records them.
                @Override
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    String value = text.toString().trim();
                    if ("item".equals(qName)) {
                        feed.getRssItems().add(item);
                        item = null;
                    } else if (item != null) {
                        switch (qName) {
                            case "title": item.setTitle(value); break;
                            case "link": item.setLink(value); break;
                            case "description": item.setDescription(value); break;
                            case "guid": item.setGuid(value); break;
                            case "pubDate":
                                try {
                                    item.setPubDate(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(value));
                                } catch (ParseException e) {
                                    throw new SAXException(e);
                                }
                                break;
                            default:
                        }
                    }
                }
            });
            return feed;
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
