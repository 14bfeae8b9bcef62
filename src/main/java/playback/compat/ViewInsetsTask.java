/*
 * Runnable whose type picks one of four actions on a boolean flag. Types 0 and 1 forward the flag
 * to static methods on a_2 and h_2. Type 2 updates the player's skip-silence setting and notifies
 * listeners only when the value changes. Higher types treat the target as a View and show the soft
 * keyboard for it. When the flag is set they first try a window insets controller, and otherwise
 * fall back to InputMethodManager.
 */
package playback.compat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import content.ContextServices;
import content.ServiceLookup;

import core.PlayerRef;

import insets.InsetsControllerHelper;
import insets.ViewTagStore;
import insets.WindowInsetsControllerImpl;

import java.util.WeakHashMap;

import player.ExoPlayerEvent;
import player.ExoPlayerImpl;
import player.PlayerHolder;

import util.Util;

public final class ViewInsetsTask implements Runnable {
    public final int type;
    public final boolean enabled;
    public final Object target;

    public ViewInsetsTask(int type, Object target, boolean enabled) {
        this.type = type;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int type = this.type;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (type) {
            case 0:
                com.applovin.exoplayer2.b.g_2.a_2.c((com.applovin.exoplayer2.b.g_2.a_2) target, enabled);
                return;
            case 1:
                com.applovin.impl.sdk.a.h_2.s((com.applovin.impl.sdk.a.h_2) target, enabled);
                return;
            case 2:
                PlayerHolder playerHolder = (PlayerHolder) ((PlayerRef) target).holder;
                int sdkInt = Util.SDK_INT;
                ExoPlayerImpl exoPlayerImpl = playerHolder.player;
                // When the stored value already equals the flag, nothing is sent, so repeated
                // calls with the same value raise no duplicate event 23.
                if (exoPlayerImpl.skipSilenceEnabled != enabled) {
                    exoPlayerImpl.skipSilenceEnabled = enabled;
                    ExoPlayerEvent exoPlayerEvent = new ExoPlayerEvent(enabled, 1);
                    exoPlayerImpl.listeners.sendEvent(23, exoPlayerEvent);
                    return;
                }
                return;
            default:
                View view = (View) target;
                // When enabled is false, the insets controller path is skipped and the keyboard is
                // requested directly from InputMethodManager.
                if (enabled) {
                    WeakHashMap viewMap = ViewTagStore.viewMap;
                    WindowInsetsControllerImpl insetsController = null;
                    // On API 30 and above, the helper supplies the controller. Below that, a
                    // controller is built only if the view's context chain reaches an Activity
                    // with a non-null window.
                    if (Build.VERSION.SDK_INT >= 30) {
                        insetsController = InsetsControllerHelper.getInsetsController(view);
                    } else {
                        Context context = view.getContext();
                        // Walk the wrapped contexts up to the hosting activity, if any.
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (context instanceof Activity) {
                                    Window window = ((Activity) context).getWindow();
                                    if (window != null) {
                                        insetsController = new WindowInsetsControllerImpl(window, view);
                                    }
                                } else {
                                    // Unwraps one layer per pass; reaching a context that is not a
                                    // ContextWrapper ends the loop with no controller.
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                            }
                            break;
                        }
                    }
                    // A found controller shows the keyboard and returns, so the InputMethodManager
                    // call below runs only when enabled is false or no controller was found.
                    if (insetsController != null) {
                        insetsController.impl.showIme();
                        return;
                    }
                }
                Object lock = ContextServices.LOCK;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which requests the keyboard without
                // marking the request as explicit.
                ServiceLookup.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
        }
    }
}
