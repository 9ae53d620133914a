/*
 * Holds one step record: today's rank, points, an overall point total and number total, a title
 * picture URL, and a list of activity links. The int fields default to 0 when unset, which can't
 * be told apart from a real zero. activityUrlList stays null until set.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 个人步数记录：排名、积分、步数及活动链接
 */
public class StepNumberEntity {

    private int todayRank;
    private int points;
    private int allPoint;
    private int allNumber;
    private String titlePicUrl;
    /**
     * The getter returns the same list object the setter stored, so changes made through it show
     * up here.
     */
    private List<ActivityUrlEntity> activityUrlList;

    public int getTodayRank() {
        return todayRank;
    }

    public void setTodayRank(int todayRank) {
        this.todayRank = todayRank;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getAllPoint() {
        return allPoint;
    }

    public void setAllPoint(int allPoint) {
        this.allPoint = allPoint;
    }

    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public String getTitlePicUrl() {
        return titlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        this.titlePicUrl = titlePicUrl;
    }

    public List<ActivityUrlEntity> getActivityUrlList() {
        return activityUrlList;
    }

    public void setActivityUrlList(List<ActivityUrlEntity> activityUrlList) {
        this.activityUrlList = activityUrlList;
    }
}
