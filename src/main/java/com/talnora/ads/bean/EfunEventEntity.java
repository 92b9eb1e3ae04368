/*
 * Carries one SDK event log entry: the user, server, event name and level, set once in the
 * constructor, plus optional typed data. EfunEvent turns each of these into a request field.
 */
package com.talnora.ads.bean;

/**
 * SDK 事件日志的内容
 *
 * @param <T> 附加数据
 */
public class EfunEventEntity<T> {

    private String userId;
    private String serverCode;
    private String event;
    private String level;
    /**
     * data is not a constructor argument; it stays null unless setData is called, and EfunEvent
     * then sends the "data" field as null.
     */
    private T data;

    public EfunEventEntity(String userId, String serverCode, String event, String level) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.event = event;
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getEvent() {
        return event;
    }

    public String getLevel() {
        return level;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // EfunEvent sends this string as the "content" field, so changing its format changes what
        // the server receives; data prints through its own toString.
        return "EfunEventEntity{userId='" + userId + "', serverCode='" + serverCode + "', event='" + event
                + "', level='" + level + "', data=" + data + "}";
    }
}
