/*
 * Tests SelectionPointPlugin's openMapView. exec starts an intent carrying the coordinates, and
 * the test builds SelectionPointActivity from that intent, edits its fields and presses confirm.
 * Text that is not a number keeps the activity open with a toast and leaves the call unanswered;
 * valid numbers finish it and answer them as doubles.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ai.chinafpb.main.R;
import com.ai.fndj.partybuild.SelectionPointActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelectionPointTest extends AppTestBase {

    @Test
    public void openMapViewAnswersTheEditedPoint() throws Exception {
        Reply reply = exec("SelectionPointPlugin", "openMapView", new JSONObject().put("longitude", 112.9).put("latitude", 28.2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent to see the extras placed in the fields.
        SelectionPointActivity picker = Robolectric.buildActivity(SelectionPointActivity.class, started).setup().get();
        EditText latitude = picker.findViewById(R.id.et_latitude);
        assertEquals("28.2", latitude.getText().toString());
        assertEquals("112.9", ((EditText) picker.findViewById(R.id.et_longitude)).getText().toString());

        latitude.setText("北纬");
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的经纬度", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // A null result means the call is still open, so a bad confirm does not end it with an
        // error and the user can correct the value.
        assertNull(reply.result);

        latitude.setText("28.25");
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());
        JSONObject answer = reply.object();
        assertEquals(28.25, answer.getDouble("latitude"), 0);
        assertEquals(112.9, answer.getDouble("longitude"), 0);
    }

    @Test
    public void argsWithoutLatitudeAnswerAnError() throws Exception {
        Reply reply = exec("SelectionPointPlugin", "openMapView", new JSONObject().put("longitude", 112.9));
        assertFalse(reply.ok());
        // The reply text is passed as the failure message so a failing run shows what the plugin
        // answered.
        assertTrue(reply.text(), reply.text().contains("latitude"));
    }
}
