package com.soldatro.changshaofficelaborunion.config;

/**
 * 存放网络请求链接
 */

public interface Constant {
    /**
     * The endpoint values below hold no scheme or host, only a path and an action after "?".
     * Joined to this base by concatenation, the trailing slash separates them, e.g. "gh/" +
     * NEWS_CONTENT gives "gh/appCmsFrontController.do?appArticle". Any further query parameter
     * must therefore start with "&", not a second "?". Several names share one value: HOME_NEWS
     * and POWER_QUERY, SINGLE_YESTERDAY_RANKING and SIGLE_RANKING, TEAM_YESTERDAY_RANKING and
     * TEAM_RANKING, SETP_POINT_LIST and CITY_NODE, SUBMIT_STEP and SEND_STEP. Editing one of a
     * pair leaves the other pointing at the old action. DB_MYDATEBASE is a bare file name, and
     * DatebaseHelper opens it.
     */
    // The system property union.base.url points the app at another server (e.g. the stand-in on this machine).
    String BASE_URL = System.getProperty("union.base.url", "https://www.labor-api.example/gh/");


    //---------------首页-----------------
    //新闻列表
    String HOME_NEWS = "appCmsFrontController.do?appArticleList";
    //活动列表
    String ACTIVITY_LIST = "activityController.do?frontActivityList";
    //党建活动列表
    String PARTY_ACTIVITY_LIST = "activityController.do?frontPartyActivityList";
    //新闻详情
    String NEWS_CONTENT = "appCmsFrontController.do?appArticle";
    //活动详情
    String ACTIVITY_DETAIL = "activityController.do?frontActivityInfo";
    //提交诉求
    String APPEAL_SUBMIT = "pCenterAppealController.do?addAppeal";
    //诉求列表
    String APPEAL_LIST = "pCenterAppealController.do?sreachList";
    //权益查询
    String POWER_QUERY = "appCmsFrontController.do?appArticleList";
    //新闻评论
    String NEWS_MSG = "appCmsFrontController.do?appArticleCommentList";
    //发送新闻评论
    String SEND_NEWS_MSG = "appCmsFrontController.do?addArticleComment";
    //活动评论
    String ACTIVITY_MSG = "appActivityCommentController.do?appActivityCommentList";
    //提交活动评论（评价）
    String SUBMIT_ACTIVITY_MSG = "appActivityCommentController.do?addActivityComment";
    //------------------个人中心------------
    //登录
    String PERSRENER_LOGIN = "appUserFrontController.do?login";
    //我的活动
    String PERSRENER_MYACTIVITY = "activityController.do?frontPersonActivityList";
    //------------------顶部广告图------------------
    //获取顶部广告图图片地址
    String GET_BANNER = "appAdController.do?getAppAd";

    //--------------------问卷考试-------------------
    //考题列表
    String TEST_QUESTION = "appFrontQuestionController.do?appQuestionList";
    //答题提交
    String ANSWER_SUCCEED = "appFrontQuestionController.do?addQuestionAnswer";
    //---------------------个人中心--------------------
    //诉求回复
    String APPEAL_REPLY = "pCenterAppealController.do?sreachReply";
    //删除诉求
    String DEL_APPEAL = "pCenterAppealController.do?delAppeal";
    //部门列表
    String DEPART_LIST = "appUserFrontController.do?sreachDepartList";
    //系统消息
    String GET_SYSTEM_MSG_LIST = "messageFrontController.do?sreachSysMessageList";
    //消息详情
    String GET_SYSTEM_MSG_DETAILS = "messageFrontController.do?sreachMessageEntity";
    //阅读消息获取地址
    String READ_URL = "appUserFrontController.do?getReadUrl";
    //所有消息
    String GET_ALL_MSG_LIST = "messageFrontController.do?sreachAllMessageList";
    //新消息删除
    String DEL_MSG = "messageFrontController.do?delUserMessage";
    //修改头像
    String ALTER_AVATAR = "appUserFrontController.do?updHeadImage";
    //提交个人资料
    String SUBMIT_PERSONAL_INFORMATION = "appUserFrontController.do?updPersonal";
    //修改密码
    String CHANGEPASS = "appUserFrontController.do?updPwd";
    //共享文件
    String FILE_LIST = "appCmsFrontController.do?appShareFilesList";
    //诉求类型查询
    String APPEAL_TYPE = "appCmsFrontController.do?appTypegroup";
    //---------------------活动打卡-------------------
    //假日类型查询
    String HOLIDAY_TYPE = "stepController.do?frontActivityHoliday";
    //活动报名状态
    String ACTIVITY_SIGN = "activitySignController.do?frontIfActivitySign";
    //提交活动打卡步数
    String SUBMIT_STEP = "stepController.do?addStepNumber";

    //---------------------排行榜------------------- 
    //个人昨日排行（同一单位）
    String SINGLE_YESTERDAY_RANKING = "stepController.do?frontUserYesterdayRank";
    //个人排行
    String SIGLE_RANKING = "stepController.do?frontUserYesterdayRank";
    //战队成员
    String TEAM_MEMBER = "activityTeamUserController.do?frontTeamUserInfo";
    //战队昨日排行
    String TEAM_YESTERDAY_RANKING = "activityTeamUserController.do?frontTeamYesterdayRank";
    //战队昨日排行(详情)
    String TEAM_STEP_INFO = "activityTeamUserController.do?frontActivityTeamInfo";
    //战队排行
    String TEAM_RANKING = "activityTeamUserController.do?frontTeamYesterdayRank";
    //步数详情
    String FRONT_STEP_INFO = "stepController.do?frontStepInfo";
    //单位成员昨日排行
    String UNIT_MEMBER = "stepController.do?frontUserUnitYesterdayRank";
    //勇士榜
    String WARRIOR_RANKING = "stepController.do?frontActivityPassList";

    //---------------------长沙版------------------
	//获取考试时间和试卷时间
	String TEST_TIME = "stepController.do?frontStepPointTestDay";
	//各个地标查询所需要参数
    String SETP_POINT_LIST = "stepController.do?frontStepPointList";
    //查询城市各点源累计步数
    String CITY_NODE = "stepController.do?frontStepPointList";
    //提交当天总步数
    String SEND_STEP = "stepController.do?addStepNumber";

    //---------------------数据库------------------
    String DB_MYDATEBASE = "mystepdate.db";
}
