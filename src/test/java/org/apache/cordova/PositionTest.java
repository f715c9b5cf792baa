/*
 * Tests the PositionPlugin action get_position_info under Robolectric. Each test sets up the
 * shadowed location manager through gps, then grants or denies the location permissions, calls the
 * plugin through exec and checks the Reply. The success case installs a geocoder answer on
 * MainActivity and feeds a GPS fix only after the call, so the plugin has to be waiting on a
 * location update. The failure cases also check that no location listener is left registered.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.ai.chinafpb.main.MainActivity;
import com.ai.fndj.partybuild.global.GlobalStore;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class PositionTest extends AppTestBase {

    /**
     * Location services are turned on in both cases and only the GPS provider follows on, so the
     * off case tests the plugin's provider check rather than the global switch.
     */
    private ShadowLocationManager gps(boolean on) {
        ShadowLocationManager manager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(true);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    @Test
    public void answersTheFixWithItsAddress() throws Exception {
        ShadowLocationManager manager = gps(true);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "长沙市岳麓区");
        address.setLocality("长沙市");
        // geocoder is a private field of MainActivity, so reflection reaches it. Its shadow then
        // answers every reverse lookup with this single address.
        Field field = MainActivity.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        shadowOf((Geocoder) field.get(activity)).setFromLocation(Collections.singletonList(address));

        Reply reply = exec("PositionPlugin", "get_position_info");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.2);
        fix.setLongitude(112.9);
        // The fix is delivered after exec returns, so the answer can only come from a listener the
        // plugin registered during the call.
        manager.simulateLocation(fix);

        JSONObject answer = reply.object();
        assertEquals("28.2", answer.getString("latitude"));
        assertEquals("112.9", answer.getString("longitude"));
        assertEquals("长沙市岳麓区", answer.getString("addrStr"));
        assertEquals("长沙市", answer.getString("cityName"));
        assertEquals(0, answer.getJSONArray("nearbyList").length());
        // Concatenating the three getters equals "" only if each one is an empty String, because a
        // null would print as "null". This shows the plugin's answer is not copied into
        // GlobalStore.
        assertEquals("", GlobalStore.getLatitude() + GlobalStore.getLongitude() + GlobalStore.getAddrStr());
    }

    @Test
    public void gpsOffShowsToastAndAnswersAnError() throws Exception {
        ShadowLocationManager manager = gps(false);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Reply reply = exec("PositionPlugin", "get_position_info");
        assertEquals("请打开GPS和WiFi获取定位信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.ok());
        assertTrue(manager.getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedLocationAnswersAnError() throws Exception {
        ShadowLocationManager manager = gps(true);
        Reply reply = exec("PositionPlugin", "get_position_info");
        // No permission was granted in this test, so the plugin starts an activity for the
        // request, and that intent is handed to deny before the reply is checked.
        deny(shadowOf(activity).getNextStartedActivity());
        assertFalse(reply.ok());
        assertTrue(manager.getRequestLocationUpdateListeners().isEmpty());
    }
}
