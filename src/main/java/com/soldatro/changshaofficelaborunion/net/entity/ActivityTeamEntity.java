/*
 * The current user's team. It holds id, name, today's rank, points, yesterday's rank, a title
 * picture URL and a list of ActivityUrlEntity links. Ranks and points are plain numbers without
 * range checks.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 我所在的团队：今日排名、积分、昨日排名及活动链接
 */
public class ActivityTeamEntity {

    private String id;
    private String name;
    /**
     * Primitive ints: unset values read 0, which a caller would see as rank 0.
     */
    private int teamTodayRank;
    private int teamPoint;
    /**
     * Boxed, so it can be null when no rank exists. Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer teamYesterdayRank;
    private String titlePicUrl;
    /**
     * Null or empty when the team has no links. Each element carries a link and its display name.
     */
    private List<ActivityUrlEntity> activityUrlList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTeamTodayRank() {
        return teamTodayRank;
    }

    public void setTeamTodayRank(int teamTodayRank) {
        this.teamTodayRank = teamTodayRank;
    }

    public int getTeamPoint() {
        return teamPoint;
    }

    public void setTeamPoint(int teamPoint) {
        this.teamPoint = teamPoint;
    }

    public Integer getTeamYesterdayRank() {
        return teamYesterdayRank;
    }

    public void setTeamYesterdayRank(Integer teamYesterdayRank) {
        this.teamYesterdayRank = teamYesterdayRank;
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
