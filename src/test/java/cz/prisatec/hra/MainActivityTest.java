/*
 * Robolectric tests that start MainActivity through the package's launch intent and check three
 * things: an "Orientace" plugin is registered, the status and navigation bars are hidden at start
 * and again when focus returns, and the plugin's nastav call turns its rezim option into a
 * requested screen orientation. A shadow ServiceWorkerController and a fake WebView package let
 * the Capacitor bridge be built under Robolectric. Plugin calls are posted through the bridge's
 * JavaScript interface. The test then runs the main looper until the reply script carries that
 * call's id.
 */
package cz.prisatec.hra;

import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.WindowInsets.Type;
import android.view.WindowInsetsController;
import android.webkit.*;

import com.getcapacitor.MessageHandler;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowServiceWorkerController.class)
public class MainActivityTest {
    /** Stands in for the WebView provider that Robolectric lacks. */
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
                    return null;
                }

                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    /**
     * Tests AND requested visible types with this mask, so 0 means both bars are hidden and LISTY
     * means both are shown.
     */
    private static final int LISTY = Type.statusBars() | Type.navigationBars();
    private MainActivity activity;
    private WindowInsetsController listy;
    /**
     * Counts calls within one test, so ids run hovor1, hovor2 and so on.
     */
    private int volani;

    @Before
    public void spust() {
        // Set before the activity is built, so a WebView package is in place when the bridge
        // starts.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cz.prisatec.hra");
        // Confirms that the manifest's launcher entry resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        listy = activity.getWindow().getInsetsController();
    }

    /** Posts as the page does; returns the script that answers. */
    private String nastav(String moznosti) throws Exception {
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        String id = "hovor" + ++volani;
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{'type':'message',"
            + "'callbackId':'" + id + "','pluginId':'Orientace','methodName':'nastav','options':" + moznosti + "}");
        // Polls up to 250 times with 20 ms pauses, about 5 seconds, idling the main looper so
        // posted replies run. It stops once the script holds the id followed by a quote, so hovor1
        // does not match hovor12. The "" + turns a null script into text before contains is
        // called.
        for (int i = 0; i < 250 && !("" + webView.getLastEvaluatedJavascript()).contains(id + '"'); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return webView.getLastEvaluatedJavascript();
    }

    @Test
    public void startRegistrujePluginASchovaListy() {
        assertNotNull(activity.getBridge().getPlugin("Orientace"));
        assertEquals(0, listy.getRequestedVisibleTypes() & LISTY);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, listy.getSystemBarsBehavior());
    }

    @Test
    public void navratFokusuSchovaListy() {
        listy.show(LISTY);
        // Losing focus leaves the shown bars untouched; only regaining it hides them.
        activity.onWindowFocusChanged(false);
        assertEquals(LISTY, listy.getRequestedVisibleTypes() & LISTY);
        activity.onWindowFocusChanged(true);
        assertEquals(0, listy.getRequestedVisibleTypes() & LISTY);
    }

    @Test
    public void nastavMeniOrientaci() throws Exception {
        assertTrue(nastav("{'rezim':'vyska'}").contains("\"success\":true"));
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        nastav("{'rezim':'sirka'}");
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        nastav("{'rezim':'volna'}");
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void nastavOdmitaNeznamyRezim() throws Exception {
        assertTrue(nastav("{'rezim':'naopak'}").contains("Neznamy rezim orientace: naopak"));
        // An empty options object reaches the plugin with rezim as null.
        assertTrue(nastav("{}").contains("Neznamy rezim orientace: null"));
    }
}
