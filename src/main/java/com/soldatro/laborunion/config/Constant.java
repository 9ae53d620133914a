/*
 * Holds the server base address, the request paths the app's network calls name, and the file name
 * of the local step database. BASE_URL ends in a slash and no path starts with one, so plain
 * concatenation of the two gives a full address. Each path names a server controller, then a
 * method after the question mark, so any further query parameters belong after an ampersand. Some
 * names share one path, for example SEND_STEP and SUBMIT_STEP, and therefore reach the same
 * endpoint. DB_MYDATEBASE is the file DatebaseHelper opens.
 */
package com.soldatro.laborunion.config;

/**
 * Being an interface, every field here is implicitly public, static and final. The String literals
 * are compile-time constants inlined into the classes that read them, so changing one needs those
 * classes rebuilt too.
 */
public interface Constant {
    String BASE_URL = "https://www.labor-portal.example/gh/";

    //广告轮播
    String GET_BANNER = "appAdController.do?getAppAd";

    String READ_URL = "appUserFrontController.do?getReadUrl";

    //基层新闻榜
    String HOME_NEWS = "appCmsFrontController.do?appArticleList";

    //新闻详情
    String NEWS_CONTENT = "appCmsFrontController.do?appArticle";

    //新闻评论
    String NEWS_MSG = "appCmsFrontController.do?appArticleCommentList";

    //发表新闻评论
    String SEND_NEWS_MSG = "appCmsFrontController.do?addArticleComment";

    //活动评论列表
    String ACTIVITY_MSG = "appActivityCommentController.do?appActivityCommentList";

    //提交活动评论
    String SUBMIT_ACTIVITY_MSG = "appActivityCommentController.do?addActivityComment";

    //学习专区
    String FILE_LIST = "appCmsFrontController.do?appShareFilesList";

    //排行榜
    String SINGLE_YESTERDAY_RANKING = "stepController.do?frontUserYesterdayRank";
    /**
     * Same path as SINGLE_YESTERDAY_RANKING, so either name calls the same yesterday user ranking
     * method.
     */
    String SIGLE_RANKING = "stepController.do?frontUserYesterdayRank";

    //团队排行榜
    String TEAM_YESTERDAY_RANKING = "activityTeamUserController.do?frontTeamYesterdayRank";

    String WARRIOR_RANKING = "stepController.do?frontActivityPassList";

    //提交步数
    String SEND_STEP = "stepController.do?addStepNumber";
    /**
     * Same path as SEND_STEP.
     */
    String SUBMIT_STEP = "stepController.do?addStepNumber";

    //更改头像
    String ALTER_AVATAR = "appUserFrontController.do?updHeadImage";

    //修改密码
    String CHANGEPASS = "appUserFrontController.do?updPwd";

    String TEST_QUESTION = "appFrontQuestionController.do?appQuestionList";
    String ANSWER_SUCCEED = "appFrontQuestionController.do?addQuestionAnswer";
    String TEST_TIME = "stepController.do?frontStepPointTestDay";

    //信息管理
    String GET_SYSTEM_MSG_LIST = "messageFrontController.do?sreachSysMessageList";
    String GET_SYSTEM_MSG_DETAILS = "messageFrontController.do?sreachMessageEntity";
    String GET_ALL_MSG_LIST = "messageFrontController.do?sreachAllMessageList";
    String DEL_MSG = "messageFrontController.do?delUserMessage";

    //登陆
    String PERSRENER_LOGIN = "appUserFrontController.do?login";

    //个人信息
    String SUBMIT_PERSONAL_INFORMATION = "appUserFrontController.do?updPersonal";

    //城市节点
    String CITY_NODE = "stepController.do?frontStepPointList";

    //步数信息
    String FRONT_STEP_INFO = "stepController.do?frontStepInfo";

    //活动假期类型定义
    String HOLIDAY_TYPE = "stepController.do?frontActivityHoliday";

    //单位排行接口
    String UNIT_MEMBER = "stepController.do?frontUserUnitYesterdayRank";

    //报名
    String ACTIVITY_SIGN = "activitySignController.do?frontIfActivitySign";

    /**
     * Same path as CITY_NODE, both calling frontStepPointList.
     */
    String SETP_POINT_LIST = "stepController.do?frontStepPointList";

    //我的活动
    String PERSRENER_MYACTIVITY = "activityController.do?frontPersonActivityList";

    //活动列表
    String ACTIVITY_LIST = "activityController.do?frontActivityList";
    //党建活动列表
    String PARTY_ACTIVITY_LIST = "activityController.do?frontPartyActivityList";
    //活动详情
    String ACTIVITY_DETAIL = "activityController.do?frontActivityInfo";
    //班组列表
    String DEPART_LIST = "appUserFrontController.do?sreachDepartList";
    //团队成员
    String TEAM_MEMBER = "activityTeamUserController.do?frontTeamUserInfo";
    //团队活动统计
    String TEAM_STEP_INFO = "activityTeamUserController.do?frontActivityTeamInfo";
    //团队赛排行
    String TEAM_RANKING = "activityTeamUserController.do?frontTeamYesterdayRank";
    /**
     * Same path as HOME_NEWS, so it reaches the same article list method under a different name.
     */
    String POWER_QUERY = "appCmsFrontController.do?appArticleList";
    //消息反馈-列表
    String APPEAL_LIST = "pCenterAppealController.do?sreachList";
    //消息反馈类型
    String APPEAL_TYPE = "appCmsFrontController.do?appTypegroup";
    //消息反馈提交
    String APPEAL_SUBMIT = "pCenterAppealController.do?addAppeal";
    //消息反馈回复
    String APPEAL_REPLY = "pCenterAppealController.do?sreachReply";
    //消息反馈删除
    String DEL_APPEAL = "pCenterAppealController.do?delAppeal";

    //数据库名称
    public static final String DB_MYDATEBASE = "mystepdate.db";
}
