/*
 * Checks AuthUtil.getSignCode against fixed digests for one JSON request under two tags. It also
 * checks that a body that does not parse as JSON yields the literal "Sign Error" rather than a
 * digest.
 */
package com.fenretix.app.jnit.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthUtilTest {

    /**
     * Both tags sign this same body, so the two expected digests differ only because of the tag.
     */
    private static final String REQUEST = "{\"phoneType\":\"android\",\"version\":1.5,\"userId\":7}";

    @Test
    public void signsTheRequestFromItsJsonAndTag() {
        // md5("android_1.5^login@" + md5(the request's characters in descending order + "secret"))
        assertEquals("47763a8591281555b86a8833a3e9d144", AuthUtil.getSignCode("login", REQUEST));
        assertEquals("c9ae5e521d732675e511887f1bdd66c9", AuthUtil.getSignCode("logout", REQUEST));
    }

    @Test
    public void answersSignErrorForABodyThatIsNotJson() {
        assertEquals("Sign Error", AuthUtil.getSignCode("login", "userId=7"));
    }
}
