/*
 * Event message holding one mutable event name; the no-argument constructor leaves it null until
 * setEvent is called.
 */
package com.talnora.ads.entity;

/**
 * 登录界面事件（EventBus 消息）
 */
public class UiEvent {

    private String event;

    public UiEvent() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
