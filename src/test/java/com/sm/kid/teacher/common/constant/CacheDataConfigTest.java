/*
 * Checks CacheDataConfig's static lookups: which request addresses are cached, whether a failure
 * on an address gets an error tip, and how a cache key is built from an address and its
 * parameters.
 */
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
    public void onlyRegisteredAddressesAreCached() {
        assertTrue(CacheDataConfig.isContainsAPI(HOST + "school/class/getAlbumList"));
        assertFalse(CacheDataConfig.isContainsAPI(HOST + "school/class/deleteAlbum"));
    }

    @Test
    public void errorTipFollowsTheFirstRegistrationOfAnAddress() {
        assertTrue(CacheDataConfig.isErrorTip(HOST + "user/getUserInfo"));
        // Registered false first, then true: the later true is ignored.
        assertFalse(CacheDataConfig.isErrorTip(HOST + "school/class/activity/getMessageListTeacher"));
    }

    @Test
    public void unknownAddressesGetNoErrorTip() {
        assertFalse(CacheDataConfig.isErrorTip(HOST + "school/class/deleteAlbum"));
    }

    @Test
    public void keyIsThePlainConcatenationOfAddressAndParams() {
        // No separator goes between the parts, so "a/b" and "x=1" give "a/bx=1".
        assertEquals("a/bx=1", CacheDataConfig.keyConstruct("a/b", "x=1"));
    }
}
