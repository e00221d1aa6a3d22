/*
 * Drives the offline-activity list, the activity detail and the article detail against the test
 * server's store. Each test calls main() first, so the academy login has set the inner user id
 * before any screen opens. Collect and uncollect results are checked in the store's eduCollections
 * rows, keyed by resId as a string. These checks are polled with waitUntil rather than asserted at
 * once.
 */
package com.sm.kid.teacher.module.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineIndexActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The academy's offline activities and articles. */
public class ActivityOfflineJobsTest extends EduJobsBase {

    /** The activity list opens the tapped activity's detail, which shows it and collects it. */
    @Test
    public void activityListOpensDetailWhichCollects() {
        // Must come first: the collect row's userId is later compared with the inner user id that
        // main() waits for.
        main();
        Activity index = open(intent(ActivityOfflineIndexActivity.class));
        RecyclerView list = (RecyclerView) index.findViewById(R.id.swipe_target);
        assertTrue(textsWithLists(list).contains("春季亲子运动会|"));
        list.getChildAt(0).performClick();
        // The tap only records the started intent. The resId 4 read from it is reused to open the
        // detail on the next step.
        assertEquals(4, startedResId(index, ActivityOfflineDetailActivity.class));

        // The id goes in as a long (4L), matching how startedResId reads resId with getLongExtra.
        Activity detail = open(intent(ActivityOfflineDetailActivity.class).putExtra("resId", 4L));
        assertEquals("春季亲子运动会", text(detail, R.id.txtName));
        assertEquals("¥50.00", text(detail, R.id.txtPrice));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llCollect).getVisibility());
        detail.findViewById(R.id.llCollect).performClick();
        waitUntil(() -> server.store().find("eduCollections", "resId", "4") != null);
        // The row's userId must equal the academy login's inner user id, not the teacher's own id.
        assertEquals(InnerUserSingleton.getInstance().getUserId(),
                server.store().find("eduCollections", "resId", "4").get("userId").getAsLong());
    }

    /** The article shows its page, reads its collected state (the seed's) from the server, and uncollects. */
    @Test
    public void articleShowsPageAndUncollects() {
        main();
        Activity article = open(intent(ArticleDetailActivity.class).putExtra("resId", 5L));
        // Only the end of the URL is checked, so the part before the template name may change
        // without breaking the test.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("articleTemplate.html?resId=5"));
        // The label reads collected because the seeded store already holds a collection for
        // resource 5; the null check below proves the uncollect removed it.
        assertEquals("已收藏", text(article, R.id.btnCollect));
        article.findViewById(R.id.llCollect).performClick();
        // The toast text is the signal that the uncollect request has finished.
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().find("eduCollections", "resId", "5"));
    }

    /** A resource the server doesn't have leaves the detail's collect bar hidden. */
    @Test
    public void unknownActivityShowsNoCollect() {
        main();
        Activity detail = open(intent(ActivityOfflineDetailActivity.class).putExtra("resId", 99L));
        // Id 99 has no record in the store, so the collect bar must be GONE rather than merely
        // invisible.
        assertEquals(View.GONE, detail.findViewById(R.id.llCollect).getVisibility());
    }
}
