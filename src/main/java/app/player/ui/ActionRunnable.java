/*
 * Defers one of many small actions as a Runnable. The constructor stores a target object and an
 * integer type, and run() switches on that type, casts the target to the class that case expects
 * and performs one step on it. Examples are releasing a rendering surface, persisting a joined
 * list of preference items, loading splash data over the network, or swapping a loading view for
 * content. The type and target must be passed as a matching pair, because each case casts without
 * checking and a mismatch throws ClassCastException. Any type without its own case, including 4,
 * falls to the default case and is treated as a banner view.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.ja_2;
import com.ironsource.la_2;
import com.ironsource.ld$b;
import com.ironsource.ld_2;
import com.ironsource.ma_2;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.p_2;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.ironsource.y7_2;
import com.ironsource.yc_2;
import com.raldazo.player.Activities.ActivityHome;
import com.raldazo.player.Activities.ActivitySplash;
import com.raldazo.player.Activities.OpenPlayer;
import com.raldazo.player.Player.ActivityPlayerWeb;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import web.PlayerRef;
import media.PlayerHolder;
import video.SurfaceRenderer;
import dispatch.Dispatcher;
import dropdown.DropdownController;
import dropdown.DropdownHelper;
import logging.LoggingController;
import runtime.KotlinUnit;
import listeners.MaxInterstitialAdListener;
import sidesheet.SideSheetDragger;
import messaging.GestureResultHolder;
import messaging.PreferenceWriter;
import splash.SplashController;
import network.UrlBuilder;
import drag.DragHelper;
import notification.NotificationListener;
import notification.PendingNotification;
import tasks.Task;
import cleanup.Releaser;
import callbacks.ResultRunnable;
import ads.AppLovinManager;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the case that run() executes; it is fixed at construction, so a posted instance
     * always repeats the same action.
     */
    public final int type;
    /**
     * Object the chosen case acts on; its real class depends on type, for example a
     * SurfaceRenderer for 2 or a CountDownLatch for 13.
     */
    public final Object target;

    /**
     * Arguments come target first and type second, the reverse of the field order.
     */
    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type){
            case 0 -> {
                int i = DefaultTimeBar.P;
                ((DefaultTimeBar) target).d(false);
            }
            case 1 -> {
                float[] values = WaveformView.VALUES;
                ((WaveformView) target).update();
            }
            case 2 -> {
                SurfaceRenderer renderer = (SurfaceRenderer) target;
                Surface surface = renderer.surface;
                // Every player listening to the renderer is detached from the surface before the
                // surface is released, so none keeps drawing into it; the loop runs only when a
                // surface exists.
                if (surface != null) {

                    Iterator it = renderer.listeners.iterator();
                    while (it.hasNext()) ((PlayerHolder) it.next()).player.setSurface(null);
                }
                // The texture is released before the surface, and both fields are cleared
                // afterwards, so a second run finds nulls and does nothing.
                SurfaceTexture surfaceTexture = renderer.surfaceTexture;
                if (surfaceTexture != null) surfaceTexture.release();
                if (surface != null) surface.release();
                renderer.surfaceTexture = null;
                renderer.surface = null;
            }
            case 3 -> ((CarouselLayoutManager) target).k0();
            case 5 -> {
                PendingNotification pending = (PendingNotification) target;
                NotificationListener notificationListener = pending.listener;
                if (notificationListener != null)
                    notificationListener.deliver(pending.key, pending.value, true);
            }
            case 6 -> {
                final SideSheetDragger dragger = (SideSheetDragger) target;
                // Clearing posted first lets a later drag event post this runnable again.
                dragger.posted = false;
                DragHelper dragHelper = ((SideSheetBehavior) dragger.behavior).i;
                // While the drag helper still reports it is settling, settle is called again with
                // the same target state; once settling ends, the behavior is handed that state
                // only when its h field equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    dragger.settle(dragger.targetState);
                } else {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) dragger.behavior;
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.w(dragger.targetState);
                    }
                }
            }
            case 7 -> ((DropdownHelper) target).updateState(true);
            case 8 -> {
                DropdownController dropdownController = (DropdownController) target;
                // The popup state is read once, and that same value is both applied and stored, so
                // the stored flag always matches what was applied.
                boolean isPopupShowing = dropdownController.textView.isPopupShowing();
                dropdownController.updateState(isPopupShowing);
                dropdownController.popupShowing = isPopupShowing;
            }
            case 9 -> ((TextInputLayout) target).d.requestLayout();
            case 10 -> ((LoggingController) target).refresh(false);
            case 11 -> {
                PreferenceWriter preferenceWriter = (PreferenceWriter) target;
                // The lock on the item collection is held while iterating and writing, so code
                // synchronizing on the same collection cannot change it midway.
                synchronized (preferenceWriter.items) {
                    // Every item is followed by the separator, including the last: items "a" and
                    // "b" with separator ";" give "a;b;". commit() writes to storage synchronously
                    // before returning.
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> it = preferenceWriter.items.iterator();
                    while (it.hasNext())
                        sb.append(it.next()).append(preferenceWriter.separator);
                    preferenceWriter.preferences.edit().putString(preferenceWriter.key, sb.toString()).commit();
                }
            }
            case 12 -> {
                final GestureResultHolder gestureResultHolder = (GestureResultHolder) target;
                gestureResultHolder.intent.getAction();
                // The completion source receives a null result, which signals completion without a
                // value.
                gestureResultHolder.completionSource.trySetResult(null);
            }
            case 13 -> {
                CountDownLatch countDownLatch = (CountDownLatch) target;
                IronSourceThreadManager manager = IronSourceThreadManager.INSTANCE;
                // Counting down releases any thread waiting on this latch once the count reaches
                // zero.
                countDownLatch.countDown();
            }
            case 14 -> {
                ld_2 adSession = (ld_2) target;
                adSession.f = true;
            }
            case 15 -> {
                y7_2 uiLifecycleListener = (y7_2) target;
                uiLifecycleListener.onUIReady();
            }
            case 16 -> {
                ld$b adSessionListener = (ld$b) target;
                adSessionListener.onUIReady();
            }
            case 17 -> {
                ma_2 sessionManager = (ma_2) target;
                sessionManager.F();
            }
            case 18 -> {
                LevelPlayNativeAd levelPlayNativeAd = (LevelPlayNativeAd) target;
                KotlinUnit result = null;
                // Only the first run on a given ad flips g from false to true and asks for an
                // adapter; later runs reuse whatever was stored in d, even null.
                if (levelPlayNativeAd.g.compareAndSet(false, true)) {
                    ja_2 nativeAdAdapter = p_2.p().i();
                    levelPlayNativeAd.d = nativeAdAdapter;
                    if (nativeAdAdapter != null) {
                        nativeAdAdapter.a(levelPlayNativeAd);
                        // The placement is built only when an adapter was found.
                        la_2 placementInfo = p_2.p().q(levelPlayNativeAd.a);
                        levelPlayNativeAd.b = new Placement(placementInfo);
                    }
                }
                // result stays null when no adapter is held, and that is the only path to the
                // load-failed callback, which also requires c to be set.
                ja_2 currentAdapter = levelPlayNativeAd.d;
                if (currentAdapter != null) {
                    currentAdapter.a(levelPlayNativeAd.b);
                    result = KotlinUnit.INSTANCE;
                }
                if ((result == null) && levelPlayNativeAd.c != null) {
                    levelPlayNativeAd.c.onAdLoadFailed(levelPlayNativeAd, ErrorBuilder.buildInitFailedError("init() has failed", "Native Ad"));
                }
            }
            case 19 -> {
                yc_2 adViewHolder = (yc_2) target;
                ViewGroup viewGroup = adViewHolder.c;
                if (viewGroup != null) viewGroup.removeAllViews();
                // The activity reference may have been cleared, so the container removal is
                // skipped when the activity is gone; c is cleared last, so a repeat run skips both
                // removals.
                TestSuiteActivity testSuiteActivity = (TestSuiteActivity) adViewHolder.a.get();
                if (testSuiteActivity != null) {
                    ViewGroup container = testSuiteActivity.getContainer();
                    if (container != null) container.removeView(adViewHolder.c);
                }
                adViewHolder.c = null;
            }
            case 20 -> Dispatcher.execute((Task) target);
            case 21 -> Releaser.release((Releaser) target);
            case 22 -> {
                ActivitySplash splash = (ActivitySplash) target;
                // launchPlayer picks OpenPlayer over ActivityHome; either branch starts the next
                // screen and then finishes the splash, so pressing back does not return to it.
                if (splash.launchPlayer) {
                    Context context = splash.getApplicationContext();
                    splash.startActivity(new Intent(context, OpenPlayer.class));
                    splash.finish();
                } else {
                    Context context = splash.getApplicationContext();
                    splash.startActivity(new Intent(context, ActivityHome.class));
                    splash.finish();
                }
            }

            case 23 -> ((AppLovinManager) ((MaxInterstitialAdListener) target).manager).interstitial.loadAd();
            case 24 -> {
                final SplashController splashController = (SplashController) target;
                splashController.getClass();
                // Path of the cached copy in the app's files directory, read whenever the network
                // response cannot be used.
                String str = ((Context) splashController.context).getFilesDir().getPath() + "/ConnectionHelper.json";
                File file = new File(str);
                boolean connected = true;

                // Only cellular (transport 0) and Wi-Fi (transport 1) count as connected; a
                // missing connectivity service, missing capabilities or any other transport leads
                // straight to the cached file.
                ConnectivityManager connectivityManager = (ConnectivityManager) ((Context) splashController.context).getSystemService("connectivity");
                // Stays empty when neither the network nor the cache yields data; whatever it ends
                // up holding is passed to the UI thread through a ResultRunnable of type 23.
                String string = "";
                if (connectivityManager == null) {
                    connected = false;
                } else {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    connected = (networkCapabilities == null || !(networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(1))) ? false : true;
                }
                if (connected) {
                    try {
                        // A malformed address leaves the previous url value in place.
                        splashController.url = new URL(UrlBuilder.build((String) splashController.address));
                    } catch (MalformedURLException ignored) {
                    }
                    HttpURLConnection urlConnection = null;
                    try {
                        // This is blocking network I/O, so this case has to run off the main
                        // thread; connecting waits up to 10 seconds and each read up to 15
                        // seconds.
                        urlConnection = (HttpURLConnection) ((URL) splashController.url).openConnection();
                        urlConnection.setReadTimeout(15000);
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setRequestMethod("GET");
                        int statusCode = urlConnection.getResponseCode();

                        // A 200 response is read with true as the second argument; any other
                        // status falls back to the cache file, read with false, and leaves the
                        // result empty if that file is missing.
                        if (statusCode == 200) {
                            InputStream ip = urlConnection.getInputStream();
                            string = splashController.readResult(new InputStreamReader(ip), true);
                        } else if (file.exists()) {
                            string = splashController.readResult(new FileReader(file), false);
                        }

                    } catch (IOException e2) {
                        // An I/O failure becomes the result text itself, so the UI step receives
                        // the exception's description instead of data.
                        string = e2.toString();
                    } finally {
                        // The connection is closed on every path, including failure.
                        if (urlConnection != null) urlConnection.disconnect();
                    }
                }
                else if (file.exists())
                    try {
                        string = splashController.readResult(new FileReader(file), false);
                    } catch (FileNotFoundException ignored) {
                    }
                ((Activity) splashController.activity).runOnUiThread(new ResultRunnable(splashController, 23, string));

            }
            case 25 -> {
                PlayerRef playerRef = (PlayerRef) target;
                ActivityPlayerWeb activityPlayerWeb = (ActivityPlayerWeb) playerRef.owner;

                // Views may only be touched on the UI thread; this shows the web view and hides
                // the progress bar that stood in for it.
                activityPlayerWeb.webView.setVisibility(View.VISIBLE);
                activityPlayerWeb.progressBar.setVisibility(View.GONE);
            }
            case 26 -> {
                IUnityAdsTokenListener listener = (IUnityAdsTokenListener) target;
                UnityAdsImplementation.a(listener);
            }
            case 27 -> {
                BiddingBaseManager manager = (BiddingBaseManager) target;
                BiddingBaseManager.a(manager);
            }
            case 28 -> {
                ShowOperationState state = (ShowOperationState) target;
                ShowOperationState.c(state);
            }
            default -> {
                BannerView bannerView = (BannerView) target;
                BannerView.a(bannerView);
            }
        }
    }
}
