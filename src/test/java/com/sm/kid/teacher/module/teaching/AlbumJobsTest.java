/*
 * Covers the class album screens against the stub server's `albumMedia` and `albums` tables. The
 * seed holds five media: deleting one leaves 4, and uploading two brings the count to 7. The tests
 * cover four flows: the month timeline with long-press selection and delete, the album grid whose
 * media are batch-deleted before the album itself, a past class's read-only album list, and photo
 * upload through `UploadDataService`. `photosOfDay` counts one day's grid by building that day's
 * row fresh from the adapter. The upload test starts the service, waits for the queue to drain,
 * then checks the album, the feed post and the timeline.
 */
package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumDetailActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumIndexDefaultActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumUploadDefaultActivity;
import com.sm.kid.teacher.module.teaching.ui.HistoryClassSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The class album: month timeline, album grid, album detail, upload. */
public class AlbumJobsTest extends TeachingJobsBase {

    @Test
    public void monthTimelineShowsThePhotosByDayAndDeletesTheSelected() {
        loginAsTeacher();
        ClassAlbumIndexDefaultActivity album = show(ClassAlbumIndexDefaultActivity.class);
        ListView days = album.findViewById(R.id.swipe_target);
        List<String> rows = rows(days);
        assertEquals(3, rows.size()); // Dec 10, Dec 5, Dec 1 (a photo and a video)
        assertTrue(rows.get(0), rows.get(0).contains("12-10") || rows.get(0).contains("12月10"));
        // Builds the third day's row (Dec 1) straight from the adapter. Its grid holds two media,
        // a photo and a video.
        View lastDay = days.getAdapter().getView(2, null, days);
        GridView photos = lastDay.findViewById(R.id.gvDatePhoto);
        assertEquals(2, photos.getAdapter().getCount());

        // A long press selects the first media of that day, and the title bar's right button
        // changes to a delete button showing the selection count.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoImg).performLongClick();
        assertEquals("删除(1)", ((TextView) album.findViewById(R.id.right_btn)).getText().toString());
        // Deleting and confirming removes photo 3, so the store drops from 5 rows to 4. With
        // nothing selected any more, the button reverts to "添加".
        album.findViewById(R.id.right_btn).performClick();
        confirmDialog();
        assertNull(stored("albumMedia", "photoId", "3"));
        assertEquals(4, count("albumMedia"));
        assertEquals(1, photosOfDay(days, 2)); // the video of Dec 1 is left
        assertEquals("添加", ((TextView) album.findViewById(R.id.right_btn)).getText().toString());
    }

    /**
     * A null `convertView` makes the adapter build a new row, so the count reflects the adapter's
     * current data rather than a recycled view.
     */
    private static int photosOfDay(ListView days, int day) {
        GridView grid = days.getAdapter().getView(day, null, days).findViewById(R.id.gvDatePhoto);
        return grid.getAdapter().getCount();
    }

    @Test
    public void albumGridOpensAnAlbumWhoseMediaAreDeletedAndThenTheAlbum() {
        loginAsTeacher();
        ClassAlbumIndexActivity index = show(ClassAlbumIndexActivity.class);
        GridView albums = index.findViewById(R.id.swipe_target);
        List<String> rows = rows(albums);
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains("秋游"));
        // Clicks the second album ("秋游"). The started intent is captured and the detail screen is
        // built from it, then settled.
        clickItem(albums, 1);
        Intent opened = shadowOf(index).getNextStartedActivity();
        ClassAlbumDetailActivity detail = Robolectric.buildActivity(ClassAlbumDetailActivity.class, opened).setup().get();
        settle();
        AbsListView media = detail.findViewById(R.id.swipe_target);
        assertEquals(2, media.getAdapter().getCount());

        // 更多 → 批量管理: delete with nothing selected, then all
        detail.findViewById(R.id.right_btn).performClick();
        // The "更多" menu opens as a dialog, fetched as the latest one shown.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.txtManager).performClick();
        // Deleting with nothing selected still asks for confirmation, then only shows a toast and
        // removes nothing.
        detail.findViewById(R.id.txtDelete).performClick();
        confirmDialog();
        assertTrue(ShadowToast.showedToast("先选择相片，再进行删除!"));
        // Select-all followed by delete removes both of the album's media, photos 3 and 4.
        detail.findViewById(R.id.txtSelectAll).performClick();
        detail.findViewById(R.id.txtDelete).performClick();
        confirmDialog();
        assertTrue(ShadowToast.showedToast("批量删除完成!"));
        assertNull(stored("albumMedia", "photoId", "3"));
        assertNull(stored("albumMedia", "photoId", "4"));

        // 更多 → 删除相册
        detail.findViewById(R.id.right_btn).performClick();
        // The menu is opened again for the album delete, which removes album 2 from the store once
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtAlbumDelete).performClick();
        confirmDialog();
        assertTrue(ShadowToast.showedToast("相册删除完成!"));
        assertNull(stored("albums", "albumId", "2"));
    }

    @Test
    public void aPastClassShowsItsOwnAlbumsReadOnly() {
        loginAsTeacher();
        // The selector gets the past class as its "model" extra. Its album entry starts the album
        // index for that class, so only that class's single album is listed.
        HistoryClassSelectorActivity selector = Robolectric.buildActivity(HistoryClassSelectorActivity.class,
                new Intent().putExtra("model", FeedJobsTest.PAST_CLASS)).setup().get();
        selector.findViewById(R.id.txtAlbum).performClick();
        ClassAlbumIndexActivity index = Robolectric.buildActivity(ClassAlbumIndexActivity.class,
                shadowOf(selector).getNextStartedActivity()).setup().get();
        settle();
        List<String> rows = rows((GridView) index.findViewById(R.id.swipe_target));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("小二班的秋天"));
        // The add button is hidden, so a past class's albums can be viewed but not added to.
        assertEquals(View.GONE, index.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void uploadPhotosGoesThroughTheQueueIntoTheAlbumAndTheFeed() throws Exception {
        loginAsTeacher();
        ClassAlbumUploadDefaultActivity upload = Robolectric.buildActivity(ClassAlbumUploadDefaultActivity.class).setup().get();
        // Pressing the right button before picking any photo only shows a toast.
        upload.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择相片!"));

        // The service is started before submitting, so the queued task can run during `waitUntil`.
        Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1);
        try {
            GridView grid = upload.findViewById(R.id.gridView);
            // Clicks the grid's last cell, then `pickPhotos` supplies two photos.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            pickPhotos(upload, 2);
            upload.findViewById(R.id.right_btn).performClick();
            assertTrue(ShadowToast.showedToast("消息稍后自动上传"));
            // Waits for both conditions: the queue is empty and the store holds 7 media (5 seeded
            // + 2 uploaded).
            waitUntil(() -> UploadDataService.queryWorkTaskData().isEmpty() && count("albumMedia") == 7);
        } finally {
            UploadDataService.getInstance().stopService();
        }
        // into the class's default album, and told in the feed
        JsonObject added = server.store().list("albumMedia").get(6);
        assertEquals("1", added.get("albumId").getAsString());
        assertTrue(added.get("photoUrl").getAsString().startsWith("http://"));
        List<JsonObject> posts = server.store().list("classCircles");
        // The newest feed post has type `classAlbum` and lists both uploaded photos.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("classAlbum", post.get("msgType").getAsString());
        assertEquals(2, post.getAsJsonArray("photoList").size());

        ClassAlbumIndexDefaultActivity month = show(ClassAlbumIndexDefaultActivity.class);
        ListView days = month.findViewById(R.id.swipe_target);
        assertEquals(2, photosOfDay(days, 0)); // today's two photos come first
        GridView today = days.getAdapter().getView(0, null, days).findViewById(R.id.gvDatePhoto);
        ImageView photo = today.getAdapter().getView(0, null, today).findViewById(R.id.photoImg);
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable); // loaded from the server that keeps the upload
        assertFalse(rows(days).isEmpty());
    }
}
