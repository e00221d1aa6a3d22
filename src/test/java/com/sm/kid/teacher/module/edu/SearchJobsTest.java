/*
 * Walks the academy search from SearchIndexActivity to SearchDetailActivity and then to an
 * article. It logs in with loginAsTeacher only, without main()'s wait for the academy login. The
 * results screen is opened from the intent the search button recorded.
 */
package com.sm.kid.teacher.module.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.SearchDetailActivity;
import com.sm.kid.teacher.module.edu.ui.SearchIndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The academy's search: a word typed opens the results, a result opens its detail. */
public class SearchJobsTest extends EduJobsBase {

    @Test
    public void searchListsResultsAndOpensDetail() {
        loginAsTeacher();
        Activity search = open(intent(SearchIndexActivity.class));
        search.findViewById(R.id.btnSearch).performClick();
        // An empty query is refused with a toast. Had it started a screen, the
        // getNextStartedActivity below would return that intent first and fail the class check.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edtSearch)).setText("绘本");
        search.findViewById(R.id.btnSearch).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity results = open(next);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.swipe_target);
        String shown = textsWithLists(list);
        // Checks that results are filtered: a title matching the word is shown and another seeded
        // title is not; on failure the message prints the full text.
        assertTrue(shown, shown.contains("如何陪孩子阅读绘本|") && !shown.contains("读懂孩子的情绪"));
        list.getChildAt(0).performClick();
        // The first result is the article with resId 5.
        assertEquals(5, startedResId(results, ArticleDetailActivity.class));
    }
}
