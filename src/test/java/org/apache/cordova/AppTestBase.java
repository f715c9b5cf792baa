package org.apache.cordova;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ai.chinafpb.main.MainActivity;
import com.ai.fndj.partybuild.utils.SqlDao;
import com.yanzhenjie.permission.PermissionActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts MainActivity from its launcher intent and drives plugins as cordova.exec would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ai.chinafpb.main");
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        activity.appView.stopLoading();
    }

    /** Destroying the app takes every plugin off the event bus. */
    @After
    public void stopApp() throws Exception {
        List<CordovaPlugin> plugins = new ArrayList<>();
        for (String name : StartTest.PLUGINS) {
            plugins.add(plugin(name));
        }
        controller.pause().stop().destroy();
        try {
            for (CordovaPlugin plugin : plugins) {
                assertFalse(plugin + " still subscribed", EventBus.getDefault().isRegistered(plugin));
            }
        } finally {
            reset(EventBus.class, "defaultInstance");
            reset(SqlDao.class, "instance");
        }
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    protected void grantCamera() {
        grant(Manifest.permission.CAMERA);
    }

    /** The user denies what AndPermission's request screen, started with this intent, asks for. */
    protected void deny(Intent request) {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected CordovaPlugin plugin(String service) {
        CordovaPlugin plugin = activity.appView.getPluginManager().getPlugin(service);
        assertNotNull(service, plugin);
        return plugin;
    }

    /** Calls a plugin's action; the returned Reply holds what the JS side would get. */
    protected Reply exec(String service, String action, Object... args) throws Exception {
        Reply reply = new Reply(activity.appView);
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        plugin(service).execute(action, array, reply);
        return reply;
    }

    /** Runs the main looper until the condition holds, giving network threads time. */
    protected static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static class Reply extends CallbackContext {
        public PluginResult result;

        Reply(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }

        public PluginResult await() throws Exception {
            idleUntil(() -> result != null);
            assertNotNull("no answer", result);
            return result;
        }

        public boolean ok() throws Exception {
            return await().getStatus() == PluginResult.Status.OK.ordinal();
        }

        /** A text answer as sent, any other answer as its JSON. */
        public String text() throws Exception {
            PluginResult r = await();
            return r.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? r.getStrMessage() : r.getMessage();
        }

        public JSONArray array() throws Exception {
            return new JSONArray(text());
        }

        public JSONObject object() throws Exception {
            return new JSONObject(text());
        }
    }
}
