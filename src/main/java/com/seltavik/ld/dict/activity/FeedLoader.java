/*
 * Loads news items on a background thread by parsing an XML feed into the shared
 * HomeActivity.newsItems list. loadFeed replaces that list with an empty one before starting the
 * task, so it holds only items from this load as they are appended. Each element named "item"
 * becomes a NewsItem built from the text of its first title, link, description and pubDate
 * children.
 */
package com.seltavik.ld.dict.activity;

import android.os.AsyncTask;

import com.seltavik.ld.dict.model.NewsItem;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeedLoader {
    public void loadFeed(){
        // The new list is in place before the task starts, so items appended in the background
        // land in it.
        HomeActivity.newsItems=new ArrayList<>();
        new FeedFetchTask().execute();
    }
    class FeedFetchTask extends AsyncTask<Void, Void, String>{
        @Override
        protected String doInBackground(Void... params) {
            return fetchItems(params);
        }
        @Override
        protected void onPostExecute(String result) {
            onFeedLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String fetchItems(Void... params) {
            try {
                URL url = new URL("");
                URLConnection connection = url.openConnection();
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputStream is = connection.getInputStream();
                Document d = db.parse(is);
                Element doc = d.getDocumentElement();
                doc.normalize();
                NodeList nodeList = d.getElementsByTagName("item");
                for (int i = 0; i < nodeList.getLength(); ++i) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element elem = (Element) node;
                        // A missing child makes item(0) null, and the resulting exception ends the
                        // loop in the catch; items already added stay in the list and later ones
                        // are dropped.
                        String title = elem.getElementsByTagName("title")
                                .item(0).getTextContent();
                        String link = elem.getElementsByTagName("link")
                                .item(0).getTextContent();
                        String description = elem
                                .getElementsByTagName("description").item(0)
                                .getTextContent();
                        String pubdate = elem.getElementsByTagName("pubDate")
                                .item(0).getTextContent();
                        NewsItem nItem = new NewsItem(title, link, description, pubdate);
                        HomeActivity.newsItems.add(nItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onFeedLoaded(String result) {
        }
    }
}
