/*
 * Starts the app as the launcher would, by resolving the package's launch intent and building
 * whatever activity it names. Tests check that this is SplashActivity showing the skip text, and
 * that the start button on the last guide page opens MainActivity1 and finishes. They also check
 * that two starts with cleared preferences each get a distinct user id from BackendServer, with
 * uploads stored under that id. The first test prints the visible texts and renders the decor view
 * at 1080x1920 into target/launcher.png. Native graphics mode, set for the class, makes that
 * drawing produce real pixels.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config2.RingManager;
import app.model.ServerApi;

/**
 * The manifest's launcher shows the guide pages; the start button on the last page opens MainActivity1;
 * each start gets a user id from the backend, under which its uploads are stored.
 * Also the README's start command: prints the launcher screen's visible texts and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreenTest {

    private Activity startLauncher() {
        // The server is started before the activity is created so any request made during startup
        // reaches a running backend.
        stub.backend.BackendServer.ensureStarted();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The launch intent comes from the manifest's launcher entry, so the test follows whatever
        // activity the manifest names.
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(launch), launch).setup();
        // Idling runs work the activity posted during setup before the screen is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent launch) {
        try {
            // Any ClassNotFoundException is turned into an AssertionError so the test fails with
            // the cause.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherShowsGuideAndWritesScreen() throws Exception {
        Activity activity = startLauncher();
        assertTrue(activity instanceof SplashActivity);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows: " + texts);
        // The skip text must be among the visible texts collected above.
        assertTrue(texts.contains(activity.getString(R.string.guide_skip)));

        // Exact measure specs force a 1080x1920 layout whatever the default display size is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        // Creates the target directory if it is missing; the path is relative to the working
        // directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
    }

    @Test
    public void startButtonOnLastPageOpensMain() {
        Activity activity = startLauncher();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Index 4 is expected to be the last guide page, the one holding the start button; false
        // jumps without scrolling.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = pager.findViewById(R.id.start);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test(timeout = 120000)
    public void eachStartGetsAUserIdThatItsUploadsAreStoredUnder() throws Exception {
        stub.backend.BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE);
        String[] users = {"DT_vip_lin", "DT_vip_mei"};
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            // Clearing preferences removes any stored id, and resetting userId to 0 means the wait
            // below passes only once a new id arrives.
            MiscUtils.getPreferences().edit().clear().commit(); // another phone: no id yet
            RingManager.userId = 0;
            // Building MainActivity1 triggers the anonymous login that assigns the id.
            Robolectric.buildActivity(MainActivity1.class).setup();
            Ui2Support.waitFor("anonymous login", () -> RingManager.userId != 0);
            ids[i] = RingManager.userId;
            Ui2Support.login(users[i], users[i]);
            // A 4096-byte file of zeros in RingManager.dataDir serves as the upload.
            File clip = new File(RingManager.dataDir, "clip" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write(new byte[4096]);
            }
            UIApplication.instance.uploadFile(clip, "clip " + i, users[i]);
            final String user = users[i];
            // The stored file name is "/" + id + "_" + file name; for example id 12 and the first
            // clip give "/12_clip0.mp4".
            final String stored = "/" + ids[i] + "_" + clip.getName();
            // Polls the user's uploads until one net URL ends with that name.
            Ui2Support.waitFor("upload stored under the id", () -> {
                for (com.velrario.app.linggan.model.VideoInfo v : ServerApi.getInstance().getUserUpload(user).getItems()) {
                    if (v.getNetUrl().endsWith(stored)) {
                        return true;
                    }
                }
                return false;
            });
        }
        // Two cleared starts must not receive the same id.
        assertNotEquals(ids[0], ids[1]);
    }

    /**
     * Walks the tree depth-first, skipping each view that is not VISIBLE together with its
     * children, and adds the text of each TextView with non-empty text.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
