/*
 * Holds a reply with a success flag, a list of StepNumberEntity records, and an untyped attributes
 * map.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;
import java.util.Map;

/**
 * 个人步数信息：obj 为步数记录，attributes 中有今日步数
 */
public class ResultDTO {

    private boolean success;
    private List<StepNumberEntity> obj;
    /**
     * Values are plain Object, so a reader must cast each one. A missing key gives null from the
     * map, and the map itself is null until set.
     */
    private Map<String, Object> attributes;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<StepNumberEntity> getObj() {
        return obj;
    }

    public void setObj(List<StepNumberEntity> obj) {
        this.obj = obj;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
}
