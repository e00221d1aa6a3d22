package com.sm.kid.teacher.module.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.photoselector.model.PhotoModel;
import com.sm.kid.teacher.AppTestBase;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the teaching jobs' tests share: reading screens, picking photos, looking into the server's store. */
public abstract class TeachingJobsBase extends AppTestBase {

    /** The texts of each row of the list's adapter (headers too), as the rows show them. */
    protected static List<String> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Clicks the row's item of the list (adapter position). */
    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Clicks the dialog item with this text in the latest list dialog. */
    protected static void chooseInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (item.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog item " + item);
    }

    /** Clicks the latest dialog's positive button. */
    protected static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers the gallery picker that the screen opened with new image files, as a user picks them; waits until the screen has them. */
    protected static void pickPhotos(Activity activity, int count) throws Exception {
        chooseInDialog("从相册选择");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new PhotoModel(file.getAbsolutePath()));
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        Dialog processing = ShadowDialog.getLatestDialog(); // "图片处理中"
        waitUntil(() -> !processing.isShowing());
    }

    /** The stored record of the kind whose field has the value, or null. */
    protected JsonObject stored(String kind, String field, String value) {
        return server.store().find(kind, field, value);
    }

    protected int count(String kind) {
        return server.store().list(kind).size();
    }
}
