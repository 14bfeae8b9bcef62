/*
 * Static helpers that hand work to other apps through implicit intents (store page, rating,
 * sharing, links and email), plus a short button press animation, a pass-through to immersive mode
 * and the Play in-app review flow. Most launchers first ask isIntentAvailable and show
 * NotAvailableMessage as a toast when no activity can handle the intent. setContactUs starts its
 * intent without that check. The rating helper tries the store app's market scheme first and falls
 * back to the web listing.
 */
package com.raldazo.player.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.raldazo.player.BuildConfig;

import java.util.List;

/**
 * Helper Methods and value for most used in App
 */

public class Utils {

  // STREAM TYPE
  public static final String VIDEO_STREAM = "NORMAL";
  // EMBED TYPE
  public static final String VIDEO_EMBED = "EMBED";
  // YOUTUBE TYPE
  public static final String VIDEO_YOUTUBE = "YOUTUBE";
  /* CUSTOM ASSETS */
  // ROOT TO ASSET FOLDER
  public static String ROOT = "file:///android_asset/";
  // OTHER APP NOT AVAILABLE
  public static String NotAvailableMessage = "There is no app available";
  // NORMALIZE STRING MESSAGE FOR SHARE APPLICATION
  public static String GG_TXT = "Fast streaming player :\n Install from Google play store : \n";
  // NORMALIZE BASIC GOOGLE APPS HELPER STRING
  public static String GG_APPS = "https://play.google.com/store/apps/details?id=";
  // NORMALIZE BASIC GOOGLE DEVELOPER ACCOUNT STRING
  public static String GG_DEV = "https://play.google.com/store/apps/developer?id=";
  // REDIRECT APPLICATION TO GOOGLE PLAY STORE APPS
  public static String GGMarket = "market://details?id=";
  // GOOGLE INSTALLED SOURCES
  public static String GG_VENDING = "com.android.vending";
  public static String GG_FEEDBACK = "com.google.android.feedback";
  /**
   * Intent action string for the system cast settings screen.
   */
  public static String ANDROID_CAST_TV = "android.settings.CAST_SETTINGS";

  // RATE APPLICATION HELPER
  public static void setRateApplication(Context ctx) {
    // The first intent is pinned to the store package; when that throws ActivityNotFoundException,
    // the web listing is tried. The web listing is also pinned to the store package, so it opens
    // only if that package can handle it, otherwise a toast appears.
    try {
      Intent intent =
          new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.GGMarket + ctx.getPackageName()));
      // NEW_TASK lets a non-Activity context start the intent, and together with CLEAR_TASK it
      // clears the target task before the activity opens.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      try {
        intent.setPackage(Utils.GG_VENDING);
      } catch (Exception e) {
        e.printStackTrace();
      }
      ctx.startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
      Intent intent2 =
          new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.GG_APPS + ctx.getPackageName()));
      intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      try {
        intent2.setPackage(Utils.GG_VENDING);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (isIntentAvailable(ctx, intent2)) {
        ctx.startActivity(intent2);
      } else {
        Toast.makeText(ctx, NotAvailableMessage, Toast.LENGTH_SHORT).show();
      }
    }
  }

  // OPEN LINK HELPER
  public static void setOpenLink(Context ctx, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Checking first avoids ActivityNotFoundException and shows a toast instead.
    if (isIntentAvailable(ctx, intent)) {
      ctx.startActivity(intent);
    } else {
      Toast.makeText(ctx, NotAvailableMessage, Toast.LENGTH_SHORT).show();
    }
  }

  // SHARE APP HELPER
  public static void setShareApplication(Context ctx) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    // The shared text is GG_TXT followed by the listing URL, with this app's package name
    // appended.
    intent.putExtra(Intent.EXTRA_TEXT, Utils.GG_TXT + Utils.GG_APPS + ctx.getPackageName());
    intent.setType("text/plain");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (isIntentAvailable(ctx, intent)) {
      ctx.startActivity(intent);
    } else {
      Toast.makeText(ctx, NotAvailableMessage, Toast.LENGTH_SHORT).show();
    }
  }

  // MORE APP HELPER
  public static void setMoreApps(Context ctx, String dev) {
    // dev is appended as the developer id of the store's developer page.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GG_DEV + dev));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (isIntentAvailable(ctx, intent)) {
      ctx.startActivity(intent);
    } else {
      Toast.makeText(ctx, NotAvailableMessage, Toast.LENGTH_SHORT).show();
    }
  }

  // CONTACT US HELPER
  public static void setContactUs(Context ctx, String dev) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // EXTRA_EMAIL expects a String array, even for one address.
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {dev});
    intent.putExtra(Intent.EXTRA_SUBJECT, "Contact developer about : " + ctx.getPackageName());
    intent.setType("text/plain");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    final PackageManager pm = ctx.getPackageManager();
    final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
    ResolveInfo best = null;
    // The last resolved activity whose package ends in ".gm" or whose class name contains "gmail"
    // wins; with no match, the intent stays implicit.
    for (final ResolveInfo info : matches)
      if (info.activityInfo.packageName.endsWith(".gm")
          || info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
    if (best != null) intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
    // There is no availability check here, so ActivityNotFoundException reaches the caller when
    // nothing handles the intent.
    ctx.startActivity(intent);
  }

  // SHARE STREAM LINK HELPER
  public static void setShareStream(Context ctx, String streamURL) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_TEXT, streamURL);
    intent.setType("text/plain");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (isIntentAvailable(ctx, intent)) {
      ctx.startActivity(intent);
    } else {
      Toast.makeText(ctx, NotAvailableMessage, Toast.LENGTH_SHORT).show();
    }
  }

  // ANIMATION BUTTON HELPER
  public static void animationButton(final View view) {
    try {
      view.setScaleY(0.96f);
      view.setScaleX(0.96f);
      // Shrinks the view to 96% and restores it after 60 ms. new Handler() binds to the calling
      // thread's Looper, so this must run on such a thread, normally the main one.
      new Handler().postDelayed(() -> {
            view.setScaleY(1f);
            view.setScaleX(1f);
      }, 60);
    } catch (Exception e) {
    }
  }

  // CHECK AVAILABLE APPS USE INTENT IMPLICIT
  public static boolean isIntentAvailable(Context ctx, Intent intent) {
    final PackageManager packageManager = ctx.getPackageManager();
    List<ResolveInfo> list =
        packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY);
    // MATCH_DEFAULT_ONLY keeps only activities in the default category, the same ones
    // startActivity can resolve for an implicit intent.
    return !list.isEmpty();
  }

    // FULL SCREEN HELPER
    public static void setFullScreen(Activity activity) {
        DeviceHelper.applyImmersiveMode(activity);
    }

    public static void inAppReview(Activity activity) {
        ReviewManager manager;

        // Debug builds use the fake manager, which shows no review UI.
        if (BuildConfig.DEBUG) {
            manager = new FakeReviewManager(activity);
        } else {
            manager = ReviewManagerFactory.create(activity);
        }

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(
                task -> {
                    // The flow is launched only after the request succeeds; the review API decides
                    // whether a dialog appears, so completing the flow does not mean the user
                    // rated the app.
                    if (task.isSuccessful()) {
                        // Launch the In-App review flow with the received review info.
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnFailureListener(e -> {

                        }).addOnCompleteListener(task1 -> {

                            Log.d("review", "In-App Review Success");

                        }).addOnFailureListener(failure -> {

                            Log.d("review", "In-App Review Rating Failed");

                        });
                    }
                }).addOnFailureListener(e -> Log.d("review", "In-App Request Failed " + e));
    }

}
