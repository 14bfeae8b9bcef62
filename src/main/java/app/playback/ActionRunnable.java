/*
 * Runs one deferred action per instance. The constructor stores a target, an integer type and an
 * argument, and run() switches on the type, casts the target and argument to what that branch
 * expects, and performs one step. Branches cover playlist reloads, DRM analytics and session
 * events, swapping a video surface, one-shot result providers, thread setup, completing task
 * sources, ad SDK callbacks, permission results, and turning a splash configuration response into
 * stored preferences. Instances share no state, and each branch reads only the three final fields.
 * Type 9 and any value above 28 fall to the default branch.
 */
package app.playback;

import util.ThreadUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Base64;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ads.InterstitialRouter;

import analytics.AnalyticsDispatcher;
import analytics.ErrorEventTask;
import analytics.EventTask;
import analytics.EventTime;

import app.player.media.MediaCallbacks;

import config.SplashController;

import dialog.AlertDialog;
import dialog.AlertDialogBuilder;

import drm.DrmHandler;
import drm.DrmSession;

import events.PlayerEvent;

import executor.TaskResult;
import executor.ThreadConfig;

import holder.ValueHolder;

import intents.IntentHandler;

import messaging.MessagingTask;

import player.ExoPlayerImpl;
import player.PlayerHolder;

import prefs.PreferenceStore;

import provider.ProvidedResult;
import provider.ResultCollector;

import render.SurfaceRenderer;

import runnables.CallbackRunnable;

import app.ui.listener.SplashClickListener;

import task.TaskSource;

import ui.ActivityDialogController;
import ui.DialogRunnable;

import update.PlaylistUpdater;

import upstream.Callback;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.ld_2;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.sdk.controller.v_2;
import com.ironsource.yc_2;
import com.onesignal.core.activities.PermissionsActivity;
import com.raldazo.player.Activities.ActivitySplash;
import com.raldazo.player.Activities.ActivityUpdate;
import com.raldazo.player.R;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityAdsSDK;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several deferred actions, chosen by {@code type}, on a target with an argument.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Picks the branch in run(). The creator must pair it with a target and argument of the types
     * that branch casts to, or run() throws ClassCastException.
     */
    public final int type;
    /**
     * Usually the receiver of the action. For type 20 it is an int array, and in the default
     * branch it is a boxed Integer.
     */
    public final Object target;
    public final Object argument;

    /**
     * The parameter order differs from the field order: target comes first, then type, then
     * argument.
     */
    public ActionRunnable(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // The entry's loading flag is cleared first, then load runs with the URI passed as the
            // argument.
            case 0:
                PlaylistEntry playlistEntry = (PlaylistEntry) this.target;
                Uri uri = (Uri) this.argument;
                playlistEntry.loading = false;
                playlistEntry.load(uri);
                return;
            case 1:
                PlaylistUpdater.update((PlaylistUpdater) this.target, (List) this.argument);
                return;
            // The roles are reversed here compared with most branches: the callback is the
            // argument, and it receives the result read from the ThreadUtil target.
            case 2:
                ((Callback) this.argument).onResult(((ThreadUtil) this.target).getResult());
                return;
            // One event time is created and passed both to dispatch and to the EventTask, so the
            // dispatch and its task carry the same timestamp. The string payload is tagged with id
            // 1019.
            case 3:
                DrmHandler drmHandler = (DrmHandler) this.target;
                String eventValue = (String) this.argument;
                AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) ((PlayerHolder) drmHandler.playerHolder).player.analyticsDispatcher;
                EventTime eventTime = analyticsDispatcher.createEventTime();
                analyticsDispatcher.dispatch(eventTime, 1019, new EventTask(eventTime, eventValue, 0));
                return;
            // The session is stored on the player before listeners are notified, so a listener
            // that reads the player's drmSession sees the new one. The event goes out under code
            // 25 and wraps the session with code 23.
            case 4:
                DrmHandler sessionHandler = (DrmHandler) this.target;
                DrmSession drmSession = (DrmSession) this.argument;
                ExoPlayerImpl exoPlayerImpl = ((PlayerHolder) sessionHandler.playerHolder).player;
                exoPlayerImpl.drmSession = drmSession;
                PlayerEvent playerEvent = new PlayerEvent(drmSession, 23);
                exoPlayerImpl.listeners.sendEvent(25, playerEvent);
                return;
            // Follows the same pattern as type 3, but the exception is wrapped in an
            // ErrorEventTask and dispatched under id 1030.
            case 5:
                DrmHandler errorHandler = (DrmHandler) this.target;
                Exception error = (Exception) this.argument;
                AnalyticsDispatcher errorDispatcher = (AnalyticsDispatcher) ((PlayerHolder) errorHandler.playerHolder).player.analyticsDispatcher;
                EventTime errorEventTime = errorDispatcher.createEventTime();
                errorDispatcher.dispatch(errorEventTime, 1030, new ErrorEventTask(errorEventTime, error, 0));
                return;
            // Swaps the video output in order. The old texture and surface are captured, a new
            // Surface is built from the argument texture and stored, and every registered player
            // is pointed at it. Only after that are the old objects released, so no player is
            // still holding a released surface when release runs. Either old value may be null on
            // the first swap, and it is then skipped.
            case 6:
                SurfaceRenderer surfaceRenderer = (SurfaceRenderer) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                SurfaceTexture oldTexture = surfaceRenderer.surfaceTexture;
                Surface oldSurface = surfaceRenderer.surface;
                Surface newSurface = new Surface(surfaceTexture);
                surfaceRenderer.surfaceTexture = (SurfaceTexture) this.argument;
                surfaceRenderer.surface = newSurface;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // while this loop runs do not disturb it.
                for (PlayerHolder playerHolder : (CopyOnWriteArrayList<PlayerHolder>) surfaceRenderer.listeners) {
                    playerHolder.player.setVideoSurface(newSurface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            // A value other than the UNSET sentinel means provide already ran, and an
            // IllegalStateException is thrown. Otherwise the listener is dropped and the holder is
            // stored under the provider's monitor.
            case 7:
                ProvidedResult providedResult = (ProvidedResult) this.target;
                ValueHolder valueHolder = (ValueHolder) this.argument;
                if (providedResult.value != ProvidedResult.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                synchronized (providedResult) {
                    providedResult.listener = null;
                    providedResult.value = valueHolder;
                }
                return;
            // While results is still null, the holder is queued in pending as is. Once results
            // exists, the holder's value is fetched with get() and appended directly. The null
            // check and both additions happen under the collector's monitor.
            case 8:
                ResultCollector resultCollector = (ResultCollector) this.target;
                ValueHolder pendingValue = (ValueHolder) this.argument;
                synchronized (resultCollector) {
                    if (resultCollector.results == null) {
                        resultCollector.pending.add(pendingValue);
                    } else {
                        resultCollector.results.add(pendingValue.get());
                    }
                }
                return;
            // Sets the configured priority on the current thread and, when a policy is present,
            // its StrictMode thread policy, then runs the wrapped runnable under those settings. A
            // null policy leaves the thread's existing policy in place.
            case 10:
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                Runnable runnable = (Runnable) this.argument;
                android.os.Process.setThreadPriority(threadConfig.priority);
                if (threadConfig.threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadConfig.threadPolicy);
                }
                runnable.run();
                return;
            // Completes the task source's result with the callable's value or, if call() throws an
            // Exception, with that exception. The result is completed on either path.
            case 11:
                Callable callable = (Callable) this.target;
                TaskSource taskSource = (TaskSource) this.argument;
                try {
                    Object value = callable.call();
                    TaskResult taskResult = (TaskResult) taskSource.result;
                    taskResult.setResult(value);
                    return;
                } catch (Exception exception) {
                    TaskResult taskResult = (TaskResult) taskSource.result;
                    taskResult.setException(exception);
                    return;
                }
            case 12:
                Intent intent = (Intent) this.argument;
                IntentHandler.handle(intent);
                return;
            // Completes the completion source with whatever the messaging target returns, or fails
            // it with the thrown exception.
            case 13:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
                try {
                    taskCompletionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception exception) {
                    taskCompletionSource.setException(exception);
                    return;
                }
            // Same completion pattern as type 13, using the messaging task's compute() as the
            // value.
            case 14:
                MessagingTask messagingTask = (MessagingTask) this.target;
                TaskCompletionSource messagingCompletion = (TaskCompletionSource) this.argument;
                try {
                    messagingCompletion.setResult(messagingTask.compute());
                    return;
                } catch (Exception exception) {
                    messagingCompletion.setException(exception);
                    return;
                }
            // Runs the action and then a CallbackRunnable of type 13 over the latch. If the action
            // throws, the second step never runs.
            case 15:
                Runnable action = (Runnable) this.target;
                CountDownLatch latch = (CountDownLatch) this.argument;
                action.run();
                new CallbackRunnable(latch, 13).run();
                return;
            // Prefixes the script with the javascript: scheme before passing it to loadUrl. A null
            // script throws from concat before anything is loaded.
            case 16:
                ld_2 webHolder = (ld_2) this.target;
                String script = (String) this.argument;
                webHolder.c.loadUrl("javascript:".concat(script));
                return;
            // The load failure is reported only when a listener is registered; with none, the
            // error is dropped.
            case 17:
                LevelPlayNativeAd levelPlayNativeAd = (LevelPlayNativeAd) this.target;
                IronSourceError ironSourceError = (IronSourceError) this.argument;
                NativeAdLoadListener nativeAdLoadListener = levelPlayNativeAd.c;
                if (nativeAdLoadListener != null) {
                    nativeAdLoadListener.onAdLoadFailed(levelPlayNativeAd, ironSourceError);
                    return;
                }
                return;
            case 18:
                v_2 webController = (v_2) this.target;
                String payload = (String) this.argument;
                String message = new com.ironsource.sdk.controller.m_2.b_2(payload, webController.r()).a();
                webController.T.a(message);
                return;
            // When the controller's view group exists, its child view is added to it first. The
            // group is then placed in the test-suite activity's container.
            case 19:
                yc_2 testSuiteController = (yc_2) this.target;
                TestSuiteActivity testSuiteActivity = (TestSuiteActivity) this.argument;
                ViewGroup viewGroup = testSuiteController.c;
                if (viewGroup != null) {
                    viewGroup.addView(testSuiteController.d);
                }
                testSuiteActivity.getContainer().addView(testSuiteController.c);
                return;
            case 20:
                PermissionsActivity.a((int[]) this.target, (PermissionsActivity) this.argument);
                return;
            case 21:
                InterstitialRouter interstitialRouter = (InterstitialRouter) this.target;
                Intent routedIntent = (Intent) this.argument;
                interstitialRouter.dispatch(routedIntent);
                return;
            // Posts a DialogRunnable of type 1 for the controller to the activity's UI thread,
            // since view and dialog work must run there whichever thread runs this action.
            case 22:
                ActivityDialogController activityDialogController = (ActivityDialogController) this.target;
                Activity activity = (Activity) this.argument;
                activity.runOnUiThread(new DialogRunnable(activityDialogController, 1));
                return;
            // Parses the splash configuration. Both the AdsController and AppRedirect objects are
            // required: malformed JSON, a missing object or any absent key throws JSONException
            // and ends in the no-connection dialog below. A key missing partway through the ad
            // settings leaves the values before it already applied.
            case 23:
                SplashController controller = (SplashController) this.target;
                String response = (String) this.argument;
                try {
                    JSONObject config = new JSONObject(response);
                    JSONObject adsConfig = config.getJSONObject("AdsController");
                    JSONObject redirectConfig = config.getJSONObject("AppRedirect");
                    boolean redirect = redirectConfig.getBoolean("status");
                    String redirectUrl = redirectConfig.getString("redirectURL");
                    // The update intent carries the redirect URL under the extra "update". It is
                    // built before the branch so both the redirect path and the package check can
                    // launch it.
                    Intent updateIntent = new Intent((Activity) controller.activity, ActivityUpdate.class);
                    updateIntent.putExtra("update", redirectUrl);
                    // A true status launches the update screen and finishes the splash. It skips
                    // the package check and every preference write.
                    if (redirect) {
                        ((Activity) controller.activity).startActivity(updateIntent);
                        ((Activity) controller.activity).finish();
                    } else {
                        // Opens the update screen when the package name differs from the encoded value
                        if (!new String(Base64.decode("Y29tLm9yaWdpbmFsLnBsYXllcg==".getBytes(StandardCharsets.UTF_8), 0)).equals(((Activity) controller.activity).getPackageName())) {
                            ((Activity) controller.activity).startActivity(updateIntent);
                            ((Activity) controller.activity).finish();
                        } else {
                            // Each value is applied right after it is put, so earlier settings
                            // persist even if a later read throws.
                            PreferenceStore preferenceStore = (PreferenceStore) controller.preferenceStore;
                            String userAgent = adsConfig.getString("user-agent");
                            preferenceStore.editor.putString("UserAgent", userAgent);
                            preferenceStore.editor.apply();
                            String bannerNetwork = adsConfig.getString("BannerNetwork");
                            preferenceStore.editor.putString("BannerAd", bannerNetwork);
                            preferenceStore.editor.apply();
                            String interstitialNetwork = adsConfig.getString("InterstitialNetwork");
                            preferenceStore.editor.putString("InterstitialAd", interstitialNetwork);
                            preferenceStore.editor.apply();
                            String interstitialExitPlayer = adsConfig.getString("InterstitialExitPlayer");
                            preferenceStore.editor.putString("InterstitialAdPlayer", interstitialExitPlayer);
                            preferenceStore.editor.apply();
                            // getInt accepts a JSON number or a numeric string; any other value
                            // throws and leads to the dialog.
                            int intervalClick = adsConfig.getInt("IntervalClick");
                            preferenceStore.editor.putInt("interval", intervalClick);
                            preferenceStore.editor.apply();
                            String admobBanner = adsConfig.getString("AdMob_Banner");
                            preferenceStore.editor.putString("admobBanner", admobBanner);
                            preferenceStore.editor.apply();
                            String admobInterstitial = adsConfig.getString("AdMob_InterstitialAd");
                            preferenceStore.editor.putString("admobInterstitial", admobInterstitial);
                            preferenceStore.editor.apply();
                            String facebookBanner = adsConfig.getString("Facebook_Banner");
                            preferenceStore.editor.putString("fbBanner", facebookBanner);
                            preferenceStore.editor.apply();
                            String facebookInterstitial = adsConfig.getString("Facebook_InterstitialAd");
                            preferenceStore.editor.putString("fbInterstitial", facebookInterstitial);
                            preferenceStore.editor.apply();
                            String applovinBanner = adsConfig.getString("Applovin_Banner");
                            preferenceStore.editor.putString("appBanner", applovinBanner);
                            preferenceStore.editor.apply();
                            String applovinInterstitial = adsConfig.getString("Applovin_InterstitialAd");
                            preferenceStore.editor.putString("appInterstitial", applovinInterstitial);
                            preferenceStore.editor.apply();
                            String ironSourceKey = adsConfig.getString("IronSourceKey");
                            preferenceStore.editor.putString("ironKey", ironSourceKey);
                            preferenceStore.editor.apply();
                            // AdMob counts as needed when either the saved banner network or the
                            // saved interstitial network equals "admob", ignoring case. For
                            // example, BannerAd "AdMob" with InterstitialAd "other" gives true.
                            boolean useAdMob = preferenceStore.preferences.getString("BannerAd", "0").equalsIgnoreCase("admob")
                                    || preferenceStore.preferences.getString("InterstitialAd", "0").equalsIgnoreCase("admob");
                            // The splash is finished only when a callback is attached. With none,
                            // the preferences stay saved and nothing else happens here.
                            Object splashCallback = controller.splashCallback;
                            if (splashCallback != null) {
                                ((MediaCallbacks) splashCallback).finishSplash(useAdMob);
                            }
                        }
                    }
                    return;
                } catch (JSONException exception) {
                    // The no-connection dialog needs the splash activity held in the callback's
                    // payload. With no callback attached, the parse error is ignored.
                    MediaCallbacks mediaCallbacks = (MediaCallbacks) controller.splashCallback;
                    if (mediaCallbacks != null) {
                        exception.getMessage();
                        ActivitySplash activitySplash = (ActivitySplash) mediaCallbacks.payload;
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activitySplash);
                        View dialogView = activitySplash.getLayoutInflater().inflate(R.layout.dialog_no_connection, null);
                        alertDialogBuilder.setView(dialogView);
                        // The dialog is not cancelable, so the user has to press one of the two
                        // buttons.
                        alertDialogBuilder.params.cancelable = false;
                        AlertDialog dialog = alertDialogBuilder.create();
                        // Showing the dialog and styling its window happen only while the activity
                        // is not finishing. The button listeners below are wired either way.
                        if (!activitySplash.isFinishing()) {
                            Window window = dialog.getWindow();
                            Objects.requireNonNull(window);
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            dialog.show();
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and
                            // gravity 80 is Gravity.BOTTOM. Together they give a full-width dialog
                            // anchored at the bottom.
                            dialog.getWindow().setLayout(-1, -2);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            dialog.getWindow().setGravity(80);
                        }
                        // The try-again button gets listener type 0 and the exit button gets type
                        // 1; both hold the activity and the dialog.
                        dialogView.findViewById(R.id.tryAgain).setOnClickListener(new SplashClickListener(activitySplash, dialog, 0));
                        dialogView.findViewById(R.id.exit).setOnClickListener(new SplashClickListener(activitySplash, dialog, 1));
                        return;
                    }
                    return;
                }
            // Types 24 through 28 and the default branch forward both fields unchanged to static
            // helpers on the SDK classes.
            case 24:
                UnityAdsSDK.a((IUnityAdsTokenListener) this.target, (String) this.argument);
                return;
            case 25:
                BiddingBaseManager.b((BiddingBaseManager) this.target, (String) this.argument);
                return;
            case 26:
                BiddingBaseManager.c((BiddingBaseManager) this.target, (BiddingSignals) this.argument);
                return;
            case 27:
                ShowOperationState.a((ShowOperationState) this.target, (UnityAds.UnityAdsShowCompletionState) this.argument);
                return;
            case 28:
                ShowOperationState.b((ShowOperationState) this.target, (String) this.argument);
                return;
            // Reached by type 9 and by any value outside 0 to 28, so the target must then be an
            // Integer.
            default:
                Store.a((Integer) this.target, (String) this.argument);
                return;
        }
    }
}
