package com.dorleto.juhe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;


import channel.huchi.sdk.CabbageClientSDK;
import garmevik.jedigames.platform.GarmeVikLocalUser;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikResourcesManager;
import garmevik.jedigames.platform.GarmeVikActivityPreLogin;
import garmevik.jedigames.platform.GarmeVikActivityRealVerify;
import garmevik.jedigames.platform.GarmeVikHttpRequest;
import jedi.cabbagesdk.module.CabbageSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServers;

/** The tests' one helper: a fresh start as the host gives it, and waiting for the app's threads and main looper. */
public final class AppRun {

    private AppRun() {
    }

    /** Stand-in servers with empty records, then a fresh start of the app; waits for its activation requests. */
    public static ActivityController<AppActivity> launch() {
        StandInServers.start();
        StandInServers.reset();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        ActivityController<AppActivity> controller = restart();
        until(() -> requests("/api/user/first_up") == 2);
        return controller;
    }

    /** The next start of the app's process on this install: the SDKs' singletons forgotten, saved data kept, AppActivity launched. */
    public static ActivityController<AppActivity> restart() {
        forget(CabbageSDK.class, "sInst", null);
        forget(CabbageClientSDK.class, "sInstance", null);
        forget(GarmeVikPlatform.class, "sInstance", null);
        forget(GarmeVikPlatform.class, "isInited", false);
        forget(GarmeVikPlatform.class, "isLogined", false);
        forget(GarmeVikPlatform.class, "isFirstLogin", true);
        GarmeVikLocalUser.sLastLoginPwd = null;
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** For @After: a platform request's loading dialog is dismissed from its thread; let that land within the test. */
    public static void requestsDone() {
        until(() -> read(GarmeVikHttpRequest.class, "sDialog") == null);
        ShadowLooper.idleMainLooper();
    }

    /** A player's guest quick login on the pre-login screen, real-name skipped; waits for the game's login script and returns the uid the aggregation server checked. */
    public static String guestLogin() {
        int scripts = Cocos2dxJavascriptJavaBridge.EVALUATED.size();
        JuheSDK.login();
        tap(opened(GarmeVikActivityPreLogin.class), "btnQuickLogin");
        tap(opened(GarmeVikActivityRealVerify.class), "jd_btnBack");
        until(() -> Cocos2dxJavascriptJavaBridge.EVALUATED.size() > scripts);
        return last("/api/user/login").params.get("openid");
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many requests the stand-in servers received on this path. */
    public static int requests(String path) {
        int n = 0;
        for (StandInServers.Request r : StandInServers.records()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** The last request received on this path (null when none). */
    public static StandInServers.Request last(String path) {
        StandInServers.Request last = null;
        for (StandInServers.Request r : StandInServers.records()) {
            if (r.path.equals(path)) {
                last = r;
            }
        }
        return last;
    }

    /** Waits for the app to start an activity of this class and creates it from that Intent, as the host does. */
    public static <T extends Activity> T opened(Class<T> type) {
        final Intent[] found = new Intent[1];
        until(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static void tap(Activity activity, String name) {
        activity.findViewById(GarmeVikResourcesManager.getViewId(activity, name)).performClick();
    }

    private static Object read(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void forget(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
