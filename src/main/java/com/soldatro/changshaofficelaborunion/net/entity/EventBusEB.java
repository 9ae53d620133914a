/*
 * An event object whose number is set only in the constructor and has no setter.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * EventBus 事件：event 为事件编号（如 1001 上传步数）
 */
public class EventBusEB {

    private int event;

    public EventBusEB(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
