/*
 * Walks every activity that the package manager lists for com.sm.kid.teacher and builds each one
 * through Robolectric's full lifecycle with the intent from intentOf. It records a one-line
 * description of each throwable and keeps going, rather than stopping at the first failure. Before
 * the walk it installs a filled-in teacher in UserSingleton and points kid.server at a local port.
 * A finally block then puts back the earlier server setting and an empty user, and a single
 * assertion at the end reports every failure collected.
 */
package com.sm.kid.teacher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.home.entity.Contact;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.entity.SchoolBus;
import com.sm.kid.teacher.module.message.ui.SchoolInformInterractActivity;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumList;
import com.sm.kid.teacher.module.teaching.entity.ClassChild;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every activity of the manifest can be created and shown, started with the extras its callers
 * pass, by a logged-in teacher. A crash (a missing extra, or a layout without a view the screen
 * looks up, which shows as a NullPointerException or ButterKnife's "Required view ... not found")
 * is collected, so one run lists every screen that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    /**
     * The test's Robolectric application, which supplies the package manager, the cache directory
     * for the crop files, and the context for every intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyActivityOfTheManifestStarts() throws Exception {
        // Screens may read the logged-in user while they are being created, so the teacher is set
        // before the first build.
        UserSingleton.setInstance(teacher());
        // Requests fail fast instead of reaching a real host.
        String server = System.getProperty("kid.server");
        // The earlier value is kept in server so that the finally block can restore it, or clear
        // the property if it was unset.
        System.setProperty("kid.server", "http://127.0.0.1:9");
        List<String> failures = new ArrayList<>();
        try {
            // GET_ACTIVITIES fills the activities array from the manifest. An unknown package
            // throws NameNotFoundException and fails the test outright rather than being
            // collected.
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo("com.sm.kid.teacher", PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                // This runs outside the inner try, so a manifest entry with no matching Activity
                // class fails the whole test at once.
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                // Throwable is caught, not only Exception, so errors such as NoClassDefFoundError
                // or an AssertionError raised by a screen are collected too.
                try {
                    // Closed again, so that no screen stays registered for events after the walk.
                    Robolectric.buildActivity(cls, intentOf(cls)).setup().pause().stop().destroy();
                } catch (Throwable t) {
                    // Each failing class adds one entry, and the loop moves on to the next
                    // activity.
                    failures.add(describe(cls, t));
                }
            }
        } finally {
            if (server == null) {
                System.clearProperty("kid.server");
            } else {
                System.setProperty("kid.server", server);
            }
            // An empty user replaces the teacher, so later tests in the JVM do not start logged
            // in.
            UserSingleton.setInstance(new TeacherUserInfo.UserInfo());
        }
        // The message is only built into the report on failure; for example "2 activities failed
        // to start:" is followed by one line per screen.
        assertTrue(failures.size() + " activities failed to start:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The extras that the screen's callers pass (one caller each); the other screens get none. */
    private Intent intentOf(Class<?> cls) throws Exception {
        // An explicit intent for the class. Grouped case labels share one set of extras, and every
        // case returns, so cases never fall through into the next group.
        Intent i = new Intent(app, cls);
        // ArrayList is Serializable, so this list goes in through putExtra(String, Serializable);
        // both evaluation screens get the same one-child list.
        ArrayList<ClassChild> children = new ArrayList<>(Collections.singletonList(new ClassChild()));
        switch (cls.getSimpleName()) {
            // The data Uri is the picture to crop, and EXTRA_OUTPUT names a cache file for the
            // cropped result.
            case "CropImageActivity": return i.setData(Uri.fromFile(image())).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(app.getCacheDir(), "crop.png")));
            case "ChatActivity":
            // Both screens receive the chat user as a JSON string, not as a parcel.
            case "MoreSettingActivity": return i.putExtra("chatUser", "{\"id\":\"t2\",\"nickName\":\"李老师\"}");
            case "ExpertItroActivity": return i.putExtra("model", new CourseExpert()).putExtra("course", new Course());
            case "PayCourseActivity": return i.putExtra("model", new Course());
            case "SchoolBusDetailActivity": return i.putExtra("model", new SchoolBus());
            case "SchoolBusDetailMapActivity": return i.putExtra("model", new SchoolBus()).putExtra("latitude", 39.9).putExtra("longitude", 116.4);
            case "SchoolInformDetailActivity": return i.putExtra("model", new PlatformInform()).putExtra("isIndex", true);
            case "SchoolInformInterractActivity": return i.putExtra("msgType", SchoolInformInterractActivity.MessageType.Leave);
            case "ClassCircleRecordActivity": return i.putExtra("model", new ClassCircleIndex()).putExtra("title", "班级圈");
            case "ClassCircleIndexActivity": return i.putExtra("type", ClassCircleIndexActivity.DETAILS).putExtra("model", new ClassCircleIndex());
            case "ChildEvaluateWeekActivity": return i.putExtra("model", children).putExtra("intent", 225);
            case "ChildEvaluateMonthActivity": return i.putExtra("model", children).putExtra("intent", 226);
            case "ClassAlbumDetailActivity": return i.putExtra("model", album());
            case "ClassFamilyPhoneActivity": return i.putExtra("model", new Contact());
            case "EvaluationListActivity": return i.putExtra("classChild", new ClassChild());
            case "EvaluationWeekActivity":
            case "EvaluationMonthActivity": return i.putExtra("model", new ChildScoreUnion());
            case "EvaluationSemesterActivity": return i.putExtra("model", new ChildScoreUnion()).putExtra("hsModel", new HistoryClass());
            case "HistoryClassChildIndexActivity": return i.putExtra("hsModel", new HistoryClass());
            case "HistoryClassSelectorActivity": return i.putExtra("model", new HistoryClass());
            case "ChildManageInfoActivity":
            case "ChildManageUnArrangeClassActivity":
            // All three child-management screens get the same class, 11 大一班, that the teacher
            // holds.
            case "ChildManageAlreadyGraduateActivity": return i.putExtra("model", platformClass());
            case "ChildManageCardActivity":
            case "ChildManageChildActivity": return i.putExtra("model", new ChildPlatform());
            case "ChildManageDetailActivity": return i.putExtra("model", new ChildPlatform()).putExtra("mode", ChildManageDetailActivity.QueryMode.OnSchool_WITH_CLASS);
            default: return i;
        }
    }

    private static String describe(Class<?> cls, Throwable t) {
        // Follows getCause to the end of the chain, so the report names the innermost exception.
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        String at = "";
        // Takes the first frame in the com.sm.kid packages and skips library frames; at stays
        // empty if there is none. The result reads like "ChatActivity:
        // java.lang.NullPointerException at ..." followed by that frame.
        for (StackTraceElement e : root.getStackTrace()) {
            if (e.getClassName().startsWith("com.sm.kid")) {
                at = " at " + e;
                break;
            }
        }
        return cls.getSimpleName() + ": " + root + at;
    }

    /** A picture to crop, as a photo taken for the portrait. */
    private File image() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 ARGB bitmap saved as PNG; PNG is lossless, so the quality of 100 has no
            // effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ClassAlbumList album() {
        ClassAlbumList album = new ClassAlbumList();
        // The album's id and name are set, unlike the empty models passed to the other screens.
        album.setAlbumId("21");
        album.setAlbumName("春游");
        return album;
    }

    private static PlatformClass platformClass() {
        PlatformClass platformClass = new PlatformClass();
        // Class 11, 大一班, matches every class field that teacher() sets.
        platformClass.setClassId(11);
        platformClass.setClassName("大一班");
        return platformClass;
    }

    /** A logged-in teacher of one class, stored as LoginActivity stores one. */
    private static TeacherUserInfo.UserInfo teacher() {
        // Every class field below names the same class 11, so whichever field a screen reads, it
        // sees one consistent class that also appears in classInfos.
        TeacherUserInfo.UserInfo user = new TeacherUserInfo.UserInfo();
        user.setUserId(1);
        user.setTeacherId(1);
        user.setToken("token");
        user.setUserName("teacher");
        user.setRealName("王老师");
        user.setPlatformId(1);
        user.setPlatformName("阳光幼儿园");
        user.setClassId(11);
        user.setClassName("大一班");
        user.setClassId4Master(11);
        user.setClassName4Master("大一班");
        user.setQueryClassId(11);
        user.setQueryClassName("大一班");
        user.setCurrent_classId(11);
        user.setCurrent_className("大一班");
        user.setClassInfos(new ArrayList<>(Collections.singletonList(platformClass())));
        return user;
    }
}
