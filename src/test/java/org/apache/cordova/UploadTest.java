/*
 * Tests CamaraPlugin's upload_file, FileSelectPlugin's select_file and OkHttpUploadUtil against a
 * MockWebServer. The server reads each multipart body, takes the filename of the part named File
 * and answers a JSON status from the shared static fields: refused names get a statusCode of 500,
 * and held with release can stall one file's answer. startServer resets that state before each
 * test and again in the middle of a test. uploadFiles writes the named files and calls
 * upload_file, whose reply is an array of two arrays: the successes with id and url, and the
 * failures with id only.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ai.chinafpb.main.R;
import com.ai.fndj.partybuild.utils.OkHttpUploadUtil;
import com.ai.fndj.partybuild.view.DialogNormal;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Uploads to a server that answers with a url naming the file it received. */
public class UploadTest extends AppTestBase {
    static MockWebServer server;
    /**
     * Names the dispatcher refuses with a JSON statusCode of 500; tests fill it before starting
     * uploads.
     */
    static final Set<String> refused = new HashSet<>();
    /** The server answers this file only once release is counted down. */
    static String held;
    static CountDownLatch release;

    /** Starts the upload server on this machine and points the app at it. */
    static void startServer() throws Exception {
        refused.clear();
        held = null;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String body = request.getBody().clone().readUtf8();
                // The (?s) flag lets .* cross the line breaks of the multipart body. When nothing
                // matches, replaceAll returns the body unchanged, which is how the next line
                // detects a request without a File part.
                String name = body.replaceAll("(?s).*name=\"File\"; filename=\"([^\"]+)\".*", "$1");
                if (name.equals(body)) {
                    return new MockResponse().setResponseCode(400);
                }
                if (name.equals(held)) {
                    // The wait is at most 10 seconds, so a test that never counts down only runs
                    // slower and the held file is then answered normally.
                    release.await(10, TimeUnit.SECONDS);
                }
                if (refused.contains(name)) {
                    // The refusal is carried only in the JSON statusCode, while the HTTP status
                    // stays 200.
                    return new MockResponse().setBody("{\"statusCode\":500,\"message\":\"拒收" + name + "\"}");
                }
                return new MockResponse().setBody("{\"statusCode\":200,\"data\":{\"url\":\"saved-" + name + "\"}}");
            }
        });
        server.start();
        // The property is set after start because server.url needs the bound port.
        System.setProperty("partybuild.upload.url", server.url("/upload").toString());
    }

    static File file(File dir, String name, String content) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    @Before
    public void setUpServer() throws Exception {
        startServer();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private Reply uploadFiles(String... names) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            // Names starting with "empty" get a zero-byte file. ids are the 1-based positions as
            // strings, so "1" is the first name.
            String content = names[i].startsWith("empty") ? "" : "content of " + names[i];
            list.put(new org.json.JSONObject().put("id", String.valueOf(i + 1)).put("fileType", "1")
                    .put("srcFilePath", file(activity.getFilesDir(), names[i], content).getPath()));
        }
        // The test fixes only what it checks: "tok", "u1" and "jpg" must reach the request query
        // as loginToken, userId and fileTypes.
        return exec("CamaraPlugin", "upload_file", "", list.toString(), "tok", "u1", "2.0", "name", "id", "jpg");
    }

    /** The upload progress popup while it shows, else null. */
    private View popup() {
        // Every view held by the window manager is searched for one containing update_progress, so
        // the popup is found however it was attached.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view.findViewById(R.id.update_progress) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void uploadFileSendsEachFileAndAnswersUrls() throws Exception {
        JSONArray answer = uploadFiles("a.jpg", "b.jpg", "c.jpg").array();
        // Successes keep the order of the files, and the empty second array means no file failed.
        assertEquals("[[{\"id\":\"1\",\"url\":\"saved-a.jpg\"},{\"id\":\"2\",\"url\":\"saved-b.jpg\"},"
                + "{\"id\":\"3\",\"url\":\"saved-c.jpg\"}],[]]", answer.toString());
        RecordedRequest first = server.takeRequest();
        assertEquals("tok", first.getRequestUrl().queryParameter("loginToken"));
        assertEquals("u1", first.getRequestUrl().queryParameter("userId"));
        assertEquals("jpg", first.getRequestUrl().queryParameter("fileTypes"));
    }

    @Test
    public void refusedLastFileAndEmptyFileGoToTheErrorList() throws Exception {
        refused.add("c.jpg");
        assertEquals("[[{\"id\":\"1\",\"url\":\"saved-a.jpg\"},{\"id\":\"2\",\"url\":\"saved-b.jpg\"}],"
                + "[{\"id\":\"3\"}]]", uploadFiles("a.jpg", "b.jpg", "c.jpg").array().toString());
        // A refusal on the last file must still close the progress popup.
        assertNull("progress still showing", popup());
        // A fresh server also clears refused, so the request count below covers only the second
        // upload.
        setUpServer();
        assertEquals("[[{\"id\":\"2\",\"url\":\"saved-b.jpg\"}],[{\"id\":\"1\"}]]",
                uploadFiles("empty.jpg", "b.jpg").array().toString());
        // Only b.jpg reached the server: the empty file went to the failure list as id 1 without
        // being sent.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cancelStopsTheRemainingUploads() throws Exception {
        held = "b.jpg";
        release = new CountDownLatch(1);
        Reply reply = uploadFiles("a.jpg", "b.jpg", "c.jpg");
        // Two requests mean a.jpg was answered and b.jpg is stalled in dispatch, so the cancel
        // lands while b is in flight.
        idleUntil(() -> server.getRequestCount() == 2);
        popup().findViewById(R.id.btn_left).performClick();
        // The release comes after the click, so b's answer arrives after the cancel. b still
        // counts as failed (id 2), and c never reaches the server, so the count stays 2.
        release.countDown();
        assertEquals("[[{\"id\":\"1\",\"url\":\"saved-a.jpg\"}],[{\"id\":\"2\"}]]", reply.array().toString());
        assertEquals(2, server.getRequestCount());
    }

    /** select_file, called off the main thread as the JS bridge calls it, then the user's pick. */
    private Reply selectFile(File file) throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // exec runs on another thread, and get waits for it to return. The picker is created on
        // the main looper, which idle then runs so the dialog exists before markFiles.
        FutureTask<Reply> bridge = new FutureTask<>(() -> exec("FileSelectPlugin", "select_file"));
        new Thread(bridge).start();
        Reply reply = bridge.get();
        shadowOf(Looper.getMainLooper()).idle();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // markFiles marks the path as a user tap would, and the select button confirms it.
        picker.markFiles(Collections.singletonList(file.getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        return reply;
    }

    @Test
    public void selectFileUploadsThePick() throws Exception {
        Reply reply = selectFile(file(activity.getFilesDir(), "note.txt", "hello"));
        // A single pick answers url and name, with no id.
        assertEquals("[{\"url\":\"saved-note.txt\",\"name\":\"note.txt\"}]", reply.array().toString());
    }

    @Test
    public void failedSingleUploadOffersRetry() throws Exception {
        refused.add("note.txt");
        Reply reply = selectFile(file(activity.getFilesDir(), "note.txt", "hello"));
        // The refusal is answered on a later turn of the main looper, so the test waits for the
        // retry dialog to appear.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal);
        DialogNormal failed = (DialogNormal) ShadowDialog.getLatestDialog();
        assertEquals("拒收note.txt", ((TextView) failed.findViewById(com.ai.chinafpb.main.R.id.tv_title)).getText().toString());
        // While the retry dialog is open the call stays unanswered.
        assertNull("answered before the retry", reply.result);
        refused.clear();
        // With refused cleared, btn_left sends the file again, so the server sees two requests and
        // the reply carries the saved url.
        failed.findViewById(com.ai.chinafpb.main.R.id.btn_left).performClick();
        assertEquals("saved-note.txt", reply.array().getJSONObject(0).getString("url"));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void okHttpUploadUtilPostsFieldsAndFile() throws Exception {
        File photo = file(activity.getFilesDir(), "p.png", "png bytes");
        AtomicReference<String> body = new AtomicReference<>();
        OkHttpUploadUtil.uploadFileWithOkHttp(photo.getPath(), server.url("/form").toString(),
                Collections.singletonMap("busiId", "42"), null, new OkHttpUploadUtil.UploadStatusListener() {
                    @Override
                    public void onError(String result) {
                        body.set("error " + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        body.set(result);
                    }
                });
        // The listener is called asynchronously. onError also sets the value, so a failure ends
        // the wait and shows up in the checks below.
        idleUntil(() -> body.get() != null);
        assertNotNull(body.get());
        // The multipart body must hold the busiId field with 42 and the file's content.
        String sent = server.takeRequest().getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"busiId\"") && sent.contains("42") && sent.contains("png bytes"));
    }
}
