/*
 * Opens a map activity for choosing a point and returns the chosen point to the page. execute
 * registers the plugin on EventBus once, stores the CallbackContext and starts
 * SelectionPointActivity with the page's longitude and latitude as extras. When a PointEvent
 * arrives on the main thread, onUpdateSynEvent completes the stored callback with the event's
 * coordinates.
 */
package org.apache.cordova;

import android.content.Intent;

import com.ai.fndj.partybuild.SelectionPointActivity;
import com.ai.fndj.partybuild.model.PointEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionPointPlugin extends CordovaPlugin {
    private static final String TAG = "WebViePlugin";

    /**
     * Replaced on each execute call, so a PointEvent answers the most recent openMapView call.
     */
    private CallbackContext callbackContext;
    private JSONObject argObj;
    private double longitude, latitude;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        try {
            if ("openMapView".equals(action)) {

                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                // args[0] must be an object with numeric longitude and latitude; a missing or
                // non-numeric key throws JSONException, which the catch below returns as the error
                // message.
                argObj = args.getJSONObject(0);
                longitude = argObj.getDouble("longitude");
                latitude = argObj.getDouble("latitude");

                Intent intent = new Intent(cordova.getActivity(), SelectionPointActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                cordova.getActivity().startActivity(intent);
            }
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
        // Returns true for every action, including names other than openMapView.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSynEvent(PointEvent event) {
        if (event != null) {
            //选点成功
            if ("0000".equals(event.getCode())) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("latitude", event.getLatitude());
                    jsonObject.put("longitude", event.getLongitude());

                    callbackContext.success(jsonObject);
                } catch (JSONException ex) {

                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters when the plugin is destroyed, so the bus drops its reference.
        EventBus.getDefault().unregister(this);
    }
}
