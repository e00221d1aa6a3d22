/*
 * Holds a lazily built table of request addresses, each paired with a flag. For any address it
 * answers two questions: whether the address is listed, and if so, what its flag is. The table is
 * a static map that stays null until the first call to isContainsAPI or isErrorTip, which runs
 * initCacheConfig. That method fills the map through addToCache, so no separate setup call is
 * needed. Because addToCache never overwrites, the first registration of an address decides its
 * flag. keyConstruct only joins two strings and is not consulted by either lookup here.
 */
package com.sm.kid.teacher.common.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 数据缓存配置类
 */
public class CacheDataConfig {

    /**
     * Shared by all lookups; null means the table has not been built yet, which is what both
     * public methods test before reading it.
     */
    private static Map<String, Boolean> mCacheConfig = null;

    /**
     * Registers one address with its flag, creating the map on first use so initCacheConfig needs
     * no setup step of its own.
     */
    private static void addToCache(String rqtKey, boolean isErrorTip) {
        if (mCacheConfig == null) {
            mCacheConfig = new HashMap<String, Boolean>();
        }

        // Null or empty addresses are dropped, but only after the map exists, so an empty first
        // key still leaves a non-null map behind.
        if (TextUtils.isEmpty(rqtKey))
            return;

        // Keeps the first flag for a repeated address: a later call with a different flag is
        // ignored rather than replacing it.
        if (!mCacheConfig.containsKey(rqtKey)) {
            mCacheConfig.put(rqtKey, isErrorTip);
        }
    }

    /**
     * The order of the calls below matters only for repeated addresses, since the earliest one
     * fixes the flag.
     */
    private static void initCacheConfig() {
        //班圈
        addToCache("https://api.example/kid4/school/class/getCircleListofUser", true);
        addToCache("https://api.example/kid4/school/class/circle/detail", true);

        //班圈
        addToCache("https://api.example/kid4/school/class/getCircleListByTeacher", true);
        addToCache("https://api.example/kid4/school/class/teacherIndex", false);

        addToCache("https://api.example/kid4/teacher/class/listDutyInspectionClassWithGrade", true);

        //数据统计
        addToCache("https://api.example/kid4/teacher/message/getInspectionDailyClass", true);
        addToCache("https://api.example/kid4/teacher/message/listChildCare", true);
        addToCache("https://api.example/kid4/teacher/message/listChildOffApply", true);
        addToCache("https://api.example/kid4/teacher/message/listChildMedicineDelegate", true);
        addToCache("https://api.example/kid4/teacher/class/listDutyInspectionClassWithGrade", true);
        addToCache("https://api.example/kid4/teacher/message/getPlatformInforms", true);

        // Registered with false here, so the later true registration of this same address is
        // ignored and isErrorTip returns false for it.
        addToCache("https://api.example/kid4/school/class/activity/getMessageListTeacher", false);

        addToCache("https://api.example/kid4/teacher/class/indexOfClassDuty", false);
        addToCache("https://api.example/kid4/teacher/assist/listTeacherContactInfo", false);
        addToCache("https://api.example/kid4/teacher/assist/listChildContactInfo", false);
        addToCache("https://api.example/kid4/teacher/class/listClass", false);
        //服务号食谱课程表
        addToCache("https://api.example/kid4/school/meal/getMealSchedulePlatform", true);
        addToCache("https://api.example/kid4/school/course/getCourseSchedulePlatformWeek", true);


        //学生成绩信息
        addToCache("https://api.example/kid4/teacher/class/listClassChild", true);

        addToCache("https://api.example/kid4/teacher/class/getScoreSemester", true);
        addToCache("https://api.example/kid4/teacher/class/getScoreMonth", true);
        addToCache("https://api.example/kid4/teacher/class/getScoreWeek", true);
        addToCache("https://api.example/kid4/teacher/class/getScoreWeek", true);
        addToCache("https://api.example/kid4/teacher/class/getScoreMonth", true);
        addToCache("https://api.example/kid4/teacher/class/getScoreSemester", true);

        //班级相册
        addToCache("https://api.example/kid4/school/class/getAlbumList", true);
        addToCache("https://api.example/kid4/school/class/saveAlbum", true);
        addToCache("https://api.example/kid4/school/class/getAlbumPhotoList", true);

        addToCache("https://api.example/kid4/user/getUserInfo", true);
        addToCache("https://api.example/kid4/teacher/message/listDept", true);

        //考勤点名
        addToCache("https://api.example/kid4/teacher/message/listClassChildDutyInsp", true);

        //校园周历
        addToCache("https://api.example/kid4/school/semester/getSemesterException", true);

        //离线班级
        addToCache("https://api.example/kid4/school/duty/getDutyOff", true);
        //考勤概况
        addToCache("https://api.example/kid4/school/duty/getDutyInspection", true);
        //教师通知
        addToCache("https://api.example/kid4/teacher/message/getPlatformInformDetail", true);

        //系统通知
        addToCache("https://api.example/kid4/system/inform", true);

        addToCache("https://api.example/kid4/huanXin/huanXinChatGroup/teacher", false);

        //班活动详情
        addToCache("https://api.example/kid4/school/class/activity/activityDetailTeacher", true);
        addToCache("https://api.example/kid4/school/class/activity/allActivityTeacher", true);
        // Has no effect, because this address was already added with false earlier.
        addToCache("https://api.example/kid4/school/class/activity/getMessageListTeacher", true);
        addToCache("https://api.example/kid4/school/class/activity/getReplyList", true);
        //历史相关
        addToCache("https://api.example/kid4/school/teacher/historyClass", true);
        addToCache("https://api.example/kid4/school/class/history/albumList", true);
        addToCache("https://api.example/kid4/school/class/history/albumPhoto", true);
        addToCache("https://api.example/kid4/school/teahcer/history/circle", true);
        addToCache("https://api.example/kid4/school/class/getHistoryChild", true);
        addToCache("https://api.example/kid4/school/class/history/scoreInfo", true);
        //班车
        addToCache("https://api.example/kid4/bus/listChild", true);
        // Repeats the earlier teacherIndex entry with the same false flag, leaving the map
        // unchanged.
        addToCache("https://api.example/kid4/school/class/teacherIndex", false);


        //云平台
        addToCache(APIConstan4RestFULL.getEducationIndex(), false);
        addToCache(APIConstan4RestFULL.getOnlineIndexMenu(0), false);
        addToCache(APIConstan4RestFULL.getOnlineIndexMenu(1), false);
        addToCache(APIConstan4RestFULL.getHorizontalBar(), false);
        addToCache(APIConstan4RestFULL.getHotWords(), false);

        addToCache(APIConstan4RestFULL.getCourseLive(), true);
        addToCache(APIConstan4RestFULL.getCourseVideo(), true);
        addToCache(APIConstan4RestFULL.getOrder(), true);

        addToCache(APIConstan4RestFULL.getActivityMain(), true);
        addToCache(APIConstan4RestFULL.getActivityIndex(), true);
        addToCache(APIConstan4RestFULL.getThroughKeyWord(), false);

        addToCache(APIConstan4RestFULL.getEducationIndexTab(), false);
        addToCache(APIConstan4RestFULL.getEducationIndexBanner(), false);
        addToCache(APIConstan4RestFULL.getEducationIndexVideo(), false);
        addToCache(APIConstan4RestFULL.getEducationIndexVoice(), false);
        addToCache(APIConstan4RestFULL.getEducationIndexActivity(), false);
        addToCache(APIConstan4RestFULL.getEducationIndexArticle(), false);
    }

    /**
     * 是否需要缓存
     */
    public static boolean isContainsAPI(String apiAddress) {
        // The first call from either lookup builds the table; later calls see the non-null map and
        // skip rebuilding.
        if (mCacheConfig == null) {
            initCacheConfig();
        }

        // Membership alone decides the answer: an address stored with false still returns true
        // here.
        return mCacheConfig.containsKey(apiAddress);
    }

    /**
     * 是否需要错误提示
     */
    public static  boolean isErrorTip(String apiAddress) {
        if (mCacheConfig == null) {
            initCacheConfig();
        }

        // Checking the key first means an unlisted address returns false instead of unboxing a
        // null Boolean; listed values are never null because addToCache stores a primitive.
        if (mCacheConfig.containsKey(apiAddress)) {
            return mCacheConfig.get(apiAddress);
        }else
            return false;
    }

    /**
     * Joins the two parts with no separator, so address "a/list" with params "?id=3" gives
     * "a/list?id=3"; callers must supply any delimiter.
     */
    public static String keyConstruct(String address, String params) {
        String rqtKey = address + params;
        return rqtKey;
    }
}
