/*
 * Declares the server endpoints the app calls through Retrofit, covering login, news and comments,
 * shared files, feedback, messages, profile changes, activities, step counts, rankings and quiz
 * answers. Each method names a controller path whose query string picks the action, is sent as a
 * POST relative to the base URL set in RetrofitFactory, and returns a Call whose JSON body Gson
 * decodes into the declared entity class. Callers get the implementation from
 * RetrofitFactory.getResponseInfoAPI, which also adds the token header to every request. Several
 * actions are bound more than once, with different fields or a different result class.
 */
package com.soldatro.changshaofficelaborunion.net.api;

import com.soldatro.changshaofficelaborunion.net.entity.ActivityDetailInfo;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityMsgInfo;
import com.soldatro.changshaofficelaborunion.net.entity.AlterImageInfo;
import com.soldatro.changshaofficelaborunion.net.entity.AppealListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.AppealReplyInfo;
import com.soldatro.changshaofficelaborunion.net.entity.AppealSubmitInfo;
import com.soldatro.changshaofficelaborunion.net.entity.AppealTypeInfo;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.ChangePasswordInfo;
import com.soldatro.changshaofficelaborunion.net.entity.CityNodeInfo;
import com.soldatro.changshaofficelaborunion.net.entity.DelAppealInfo;
import com.soldatro.changshaofficelaborunion.net.entity.DepartListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.FileListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.FrontStepInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HolidayTypeInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.net.entity.IsJoinActivityInfo;
import com.soldatro.changshaofficelaborunion.net.entity.LoginInfo;
import com.soldatro.changshaofficelaborunion.net.entity.MsgDetailsBean;
import com.soldatro.changshaofficelaborunion.net.entity.MyActivityInfo;
import com.soldatro.changshaofficelaborunion.net.entity.NewsContentInfo;
import com.soldatro.changshaofficelaborunion.net.entity.NewsMsgInfo;
import com.soldatro.changshaofficelaborunion.net.entity.PoliticsLawInfo;
import com.soldatro.changshaofficelaborunion.net.entity.PowerQueryInfo;
import com.soldatro.changshaofficelaborunion.net.entity.QuestionInfo;
import com.soldatro.changshaofficelaborunion.net.entity.ReadOnlineInfo;
import com.soldatro.changshaofficelaborunion.net.entity.RemindMsgInfo;
import com.soldatro.changshaofficelaborunion.net.entity.ResultDTO;
import com.soldatro.changshaofficelaborunion.net.entity.ResultTeamDTO;
import com.soldatro.changshaofficelaborunion.net.entity.SigleRankingInfo;
import com.soldatro.changshaofficelaborunion.net.entity.StepPointListInfo;
import com.soldatro.changshaofficelaborunion.net.entity.SubmitStepInfo;
import com.soldatro.changshaofficelaborunion.net.entity.SystemMsgInfo;
import com.soldatro.changshaofficelaborunion.net.entity.TeamMemberInfo;
import com.soldatro.changshaofficelaborunion.net.entity.TeamRankingInfo;
import com.soldatro.changshaofficelaborunion.net.entity.TeamStepInfo;
import com.soldatro.changshaofficelaborunion.net.entity.TestTimeInfo;
import com.soldatro.changshaofficelaborunion.net.entity.UpdatePersonalInfo;
import com.soldatro.changshaofficelaborunion.net.entity.WarriorRankingInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calling a method only builds a request; nothing is sent until the returned Call is run once,
 * through execute on the calling thread or enqueue with a callback. Methods marked FormUrlEncoded
 * send their Field arguments as an application/x-www-form-urlencoded body, each value turned into
 * text by toString, so pageNo 2 is sent as 2 and isComment true as true. A null argument, such as
 * a null initialNumber or finalNumber in submitStepNumber, leaves that field out of the body.
 * Field names, not argument order, decide what the server receives.
 */
public interface ResponseInfoAPI
{
    //登录
    @FormUrlEncoded
    @POST("appUserFrontController.do?login")
    Call<LoginInfo> PostLogin(@Field("account")String account,@Field("password")String password,@Field("sysType")String sysType, @Field("mobileModel")String mobileModel);

    //获取首页总新闻
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleList")
    Call<HomePageNewsInfo> getHomeNews(@Field("columnId")int columnId, @Field("isparent")int isparent);

    //获取首页执政为民
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleList")
    Call<PowerQueryInfo> getPowerQuery(@Field("columnId")int columnId, @Field("pageSize")int pageSize,@Field("pageNo")int pageNo, @Field("isparent")int isparent, @Field("isComment")boolean isComment);

    //获取首页新闻
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleList")
    Call<HomePageNewsInfo> getNewsList(@Field("columnId")int columnId, @Field("pageSize")int pageSize,@Field("pageNo")int pageNo, @Field("isparent")int isparent, @Field("isComment")boolean isComment);

    /**
     * Overload of getNewsList told apart by arity: four ints here, against four ints and a boolean
     * above. The argument order also differs, with isparent before pageSize, so a caller moving
     * between the two must reorder its arguments. The body carries the same named fields except
     * that no isComment field is sent at all.
     */
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleList")
    Call<HomePageNewsInfo> getNewsList(@Field("columnId")int columnId, @Field("isparent")int isparent, @Field("pageSize")int pageSize, @Field("pageNo")int pageNo);

    //时政法律
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleList")
    Call<PoliticsLawInfo> getPoliticsLaw(@Field("columnId")int columnId, @Field("isparent")int isparent);

    //维权指南
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleList")
    Call<PoliticsLawInfo> getLifeDiscuss(@Field("columnId")int columnId, @Field("isparent")int isparent);

    //首页轮播图
    @FormUrlEncoded
    @POST("appAdController.do?getAppAd")
    Call<BannerInfo> getBanner(@Field("imgType")int imgType);

    //获取新闻内容
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticle")
    Call<NewsContentInfo> getNewsContent(@Field("id")String id);

    //获取新闻评论
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appArticleCommentList")
    Call<NewsMsgInfo> getNewsMsg(@Field("articleId")String articleId,@Field("pageSize")int pageSize,@Field("pageNo")int pageNo);

    //发送新闻评论
    @FormUrlEncoded
    @POST("appCmsFrontController.do?addArticleComment")
    Call<DelAppealInfo> sendNewsMsg(@Field("userId")String userId,@Field("appArticleId")String appArticleId,@Field("comment")String comment);

    //获取材料列表
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appShareFilesList")
    Call<FileListInfo> getFileList(@Field("type")int type,@Field("pageSize")int pageSize,@Field("pageNo")int pageNo,
                                   @Field("searchContent")String searchContent);

    //阅读器链接
    @FormUrlEncoded
    @POST("appUserFrontController.do?getReadUrl")
    Call<ReadOnlineInfo> readUrl(@Field("id") String id);

    //获取反馈类型
    @FormUrlEncoded
    @POST("appCmsFrontController.do?appTypegroup")
    Call<AppealTypeInfo> getAppealType(@Field("type")String type);

    //修改密码
    @FormUrlEncoded
    @POST("appUserFrontController.do?updPwd")
    Call<ChangePasswordInfo> ChangePass(@Field("id")String userId, @Field("oldPwd")String oldPwd, @Field("newPwd")String newPwd);

    //获取反馈列表
    @FormUrlEncoded
    @POST("pCenterAppealController.do?sreachList")
    Call<AppealListInfo> getAppealList(@Field("userId")String userId);

    //获取反馈回复
    @FormUrlEncoded
    @POST("pCenterAppealController.do?sreachReply")
    Call<AppealReplyInfo> getAppealReply(@Field("id")String id);

    //更新个人信息
    @FormUrlEncoded
    @POST("appUserFrontController.do?updPersonal")
    Call<UpdatePersonalInfo> submitPersonalInfomation(@Field("id")String id,@Field("sex")int sex,@Field("name")String name,
                                                      @Field("telephone")String telephone,@Field("departid")String departid);

    //反馈提交
    @FormUrlEncoded
    @POST("pCenterAppealController.do?addAppeal")
    Call<AppealSubmitInfo> postAppeal(@Field("userId")String userId,@Field("createName")String createName,@Field("phone")String phone,@Field("appealType")String appealType,@Field("content")String content);

    //删除反馈
    @FormUrlEncoded
    @POST("pCenterAppealController.do?delAppeal")
    Call<DelAppealInfo> delAppeal(@Field("id")String id);

    //获取提醒类消息列表
    @FormUrlEncoded
    @POST("messageFrontController.do?sreachSysMessageList")
    Call<RemindMsgInfo> getRemindMsg(@Field("userId")String userId);

    //获取系统消息列表
    @FormUrlEncoded
    @POST("messageFrontController.do?sreachSysMessageList")
    Call<SystemMsgInfo> getSystemMsg(@Field("messageType")String messageType);

    //获取所有消息列表
    @FormUrlEncoded
    @POST("messageFrontController.do?sreachAllMessageList")
    Call<SystemMsgInfo> getAllMsg(@Field("userId")String userId);

    //获取部门列表
    @POST("appUserFrontController.do?sreachDepartList")
    Call<DepartListInfo> getDepartList();

    //提交活动留言
    @FormUrlEncoded
    @POST("appActivityCommentController.do?addActivityComment")
    Call<DelAppealInfo> submitActivityMsg(@Field("activityId")String activityId,@Field("userId")String userId,
                                          @Field("imageStrings")String imageStrings,@Field("fileNames")String fileNames,@Field("content")String content);

    //获取活动留言列表
    @FormUrlEncoded
    @POST("appActivityCommentController.do?appActivityCommentList")
    Call<ActivityMsgInfo> activityMsg(@Field("activityId")String activityId,@Field("pageNo")int pageNo,@Field("pageSize")int pageSize);

    //获取消息详情
    @FormUrlEncoded
    @POST("messageFrontController.do?sreachMessageEntity")
    Call<MsgDetailsBean> getMsgDetails(@Field("businessId")String businessId, @Field("userId")String userId);

    //删除消息
    @FormUrlEncoded
    @POST("messageFrontController.do?delUserMessage")
    Call<MsgDetailsBean> delMsg(@Field("id")String id,@Field("businessId")String businessId,@Field("userId")String userId);

    //修改头像
    @FormUrlEncoded
    @POST("appUserFrontController.do?updHeadImage")
    Call<AlterImageInfo> alterAvatar(@Field("userId")String userId,@Field("headImage")String headImage,@Field("fileName")String fileName);

    //是否参加活动报名
    @FormUrlEncoded
    @POST("activitySignController.do?frontIfActivitySign")
    Call<IsJoinActivityInfo> isJoinActivity(@Field("activityID")String activityID,@Field("userID")String userID);

    //获取活动列表
    @POST("activityController.do?frontActivityList")
    Call<ActivityListInfo> getActivityList();

    //获取步数信息
    @FormUrlEncoded
    @POST("stepController.do?frontStepInfo")
    Call<FrontStepInfo> frontStepInfo(@Field("userID")String userID);

    /**
     * Same action and field as frontStepInfo; only the result class differs, so the same response
     * JSON is decoded by Gson into ResultDTO instead of FrontStepInfo. Gson fills the fields whose
     * names match and ignores the other JSON properties, so the choice between the two methods
     * depends on which shape the caller reads. Each call is its own request to the server.
     */
    @FormUrlEncoded
    @POST("stepController.do?frontStepInfo")
    Call<ResultDTO> frontStepInfo2(@Field("userID")String userID);

    //根据id查询活动详情
    @FormUrlEncoded
    @POST("activityController.do?frontActivityInfo")
    Call<ActivityDetailInfo> getActivityDetail(@Field("id")String id);


    //获取个人活动列表
    @FormUrlEncoded
    @POST("activityController.do?frontPersonActivityList")
    Call<MyActivityInfo> getMyActivity(@Field("userID")String userID);


    //    上传步数
    @FormUrlEncoded
    @POST("stepController.do?addStepNumber")
    Call<SubmitStepInfo> submitStepNumber(@Field("userID")String userID,@Field("stepDateString")String stepDateString,@Field("totalNumber")String totalNumber,
                                          @Field("morningNumber")String morningNumber,@Field("afternoonNumber")String afternoonNumber,@Field("latitude")String latitude,
                                          @Field("longitude")String longitude,@Field("initialNumber")Integer initialNumber,
                                          @Field("finalNumber")Integer finalNumber,@Field("marking")String marking);

    /**
     * Posts to the same addStepNumber action as submitStepNumber but sends only countDate,
     * totalNumber, morningNumber and afternoonNumber. There is no userID, stepDateString,
     * latitude, longitude or marking field, so the only user information in this request is the
     * token header added by RetrofitFactory. The reply is decoded as ActivityListInfo rather than
     * SubmitStepInfo.
     */
    @FormUrlEncoded
    @POST("stepController.do?addStepNumber")
    Call<ActivityListInfo> sendSTEP(@Field("countDate")String countDate,@Field("totalNumber")String totalNumber,
                                    @Field("morningNumber")String morningNumber,@Field("afternoonNumber")String afternoonNumber);


    //获取步数排名
    @FormUrlEncoded
    @POST("stepController.do?frontUserYesterdayRank")
    Call<SigleRankingInfo> sigleRanking(@Field("userID")String userID, @Field("pageNo")int pageNo, @Field("pageSize")int pageSize);

    //    获取军训步数排名
    @FormUrlEncoded
    @POST("stepController.do?frontUserYesterdayRank")
    Call<TeamRankingInfo> single_Yesterday_Ranking(@Field("userID")String userID, @Field("pageNo")String pageNo, @Field("pageSize")String pageSize, @Field("activityID")String activityID);


    //    获取团队步数信息
    @FormUrlEncoded
    @POST("activityTeamUserController.do?frontActivityTeamInfo")
    Call<TeamStepInfo> teamStepInfo(@Field("userID")String userID, @Field("activityID")String activityID);

    /**
     * Second binding of frontActivityTeamInfo with the same userID and activityID fields as
     * teamStepInfo, decoded into ResultTeamDTO. The ranking pairs below behave alike on the wire:
     * an int pageNo of 1 and a String pageNo of "1" both send 1, while sigleRanking, unlike
     * single_Yesterday_Ranking, sends no activityID.
     */
    @FormUrlEncoded
    @POST("activityTeamUserController.do?frontActivityTeamInfo")
    Call<ResultTeamDTO> teamStepInfo2(@Field("userID")String userID, @Field("activityID")String activityID);

    //获取个人班级排名
    @FormUrlEncoded
    @POST("activityTeamUserController.do?frontTeamYesterdayRank")
    Call<TeamRankingInfo> teamRanking(@Field("userID") String userID, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("activityID")String activityID);

//    军训获取班级排名
    @FormUrlEncoded
    @POST("activityTeamUserController.do?frontTeamYesterdayRank")
    Call<TeamRankingInfo> team_Yesterday_Ranking(@Field("userID") String userID, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("activityID")String activityID);

//  获取团队成员
  @FormUrlEncoded
  @POST("activityTeamUserController.do?frontTeamUserInfo")
  Call<TeamMemberInfo> team_Member(@Field("activityID") String activityID,@Field("teamID") String teamID, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    //    获取勇士榜
    @FormUrlEncoded
    @POST("stepController.do?frontActivityPassList")
    Call<WarriorRankingInfo> warriorRanking(@Field("userID")String userID, @Field("pointID")String pointID,
                                            @Field("pageNo")int pageNo, @Field("pageSize")int pageSize);


//    获取单位成员排名
    @FormUrlEncoded
    @POST("stepController.do?frontUserUnitYesterdayRank")
    Call<TeamMemberInfo> unitMember(@Field("userID")String userID, @Field("pageNo")int pageNo, @Field("pageSize")int pageSize);

    //军训：获取章节列表
    @FormUrlEncoded
    @POST("stepController.do?frontStepPointList")
    Call<CityNodeInfo> cityNode(@Field("userID")String userID);

 /**
  * No FormUrlEncoded here: Retrofit rejects a form-encoded method that has no Field, so the
  * parameterless endpoints getDepartList, getActivityList, stepPointList, holidayType and
  * getPartyActivityList are plain POSTs with an empty body. This one reaches the same
  * frontStepPointList action as cityNode but sends no userID, and its reply is decoded into
  * StepPointListInfo.
  */
 @POST("stepController.do?frontStepPointList")
 Call<StepPointListInfo> stepPointList();


//    军训获取对应的问题
@FormUrlEncoded
@POST("appFrontQuestionController.do?appQuestionList")
    Call<QuestionInfo> testQuestion(@Field("stepPointId")String stepPointId);

//    #军训：判断当前时间是否可以测试
@FormUrlEncoded
@POST("stepController.do?frontStepPointTestDay")
    Call<TestTimeInfo> testTime(@Field("userID")String userID);


//    #军训：提交答题结果
@FormUrlEncoded
@POST("appFrontQuestionController.do?addQuestionAnswer")
    Call<DelAppealInfo> answerSucceed(@Field("userId")String userID, @Field("stepPointId")String stepPointId);


// 节假日
@POST("stepController.do?frontActivityHoliday")
    Call<HolidayTypeInfo> holidayType();

// 军训
@POST("activityController.do?frontPartyActivityList")
    Call<ActivityListInfo> getPartyActivityList();



}
