package org.apache.cordova;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ai.chinafpb.main.MainActivity;
import com.ai.fndj.partybuild.utils.SqlDao;

import java.lang.reflect.Field;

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

    @After
    public void stopApp() throws Exception {
        controller.pause().stop().destroy();
        reset(EventBus.class, "defaultInstance");
        reset(SqlDao.class, "instance");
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
