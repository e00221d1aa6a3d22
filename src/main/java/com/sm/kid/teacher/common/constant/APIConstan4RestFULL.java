/*
 * Builds the request addresses that the app sends to its backend, with one static method per
 * endpoint. Each method joins the portal host to a fixed path, and some also append ids or paging
 * numbers as path segments. The class has no fields and keeps no state, so its methods can be
 * called in any order. All methods except postMobileLogin use the same host. A few return an
 * address that ends in a query key or a slash, and the caller must append the value.
 */
package com.sm.kid.teacher.common.constant;

/**
 * 提供json format的api常量类.
 */

public class APIConstan4RestFULL {

    /**
     * 获取首页
     * @return
     */
    public static String getEducationIndex() {
        // Host and path are both literals, so the joined string is a compile-time constant and
        // every call returns that same value.
        return "http://academy-portal.example" + "/website/homepage/app";
    }

    /**
     * 内部接口登陆
     *
     * @return
     */
    public static String innerLogin() {
        return "http://academy-portal.example" + "/app/v1/usersAction/login";
    }

    public static String getEducationIndexTab() {
        return "http://academy-portal.example" + "/website/v1/homepage/module/rootModuleList";
    }

    public static String getEducationIndexBanner() {
        return "http://academy-portal.example" + "/website/v1/homepage/carousel";
    }
    public static String getEducationIndexVideo() {
        return "http://academy-portal.example" + "/website/v1/index/video";
    }
    public static String getEducationIndexVoice() {
        return "http://academy-portal.example" + "/website/v1/index/voice";
    }
    public static String getEducationIndexActivity() {
        return "http://academy-portal.example" + "/website/v1/index/activity";
    }
    public static String getEducationIndexArticle() {
        return "http://academy-portal.example" + "/website/v1/index/article";
    }
    public static String getEducationIndexExpert() {
        return "http://academy-portal.example" + "/website/v1/homepage/expert";
    }

    /**
     * Ids are concatenated in decimal with no padding or encoding. For example, resId 12 and
     * userId 7 give a path ending in /status/12/7, and a negative id would put a minus sign into
     * the path.
     */
    public static String getResStatus(long resId, long userId) {
        return "http://academy-portal.example" + "/app/v1/usersAction/status/" + resId + "/" + userId;
    }
    public static String getEducationIndexList(){
        return "http://academy-portal.example" + "/website/v1/res/list";
    }
    public static String getEduShareVideo(){
        // The address ends with an empty resId query value, so the caller must append the resource
        // id. The audio, activity and article share methods below follow the same pattern.
        return "http://academy-portal.example"+"/wapsite/wapsiteHtml/video.html?resId=";
    }
    public static String getEduShareAudio(){
        return "http://academy-portal.example"+"/wapsite/wapsiteHtml/audio.html?resId=";
    }
    public static String getEduShareActivity(){
        return "http://academy-portal.example"+"/wapsite/wapsiteHtml/activity.html?resId=";
    }
    public static String getEduShareArticle(){
        return "http://academy-portal.example"+"/wapsite/wapsiteHtml/articleTemplate.html?resId=";
    }
    /**
     * 获取子模块
     * @return
     */
    public static String getEducationChildMoudle(long moduleId){
        // moduleId becomes the last path segment with no check on its value, so module 0 yields a
        // path ending in /childModule/0.
        return "http://academy-portal.example" + "/website/v1/homepage/module/childModule/"+moduleId;
    }

    /**
     * 获取课程index 的menu
     * @return
     */
    public static String getOnlineIndexMenu(int type){
        // type is an int appended as the final segment, so type 2 gives a path ending in
        // /website/course/menu/2. No range is checked here.
        return "http://academy-portal.example" + "/website/course/menu/"+type;
    }

    public static String getHorizontalBar() {
        return "http://academy-portal.example" + "/website/homepage/horizontalBar";
    }

    public static String getHotWords() {
        return "http://academy-portal.example" + "/website/v1/homepage/hotword";
    }

    public static String getThroughKeyWord() {
        // The returned address carries no keyword, so any search term has to travel outside this
        // path.
        return "http://academy-portal.example" + "/website/search";
    }

    /**
     * 获取文章，音频，视频，活动详情
     * @param resId
     * @return
     */
    public static String getCourseDetail(long resId) {
        return "http://academy-portal.example" + "/website/v1/res/detail/"+resId;
    }

    /**
     * The live, time-limited and video detail addresses share the /website/course prefix and
     * differ only in the segment before courseId.
     */
    public static String getCourseLiveDetail(long courseId) {
        return "http://academy-portal.example" + "/website/course/live/"+courseId;
    }
    public static String getTimeLimitedVideoDetail(long courseId) {
        return "http://academy-portal.example" + "/website/course/timeLimitedVideo/"+courseId;
    }
    public static String getCourseVideoDetail(long courseId) {
        return "http://academy-portal.example" + "/website/course/video/"+courseId;
    }

    public static String getExpertDetail(long expertId) {
        // expertId sits between two fixed segments, so expert 5 yields
        // /website/v1/expert/5/resourse.
        return "http://academy-portal.example" + "/website/v1/expert/" + expertId + "/resourse";
    }

    public static String postCourseComment() {
        return "http://academy-portal.example" + "/website/v1/usersAction/commment";
    }

    public static String getCourseCommentList(long resId,int pageIndex,int pageSize) {
        // The segments go in the order resId, pageIndex, pageSize, so resId 3, page 1 and size 20
        // give a path ending in /comment/3/1/20. Passing the two ints in swapped order still
        // compiles but requests a different page.
        return "http://academy-portal.example" + "/website/v1/res/comment/"+resId+"/"+pageIndex+"/"+pageSize;
    }

    /**
     * 获取精彩课程
     * @return
     */
    public static String getCourseHot() {
        return "http://academy-portal.example" + "/website/course/hot";
    }

    /**
     * 获取专家资源包
     * @return
     */
    public static String getCourseExport(long exportId) {
        return "http://academy-portal.example" + "/website/course/expert/"+exportId;
    }

    /**
     *  获取实时直播
     * @return
     */
    public static String getCourseLive() {
        // This list address is the same path as getCourseLiveDetail without the trailing courseId.
        // The two methods below relate to their detail counterparts in the same way.
        return "http://academy-portal.example" + "/website/course/live";
    }

    /**
     *  获取限时视频
     * @return
     */
    public static String getTimeLimitedVideo() {
        return "http://academy-portal.example" + "/website/course/timeLimitedVideo";
    }

    /**
     *  获取直播小课堂
     * @return
     */
    public static String getCourseVideo() {
        return "http://academy-portal.example" + "/website/course/video";
    }

    /**
     * 获取学习记录
     * @param moduleId
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    public static String getLearnRecord(long moduleId,long userId,int page,int pageSize) {
        // The order is moduleId, userId, page, pageSize. For example, module 4, user 9, page 1 and
        // size 10 produce /learning/4/9/1/10, and page and pageSize are both int, so a swap is not
        // caught at compile time.
        return "http://academy-portal.example" + "/app/v1/usersAction/learning/"+moduleId+"/"+userId+"/"+page+"/"+pageSize;
    }

    /**
     * 验证订单状态
     * @return
     */
    public static String getOrderPayStatus() {
        return "http://academy-portal.example" + "/website/course/order";
    }

    /**
     * 获取订单列表
     * @return
     */
    public static String getOrder() {
        return "http://academy-portal.example" + "/website/users/purchasing";
    }
    /**
     * 获取推广文章
     * @return
     */
    public static String getActivityMain() {
        return "http://academy-portal.example" + "/website/activity/app";
    }
    /**
     * 获取活动列表
     * @return
     */
    public static String getActivityIndex() {
        // This address ends with a trailing slash, while getActivityDetail appends the id directly
        // after the same /website/activity/ prefix.
        return "http://academy-portal.example" + "/website/activity/";
    }

    /**
     * 获取活动详情
     * @return
     */
    public static String getActivityDetail(long activityId) {
        return "http://academy-portal.example" + "/website/activity/"+activityId;
    }

    /**
     * 获取收藏的活动（文章）
     * @return
     */
    public static String getActivityCollect() {
        return "http://academy-portal.example" + "/website/users/collection/activity";
    }

    /**
     * 获取收藏列表
     * @param moduleId
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    public static String getCourseCollect(long moduleId,long userId,int page,int pageSize) {
        // The segment layout is the same as getLearnRecord's, moduleId/userId/page/pageSize, but
        // it sits under /collection/ instead of /learning/.
        return "http://academy-portal.example" + "/app/v1/usersAction/collection/"+moduleId+"/"+userId+"/"+page+"/"+pageSize;
    }

    /**
     * 预约直播课程
     * @return
     */
    public static String postReserverCourse() {
        return "http://academy-portal.example" + "/website/course/live/reservation";
    }


    /**
     * 参加活动
     * @param activityId
     * @return
     */
    public static String postApplyActivity(long activityId) {
        // activityId is placed before a fixed /apply suffix, so activity 8 gives a path ending in
        // /activity/8/apply.
        return "http://academy-portal.example" + "/website/activity/"+activityId+"/apply";
    }

    /**
     * 支付宝支付
     * @return
     */
    public static String postPayAlipay() {
        return "http://academy-portal.example" + "/website/pay/alipay/check/app";
    }
    /**
     * 微信支付
     * @return
     */
    public static String postPayWeiXin() {
        return "http://academy-portal.example" + "/website/pay/weixin/check/app";
    }
    /**
     * 更新观看记录
     * @return
     */
    public static String putWatchingChange() {
        return "http://academy-portal.example" + "/app/v1/usersAction/watching";
    }

    /**
     * 收藏课程
     * @return
     */
    public static String postCourseCollect() {
        // This path is the same as the one in getCourseCollect but without the four trailing
        // segments.
        return "http://academy-portal.example" + "/app/v1/usersAction/collection";
    }

    /**
     * 收藏(文章)
     * @return
     */
    public static String putCourseActivity() {
        // The string is identical to the one deleteCourseActivity returns.
        return "http://academy-portal.example" + "/website/usersAction/collection/activity";
    }

    /**
     * 个人信息修改
     * @return
     */
    public static String putUserInfoModify(long userId) {
        // userId is the final segment, so user 42 maps to a path ending in /website/users/42.
        return "http://academy-portal.example" + "/website/users/"+userId;
    }
    /**
     * 删除收藏课程
     * @return
     */
    public static String deleteCourseCollect() {
        return "http://academy-portal.example" + "/website/usersAction/collection/course";
    }
    /**
     * 删除收藏活动
     * @return
     */
    public static String deleteCourseActivity() {
        // It returns exactly the same address as putCourseActivity.
        return "http://academy-portal.example" + "/website/usersAction/collection/activity";
    }
    /**
     * 扫码登录
     * @return
     */
    public static String postMobileLogin() {
        // This is the only method on a different host and under a courseManage REST prefix, so
        // changing the portal host in the other methods leaves this address unchanged.
        return "http://class-admin.example" + "/courseManage/rest/v2/website/eclass/scan";
    }
}
