/*
 * Drives PayCourseActivity through PayTask and the WXAPIFactory callback screen, with each test
 * setting the answer it needs. It checks the order row in eduOrders and the BuySuccessActivity
 * intent that a paid answer starts. The first answer of each test is refused, and the same screen
 * then retries with a paid answer, so one order covers both paths. The answers are set statically,
 * so @After puts them back to the values the tests start from. @Before clears the started
 * activities that the login recorded.
 */
package com.sm.kid.teacher.module.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.ui.BuySuccessActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;
import com.sm.kid.teacher.module.edu.ui.PayCourseActivity;
import com.sm.kid.teacher.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an order: Alipay and WeChat (stand-ins that answer unpaid unless a test says otherwise), then the success screen. */
public class PayJobsTest extends EduJobsBase {

    @Before
    public void loggedIn() {
        // Unlike main(), this neither opens the main screen nor waits for the academy login.
        loginAsTeacher();
        // Clears the login's recorded start of MainActivity, which getNextStartedActivity on the
        // application would otherwise return first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void unpaidAgain() {
        // The answers set by setTestResult and setTestErrCode are static, so a paid answer from
        // one test would otherwise carry into the next.
        PayTask.setTestResult("6001");
        WXAPIFactory.setTestErrCode(-2);
    }

    /** Alipay answers unpaid: the screen stays, the order stays unpaid; a paid answer opens the success screen. */
    @Test
    public void alipayUnpaidStaysPaidOpensSuccess() {
        PayCourseActivity pay = (PayCourseActivity) open(payIntent(1, 9.9));
        // payIntent's price 9.9 is shown with two decimals, giving 9.90 on the button.
        assertEquals("确认支付¥9.90", text(pay, R.id.pay_sure));
        pay.findViewById(R.id.pay_sure).performClick();
        // Waiting until the order row's payType becomes alipay makes sure the pay request reached
        // the server before settle() and the unpaid checks run.
        waitUntil(() -> "alipay".equals(Store.str(server.store().find("eduOrders", "orderId", "1"), "payType")));
        settle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, Store.lng(server.store().find("eduOrders", "orderId", "1"), "payStatus"));
        // With the refused answer, the screen stays open, starts nothing, leaves payStatus at 0
        // and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The same screen and order retry with the paid answer, so the order id from payIntent is
        // used twice.
        PayTask.setTestResult("9000");
        pay.findViewById(R.id.pay_sure).performClick();
        waitUntil(pay::isFinishing);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen learns which pay type was used from a Serializable extra holding the
        // PayType enum.
        assertEquals(PayCourseActivity.PayType.Alipay, success.getSerializableExtra("payType"));
    }

    /** WeChat answers through its callback screen: cancelled stays, paid opens the success screen. */
    @Test
    public void weixinCallbackCancelledStaysPaidOpensSuccess() {
        PayCourseActivity pay = (PayCourseActivity) open(payIntent(1, 9.9));
        // Selecting the WeChat row before confirming switches the pay type away from the default
        // used by the first test.
        pay.findViewById(R.id.pay_weixin_rl).performClick();
        pay.findViewById(R.id.pay_sure).performClick();
        // Uses peek rather than get, so that the intent stays queued for the next line to take and
        // open.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Opening WXPayEntryActivity hands it the set error code, and it finishes at once;
        // settle() then lets the pay screen react to the cancelled answer.
        Activity callback = open(shadowOf(pay).getNextStartedActivity());
        assertTrue(callback instanceof WXPayEntryActivity && callback.isFinishing());
        settle();
        assertFalse(pay.isFinishing());

        WXAPIFactory.setTestErrCode(0);
        pay.findViewById(R.id.pay_sure).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The second callback must be opened too, or the paid answer never reaches the pay screen
        // and waitUntil below would not end.
        open(shadowOf(pay).getNextStartedActivity());
        waitUntil(pay::isFinishing);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(PayCourseActivity.PayType.WeiXin, success.getSerializableExtra("payType"));
    }

    /** The success screen shows the recommended courses; one opens its detail. */
    @Test
    public void successShowsRecommendedCourses() {
        // Needs only the payType extra; no order or login state is read by this test.
        Activity success = open(intent(BuySuccessActivity.class).putExtra("payType", PayCourseActivity.PayType.Alipay));
        RecyclerView list = (RecyclerView) success.findViewById(R.id.recyclerView);
        assertTrue(textsWithLists(list).contains("读懂孩子的情绪|"));
        list.getChildAt(0).performClick();
        // The first recommended course starts CourseVideoDetailActivity with resId 1.
        assertEquals(1, startedResId(success, CourseVideoDetailActivity.class));
    }

    /** The order as My orders hands it to the pay screen: Course{courseId = orderId, price, title}. */
    private static Intent payIntent(long orderId, double price) {
        // The order id travels in courseId, so order 1 here matches the eduOrders lookups by
        // orderId "1".
        Course order = new Course();
        order.setCourseId(orderId);
        order.setPrice(price);
        order.setTitle("课堂常规的建立");
        return intent(PayCourseActivity.class).putExtra("model", order);
    }
}
