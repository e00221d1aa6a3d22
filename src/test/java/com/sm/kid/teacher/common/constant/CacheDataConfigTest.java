package com.sm.kid.teacher.common.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDataConfigTest {

    private static final String HOST = "https://api.example/kid4/";

    @Test
    public void onlyRegisteredAddressesAreCachedByExactMatch() {
        assertTrue(CacheDataConfig.isContainsAPI(HOST + "school/class/getAlbumList"));
        assertTrue(CacheDataConfig.isContainsAPI(APIConstan4RestFULL.getOnlineIndexMenu(1)));
        assertFalse(CacheDataConfig.isContainsAPI(HOST + "school/class/deleteAlbum"));
        // A key built from an address plus its request body is not a registered address.
        assertFalse(CacheDataConfig.isContainsAPI(
                CacheDataConfig.keyConstruct(HOST + "school/class/getAlbumList", "{\"page\":0}")));
        assertFalse(CacheDataConfig.isContainsAPI(""));
    }

    @Test
    public void errorTipFollowsTheFirstRegistrationOfAnAddress() {
        assertTrue(CacheDataConfig.isErrorTip(HOST + "user/getUserInfo"));
        assertTrue(CacheDataConfig.isErrorTip(APIConstan4RestFULL.getCourseLive()));
        assertFalse(CacheDataConfig.isErrorTip(HOST + "teacher/class/listClass"));
        // Registered false first, then true: the later true is ignored.
        assertFalse(CacheDataConfig.isErrorTip(HOST + "school/class/activity/getMessageListTeacher"));
        // Registered false twice.
        assertFalse(CacheDataConfig.isErrorTip(HOST + "school/class/teacherIndex"));
        // Registered true twice.
        assertTrue(CacheDataConfig.isErrorTip(HOST + "teacher/class/listDutyInspectionClassWithGrade"));
    }

    @Test
    public void unknownAddressesGetNoErrorTip() {
        assertFalse(CacheDataConfig.isErrorTip(HOST + "school/class/deleteAlbum"));
        assertFalse(CacheDataConfig.isErrorTip(null));
    }

    @Test
    public void keyIsThePlainConcatenationOfAddressAndParams() {
        assertEquals("a/bx=1", CacheDataConfig.keyConstruct("a/b", "x=1"));
        // Different splits of the same text give the same key.
        assertEquals(CacheDataConfig.keyConstruct("a/bx", "=1"), CacheDataConfig.keyConstruct("a/b", "x=1"));
    }
}
