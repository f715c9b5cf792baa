package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Pickers are played as the system picker's result; uploads go to UploadTest's server. */
public class CameraTest extends AppTestBase {

    @Before
    public void setUpServer() throws Exception {
        UploadTest.startServer();
    }

    @After
    public void stopServer() throws Exception {
        UploadTest.server.shutdown();
    }

    /** Checks the picker the action started and answers it with the uri. */
    private void pick(int requestCode, String type, Uri picked) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent intent = started.intent;
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(type, intent.getType());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void getPhotoUploadsThePickWithTheTokens() throws Exception {
        grantCamera();
        File photo = UploadTest.file(activity.getFilesDir(), "photo.jpg", "jpeg");
        Reply reply = exec("CamaraPlugin", "get_photo", "upload", "tok", "u1", "2.0", "jpg", "P1");
        pick(188, "image/*", Uri.fromFile(photo));
        assertEquals("[{\"url\":\"saved-photo.jpg\",\"name\":\"photo.jpg\"}]", reply.array().toString());
        HttpUrl sent = UploadTest.server.takeRequest().getRequestUrl();
        assertEquals("tok", sent.queryParameter("loginToken"));
        assertEquals("P1", sent.queryParameter("paperCode"));
        assertEquals("1", sent.queryParameter("fileType"));
    }

    @Test
    public void getVideoWithoutUploadAnswersTheLocalPath() throws Exception {
        grantCamera();
        File video = UploadTest.file(activity.getFilesDir(), "clip.mp4", "mp4");
        Reply reply = exec("CamaraPlugin", "get_video", "noUpload", "tok", "u1", "2.0", "mp4", "P1");
        pick(199, "video/*", Uri.fromFile(video));
        assertEquals(video.getPath(), reply.array().getJSONObject(0).getString("url"));
        assertEquals(0, UploadTest.server.getRequestCount());
    }

    @Test
    public void getFileCopiesTheChosenAudioAndUploadsIt() throws Exception {
        Uri audio = Uri.parse("content://media/external/audio/media/voice.amr");
        shadowOf(activity.getContentResolver()).registerInputStream(audio, new ByteArrayInputStream("sound".getBytes()));
        Reply reply = exec("CamaraPlugin", "get_file", "tok", "u1", "2.0", "amr", "P1");
        pick(9986, "audio/*", audio);
        assertEquals("[{\"url\":\"saved-voice.amr\",\"name\":\"voice.amr\"}]", reply.array().toString());
        RecordedRequest sent = UploadTest.server.takeRequest();
        assertEquals("2", sent.getRequestUrl().queryParameter("fileType"));
        assertTrue(sent.getBody().readUtf8().contains("sound"));
    }

    @Test
    public void deniedCameraOpensNoPickerAndAnswersAnError() throws Exception {
        Reply reply = exec("CamaraPlugin", "get_photo", "upload", "tok", "u1", "2.0", "jpg", "P1");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.yanzhenjie.permission.PermissionActivity", started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        deny(started);
        assertFalse(reply.ok());
    }
}
