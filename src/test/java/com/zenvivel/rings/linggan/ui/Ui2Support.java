package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.config2.RingManager;
import app.model3.LoginUser;

/**
 * Shared steps of the account, money, "mine" and make screen tests: a logged-in user as the login
 * screen leaves it, and waiting for the screens' worker threads.
 */
final class Ui2Support {
    private Ui2Support() {
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        RingManager.initStoragePaths(app);
        return app;
    }

    static void login(String openid, String name) {
        LoginUser user = new LoginUser();
        user.setOpenid(openid);
        user.setUserName(name);
        user.setUserImg("");
        user.setBirthday("");
        user.setInfo("");
        user.setIntro("");
        user.setBgUrl("");
        user.setIconUrl("");
        user.setLoginType(4);
        user.setLogin(true);
        RingManager.loginUser = user;
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The device's live-wallpaper SDK package, as a phone's system image carries it (stubs/: its LingGanSDK). */
    static void installWallpaperSdk() {
        PackageInfo sdk = new PackageInfo();
        sdk.packageName = "com.velrario.wallpaper.sdk.demo";
        sdk.applicationInfo = new ApplicationInfo();
        sdk.applicationInfo.packageName = sdk.packageName;
        sdk.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sdk);
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
