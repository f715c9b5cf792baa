/*
 * Answers the web page's position request. When GPS is enabled, execute registers the plugin on
 * the default EventBus and posts a PermissionManagerEvent. A later PositionManagerEvent, delivered
 * on the main thread, completes the stored callback with data read from GlobalStore, which other
 * code must fill before posting that event. Only the most recent CallbackContext is kept, so an
 * event answers whichever call came last.
 */
package org.apache.cordova;

import android.content.Context;
import android.location.LocationManager;

import com.ai.fndj.partybuild.global.GlobalStore;
import com.ai.fndj.partybuild.model.PermissionManagerEvent;
import com.ai.fndj.partybuild.model.PositionManagerEvent;
import com.ai.fndj.partybuild.utils.ToastUtil;
import com.baidu.location.Poi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionPlugin extends CordovaPlugin {
    /**
     * 获取定位信息
     */
    private final String GET_POSINTION_INFO = "get_position_info";
    /**
     * Overwritten on every execute call; onUpdateSynEvent replies through whatever context was
     * stored last.
     */
    private CallbackContext callbackContext;
    private JSONArray array;
    private JSONObject jsonObject;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;

        // Any other action falls through to CordovaPlugin's default execute.
        if (GET_POSINTION_INFO.equals(action)){
            //判断是否打开GPS
            if (!isOPen()){
                ToastUtil.show("请打开GPS和WiFi获取定位信息！");
                callbackContext.error("请打开GPS和WiFi获取定位信息！");
            }else{
                // This check keeps a repeated call from registering twice, which EventBus rejects
                // with an exception. onDestroy unregisters the plugin.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Registration happens first so that a PositionManagerEvent sent in response to
                // this post finds the plugin already subscribed.
                EventBus.getDefault().post(new PermissionManagerEvent("0001"));
            }
            // Returning true tells Cordova the action was handled, including the GPS-off failure
            // path.
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSynEvent(PositionManagerEvent event) {
        if (event != null) {
            //定位成功
            if ("0000".equals(event.getCode())) {
                try {
                    // nearbyList holds only the POI names as a JSON array of strings; a null POI
                    // list gives an empty array.
                    array = new JSONArray();
                    List<Poi> poiList = GlobalStore.getPoiList();
                    if (poiList != null)
                    for (Poi poi : poiList) {
                        array.put(poi.getName());
                    }
                    jsonObject = new JSONObject();
                    jsonObject.put("latitude", GlobalStore.getLatitude());
                    jsonObject.put("longitude", GlobalStore.getLongitude());
                    jsonObject.put("addrStr", GlobalStore.getAddrStr());
                    jsonObject.put("nearbyList", array);
                    jsonObject.put("cityCode", GlobalStore.getCityCode());
                    jsonObject.put("cityName", GlobalStore.getCityName());
                    jsonObject.put("lalType", GlobalStore.getLocType());
                    jsonObject.put("lalRemark", GlobalStore.getLocationRemarks());

                    // After replying, latitude, longitude and address are reset to empty strings,
                    // while city code, city name, type and remarks keep their values.
                    callbackContext.success(jsonObject);
                    GlobalStore.setLatitude("");
                    GlobalStore.setLongitude("");
                    GlobalStore.setAddrStr("");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                callbackContext.error("定位失败");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the plugin from the bus when Cordova destroys it, so the bus no longer holds a
        // reference.
        EventBus.getDefault().unregister(this);
    }
    /**
     * GPS未打开时提示
     */
    private void initGPS(){
         // Only shows a hint toast when GPS is off; unlike execute, it fails no callback.
         if (!isOPen()){
             ToastUtil.show("可以打开GPS精准定位！");
         }
    }
    public boolean isOPen()
    {
        // Only the GPS provider is checked; an enabled network provider alone still gives false.
        LocationManager locationManager = (LocationManager)cordova.getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(gps){
            return true;
        }else{
            return false;
        }
    }
}
