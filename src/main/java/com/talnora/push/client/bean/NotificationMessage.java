/*
 * Mutable holder for one push notification: title, content, an optional URL to open on click,
 * extra key-value data, and a flag for showing the content. EfunPushReceiver reads clickOpenUrl
 * from the newest stored message when a notification is tapped.
 */
package com.talnora.push.client.bean;

import java.util.Map;

/**
 * 推送消息
 */
public class NotificationMessage {

    private String title;
    private String content;
    /**
     * When this is non-empty on the newest stored message, tapping the notification opens this URL
     * in a browser instead of launching the app.
     */
    private String clickOpenUrl;
    private Map<String, String> data;
    private boolean showMessageContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClickOpenUrl() {
        return clickOpenUrl;
    }

    public void setClickOpenUrl(String clickOpenUrl) {
        this.clickOpenUrl = clickOpenUrl;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setShowMessageContent(boolean showMessageContent) {
        this.showMessageContent = showMessageContent;
    }
}
