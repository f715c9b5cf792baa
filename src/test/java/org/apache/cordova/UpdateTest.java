/*
 * Tests the update check started by CDVAppVersion.validateVersion and
 * UpdateVersion.aiUpdateVersion against a MockWebServer. The dispatcher serves the APK bytes at
 * /app.apk. Any other path gets either the raw reply text or a JSON version record built from
 * latest and minimum. The system properties point the app's version and update URLs at this
 * server. awaitVersionCheck waits for the HTTP call and then runs the main looper, so that prompts
 * and toasts exist before a test reads the latest DialogNormal or toast.
 */
package org.apache.cordova;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ai.chinafpb.main.R;
import com.ai.fndj.partybuild.view.DialogNormal;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The installed version is 1.0.10; the server answers from this test's version data. */
public class UpdateTest extends AppTestBase {
    /**
     * The downloaded file is compared byte for byte with these bytes.
     */
    static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3, (byte) 0xff};
    MockWebServer server = new MockWebServer();
    /**
     * latest and minimum fill the version record. A reply that is not null replaces the whole
     * body, which lets a test send text that is not JSON.
     */
    String latest, minimum, reply;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This path matches the downloadUrl built below, so the download comes from the
                // same server.
                if (request.getPath().equals("/app.apk")) {
                    return new MockResponse().setBody(new Buffer().write(APK));
                }
                if (reply != null) {
                    return new MockResponse().setBody(reply);
                }
                try {
                    return new MockResponse().setBody(new JSONObject().put("data", new JSONObject()
                            .put("remark", "修复问题").put("downloadUrl", server.url("/app.apk").toString())
                            .put("latestVer", latest).put("requiredMinimumVer", minimum)).toString());
                } catch (Exception e) {
                    // JSONObject.put declares a checked JSONException, so the anonymous dispatch
                    // has to catch it; a 500 then makes the check fail visibly.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // The properties are set after start because server.url needs the port the server bound.
        System.setProperty("partybuild.version.url", server.url("/version").toString());
        System.setProperty("partybuild.update.url", server.url("/android.json").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void awaitVersionCheck() throws Exception {
        // The check waits for at least one request and then for no running call on the stub's
        // shared client, which covers the time between sending and the callback being posted.
        idleUntil(() -> server.getRequestCount() > 0
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The stub delivers callbacks through a Handler on the main looper, so idle runs them and
        // any dialog or toast they create.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private DialogNormal prompt() {
        return (DialogNormal) ShadowDialog.getLatestDialog();
    }

    @Test
    public void validateVersionPromptsAndInstallsTheDownload() throws Exception {
        // 1.0.11 is above the installed 1.0.10 and the minimum 1.0.0 is below it, so the prompt
        // offers the update and keeps btn_right visible.
        latest = "1.0.11";
        minimum = "1.0.0";
        exec("CDVAppVersion", "validateVersion");
        awaitVersionCheck();
        DialogNormal prompt = prompt();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_title)).getText().toString().contains("1.0.11"));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.btn_right).getVisibility());
        Button update = prompt.findViewById(R.id.btn_left);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
        // The click replaces the prompt with a download dialog, which is now the latest dialog.
        TextView progressTitle = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("正在下载", progressTitle.getText().toString());

        // The download runs off the main thread, so the test waits until the install intent has
        // been started.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is found by the last path segment of the intent's data, inside the app's files
        // directory.
        File apk = new File(activity.getFilesDir(), install.getData().getLastPathSegment());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void belowTheMinimumThePromptCannotBePutOff() throws Exception {
        latest = "1.2";
        // The installed 1.0.10 is below the minimum 1.0.11, so the put-off button btn_right is
        // GONE.
        minimum = "1.0.11";
        exec("UpdateVersion", "aiUpdateVersion", new JSONObject().put("isShow", "1"));
        awaitVersionCheck();
        assertEquals(View.GONE, prompt().findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void aiUpdateVersionToastsOnlyWhenAskedTo() throws Exception {
        // latest equals the installed version, so there is nothing to offer.
        latest = "1.0.10";
        minimum = "1.0.0";
        exec("UpdateVersion", "aiUpdateVersion", new JSONObject().put("isShow", "1"));
        awaitVersionCheck();
        // With isShow "1" an up-to-date check shows neither a toast nor a dialog.
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With isShow "0" the same result is toasted, so the test waits for the toast to appear.
        exec("UpdateVersion", "aiUpdateVersion", new JSONObject().put("isShow", "0"));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // An HTML body cannot be parsed as the version record, and the check answers with an error
        // toast.
        reply = "<html>busy</html>";
        exec("UpdateVersion", "aiUpdateVersion", new JSONObject().put("isShow", "0"));
        // The wait is for this exact text because the earlier up-to-date toast is still the latest
        // when the wait begins.
        idleUntil(() -> "系统出错".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("系统出错", ShadowToast.getTextOfLatestToast());
    }
}
