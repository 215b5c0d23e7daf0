package cz.prisatec.hra;

import android.os.Build;
import android.os.Bundle;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

/**
 * Capacitor host activity that registers the orientation plugin and keeps the app fullscreen with
 * system bars hidden.
 */
public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(OrientacePlugin.class);
        // Plugins must be registered before super.onCreate(), because the bridge is built there
        // and a later registration is not picked up.
        super.onCreate(savedInstanceState);
        schovejSystemoveListy();
    }

    /**
     * The system can bring the bars back when focus returns, for example after a dialog or app
     * switch, so we hide them again every time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            schovejSystemoveListy();
        }
    }

    // Systémové lišty (stavový řádek + navigační lišta) schováme; po gestu se ukážou
    // jen dočasně a zase zmizí (jako hra na celé obrazovce).
    private void schovejSystemoveListy() {
        // Only from Android 15 do we turn off system window fitting; on older versions the decor
        // layout is left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Android 15+: hrana-k-hraně; lišty řídíme čistě přes insets controller.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        WindowInsetsControllerCompat ovladani =
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        ovladani.hide(WindowInsetsCompat.Type.systemBars());
        // A swipe shows the bars only temporarily; they hide again on their own.
        ovladani.setSystemBarsBehavior(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
