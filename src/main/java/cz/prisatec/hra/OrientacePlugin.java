/*
 * Maps a mode string from the web layer to an Android screen orientation and applies it to the
 * host activity.
 */
package cz.prisatec.hra;

import android.content.pm.ActivityInfo;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Orientace")
public class OrientacePlugin extends Plugin {

    @PluginMethod
    public void nastav(PluginCall call) {
        String rezim = call.getString("rezim");
        int orientace;
        if ("vyska".equals(rezim)) {
            orientace = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ("sirka".equals(rezim)) {
            // Sensor landscape allows either landscape side.
            orientace = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else if ("volna".equals(rezim)) {
            orientace = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else {
            // Any other or missing mode rejects the call and leaves the orientation unchanged.
            call.reject("Neznamy rezim orientace: " + rezim);
            return;
        }
        // The orientation is changed on the UI thread, and the call resolves only after that.
        getActivity().runOnUiThread(() -> {
            getActivity().setRequestedOrientation(orientace);
            call.resolve();
        });
    }
}
