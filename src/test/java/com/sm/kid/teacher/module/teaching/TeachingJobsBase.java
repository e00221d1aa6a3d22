package com.sm.kid.teacher.module.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;

import com.photoselector.model.PhotoModel;
import com.sm.kid.teacher.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** What the teaching jobs' tests share: clicking a list's rows, picking photos, counting the server's records. */
public abstract class TeachingJobsBase extends AppTestBase {

    /** Clicks the row's item of the list (adapter position). */
    protected static void clickItem(AdapterView<?> list, int position) {
        // Builds the row view and passes the adapter's own id, as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Answers the gallery picker that the screen opened with new image files, as a user picks them; waits until the screen has them. */
    protected static void pickPhotos(Activity activity, int count) throws Exception {
        // The add-photo tile first asks for a source; the gallery entry starts the picker for a
        // result.
        chooseInDialog("从相册选择");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each photo gets a different colour, so the files differ from each other.
            bitmap.eraseColor(0xff3366cc + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new PhotoModel(file.getAbsolutePath()));
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // The processing dialog is the newest one right after the result arrives. Its closing
        // means the screen has the photos.
        Dialog processing = ShadowDialog.getLatestDialog(); // "图片处理中"
        waitUntil(() -> !processing.isShowing());
    }

    protected int count(String kind) {
        return server.store().list(kind).size();
    }
}
