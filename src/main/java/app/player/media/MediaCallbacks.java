/*
 * Gathers many unrelated callbacks, listeners and helpers in one class whose behaviour depends on
 * which constructor filled type and payload. Each method casts payload to the type it needs: a
 * Bundle for the notification-key readers, a ya.q_2 for the field writers, a NavigationView for
 * drawer menu clicks, a PendingAd or IronSourceManager for ad events, a j6.m_2 for track merging,
 * and so on. Only the int constructor, onAdLoaded() and zza_2 read type. A method called on an
 * instance built for another purpose fails, typically with a ClassCastException, so each instance
 * must only be registered where its payload fits.
 */
package app.player.media;

import a8.s0_2;
import a8.t0_2;
import a8.w0_2;

import adload.PendingAd;

import ads.AdLoadListener;
import ads.AdUnit;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import cache.AdCache;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.components.ComponentDiscoveryService;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.raldazo.player.Activities.ActivityHome;
import com.raldazo.player.Activities.ActivityPrivacy;
import com.raldazo.player.Activities.ActivitySplash;
import com.raldazo.player.R;

import consent.ConsentManager;

import e6.q0_2;
import e6.r0_2;
import e6.u0_2;
import e6.v0_2;

import files.ChannelSource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import loaded.LoadedAd;

import ads.IronSourceManager;

import navigation.NavigationHandler;

import org.json.JSONArray;
import org.json.JSONException;

import rewarded.RewardedAdEntry;
import rewarded.RewardedSession;

import tasks.TaskSource;

import ya.h0_2;
import ya.j1_2;

public final class MediaCallbacks implements k_2, q0_2, k7.k_2, l7.c_2, s0_2, a8.q0_2, UserMessagingPlatform.OnConsentFormLoadFailureListener,
                                   ConsentInformation.OnConsentInfoUpdateSuccessListener, ChannelSource, n.m_2, LevelPlayBannerListener, AdLoadListener, OnUserEarnedRewardListener, bk.b_2
{
    /**
     * Selects a branch in the int constructor, onAdLoaded() and zza_2; all other methods ignore
     * it.
     */
    public int type;
    /**
     * Its runtime type depends on the constructor used, and each method casts it to the type it
     * expects.
     */
    public Object payload;

    /**
     * True when either the short gcm.n.e key or its gcm.notification.e form holds the string 1;
     * any other value, or a missing key, gives false.
     */
    public static boolean hasNotificationFlag(Bundle bundle)
    {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public static void trimNotificationKey(String key)
    {
        if (key.startsWith("gcm.n."))
        {
            key.substring(6);
        }
    }

    /**
     * Builds a type 26 instance wrapping an rj.m_2 made from qj.f_2.h and the given unit.
     */
    public MediaCallbacks(TimeUnit unit)
    {
        this(new rj.m_2(qj.f_2.h, unit));
    }

    public MediaCallbacks()
    {
        this(ComponentDiscoveryService.class, 16);
    }

    public MediaCallbacks(int type)
    {
        this.type = type;

        // Type 19 leaves payload null. Type 26 builds a minute-based instance and takes its
        // rj.m_2. Every other type starts with an empty CopyOnWriteArrayList, which tolerates
        // iteration while elements are added or removed.
        switch(type)
        {
            case 19:
            {
                break;
            }
            case 26:
            {
                MediaCallbacks scheduler = new MediaCallbacks(TimeUnit.MINUTES);
                this.payload = scheduler.payload;
                break;
            }
            default:
            {
                this.payload = new CopyOnWriteArrayList<>();
                break;
            }
        }
    }

    public MediaCallbacks(rj.m_2 payload)
    {
        this.type = 26;
        this.payload = payload;
    }

    public MediaCallbacks(Object payload, int type)
    {
        this.type = type;
        this.payload = payload;
    }

    public MediaCallbacks(Bundle bundle)
    {
        this.type = 18;
        // Copies the bundle so that later changes to the caller's bundle do not reach this reader;
        // the copy is shallow, so the values themselves are shared.
        this.payload = new Bundle(bundle);
    }

    public MediaCallbacks(MaterialButtonToggleGroup group)
    {
        this(group, 12);
    }

    public MediaCallbacks(j_2 source)
    {
        this(source, 0);
    }

    public MediaCallbacks(ya.q_2 output)
    {
        this.type = 20;
        Charset charset = h0_2.a;
        if (output == null)
        {
            throw new NullPointerException("output");
        }
        this.payload = output;
        // Links the stream back to this writer, so output.c is this object; writeGroup later
        // passes output.c to the field type's e.
        output.c = this;
    }

    public MediaCallbacks(j6.m_2 manager)
    {
        this(manager, 2);
    }

    public MediaCallbacks(SwipeDismissBehavior behavior)
    {
        this.type = 15;

        // Both clamps keep their constants, since 0.1 and 0.6 already lie between 0 and 1; payload
        // stays null for this type.
        float initialDragSensitivity = Math.min(Math.max(0f, 0.1f), 1f);
        behavior.f = initialDragSensitivity;
        float dragDismissThreshold = Math.min(Math.max(0f, 0.6f), 1f);
        behavior.g = dragDismissThreshold;
        behavior.d = 0;
    }

    /**
     * The k_2 methods below return fixed answers: b returns baseTimeUs, d the sentinel
     * -9223372036854775807L, e the payload as an i6.j_2, l and m 1, a, c, i and k 0, and j true.
     * Because l is non-zero, ConcatenatedTimeline's snapping branch runs when such an instance is
     * the resolver.
     */
    @Override
    public final long b(long timeUs, long baseTimeUs)
    {
        return baseTimeUs;
    }

    @Override
    public final i6.j_2 e(long timeUs)
    {
        return (i6.j_2) this.payload;
    }

    @Override
    public final long d(long periodDurationUs, long windowDurationUs)
    {
        return -9223372036854775807L;
    }

    @Override
    public final long k()
    {
        return 0;
    }

    @Override
    public final long m(long loopPositionUs, long sourceDurationUs)
    {
        return 1;
    }

    @Override
    public final long c(long positionUs, long windowDefaultStartPositionUs)
    {
        return 0;
    }

    @Override
    public final long i(long positionUs, long sourceDurationUs)
    {
        return 0;
    }

    @Override
    public final long l(long timeSinceLastSyncUs)
    {
        return 1;
    }

    @Override
    public final long a(long positionUs)
    {
        return 0;
    }

    @Override
    public final boolean j()
    {
        return true;
    }

    @Override
    public final FileChannel openChannel() throws FileNotFoundException
    {
        // Opens a new FileInputStream on the File payload on each call; the caller owns the
        // returned channel and should close it to release the file.
        return new FileInputStream((File) this.payload).getChannel();
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException
    {
        ((ya.q_2) this.payload).n0(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, ya.k_2 value) throws IOException
    {
        ((ya.q_2) this.payload).p0(fieldNumber, value);
    }

    public final void writeDouble(int fieldNumber, double value) throws IOException
    {
        ya.q_2 outputStream = ((ya.q_2) this.payload);
        // Writes the raw IEEE 754 bit pattern through t0, the same call writeFixed64 uses, so NaN
        // bit patterns are kept as they are.
        outputStream.t0(fieldNumber, Double.doubleToRawLongBits(value));
    }

    /**
     * writeInt32 and writeUInt32 share v0, writeFixed32 and writeSFixed32 share r0, and the two
     * fixed 64-bit writers share t0, so signedness changes nothing on these paths.
     */
    public final void writeInt32(int fieldNumber, int value) throws IOException
    {
        ((ya.q_2) this.payload).v0(fieldNumber, value);
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException
    {
        ((ya.q_2) this.payload).r0(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) throws IOException
    {
        ((ya.q_2) this.payload).t0(fieldNumber, value);
    }

    /**
     * Unlike the other writers, this one takes the value before the field number; the raw float
     * bits go through r0, as in writeFixed32.
     */
    public final void writeFloat(float value, int fieldNumber) throws IOException
    {
        ya.q_2 outputStream = ((ya.q_2) this.payload);
        outputStream.r0(fieldNumber, Float.floatToRawIntBits(value));
    }

    /**
     * Brackets the body with B0 calls carrying 3 and 4, which in the protobuf wire format are the
     * start-group and end-group wire types; fieldType writes the body to outputStream.c between
     * them, so the three calls must stay in this order.
     */
    public final void writeGroup(int fieldNumber, j1_2 fieldType, Object value) throws IOException
    {
        ya.q_2 outputStream = ((ya.q_2) this.payload);
        ya.b_2 fieldValue = (ya.b_2) value;
        outputStream.B0(fieldNumber, 3);
        fieldType.e(fieldValue, outputStream.c);
        outputStream.B0(fieldNumber, 4);
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException
    {
        ((ya.q_2) this.payload).v0(fieldNumber, value);
    }

    public final void writeUInt64(int fieldNumber, long value) throws IOException
    {
        ((ya.q_2) this.payload).E0(fieldNumber, value);
    }

    public final void writeMessage(int fieldNumber, j1_2 fieldType, Object value) throws IOException
    {
        ((ya.q_2) this.payload).x0(fieldNumber, (ya.b_2) value, fieldType);
    }

    public final void writeSFixed32(int fieldNumber, int value) throws IOException
    {
        ((ya.q_2) this.payload).r0(fieldNumber, value);
    }

    public final void writeSFixed64(int fieldNumber, long value) throws IOException
    {
        ((ya.q_2) this.payload).t0(fieldNumber, value);
    }

    /**
     * ZigZag encoding maps small signed numbers to small unsigned ones: 0 to 0, -1 to 1, 1 to 2
     * and -2 to 3. The arithmetic shift by 31 spreads the sign bit across the word.
     */
    public final void writeSInt32(int fieldNumber, int value) throws IOException
    {
        ((ya.q_2) this.payload).C0(fieldNumber, value >> 31 ^ value << 1);
    }

    /**
     * Applies the same ZigZag mapping on 64 bits, shifting by 63, before the E0 call that plain
     * int64 values also use.
     */
    public final void writeSInt64(int fieldNumber, long value) throws IOException
    {
        ((ya.q_2) this.payload).E0(fieldNumber, value >> 63 ^ value << 1);
    }

    public final void writeEnum(int fieldNumber, int value) throws IOException
    {
        ((ya.q_2) this.payload).C0(fieldNumber, value);
    }

    public final void writeInt64(int fieldNumber, long value) throws IOException
    {
        ((ya.q_2) this.payload).E0(fieldNumber, value);
    }

    @Override
    public final boolean g(n.o_2 menu, MenuItem item)
    {
        // Returns true only when the view has a callback and the item is one of the four handled
        // entries; the callback must be a NavigationHandler whose activity is an ActivityHome.
        z8.c_2 callback = ((NavigationView) this.payload).j;
        boolean isMenuSelected = false;

        if (callback != null)
        {
            isMenuSelected = true;
            NavigationHandler onItemSelected = (NavigationHandler) callback;

            ActivityHome viewContext = (ActivityHome) onItemSelected.activity;

            int itemId = item.getItemId();

            if (itemId == R.id_2.nav_rate)
            {
                /** Rate app */
                Context ctx = viewContext.getApplicationContext();
                // The market scheme tries the store app first; an ActivityNotFoundException falls
                // back to the web listing URL.
                String url = "market://details?id=" + ctx.getPackageName();
                try
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context, which has no activity task of its own.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    try
                    {
                        i.setPackage("com.android.vending");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    ctx.startActivity(i);
                }
                catch (ActivityNotFoundException ignore1)
                {
                    url = "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    try
                    {
                        i.setPackage("com.android.vending");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The fallback intent is started only if some activity resolves it; otherwise
                    // a toast says no app is available.
                    if (!ctx.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).isEmpty())
                    {
                        ctx.startActivity(i);
                    }
                    else
                    {
                        Toast.makeText(ctx, "There is no app available", Toast.LENGTH_SHORT).show();
                    }
                }

                viewContext.drawerLayout.c();
            }
            else if (itemId == R.id_2.nav_contact)
            {
                Context applicationContext = viewContext.getApplicationContext();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@player.example"});

                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact developer about : " + applicationContext.getPackageName());
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ResolveInfo best = null;
                final List<ResolveInfo> matches = applicationContext.getPackageManager().queryIntentActivities(intent, 0);

                // There is no break, so the last activity whose package ends in .gm or whose name
                // contains gmail wins; with no match, the intent is started without an explicit
                // class.
                for (final ResolveInfo info : matches)
                {
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    {
                        best = info;
                    }
                }
                if (best != null)
                {
                    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                }
                applicationContext.startActivity(intent);
                viewContext.drawerLayout.c();
            }
            else if (itemId == R.id_2.nav_share)
            {
                Context applicationContext = viewContext.getApplicationContext();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Fast streaming player :\n Install from Google play store : \nhttps://play" +
                        ".google.com/store/apps/details?id=" + applicationContext.getPackageName());
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (!applicationContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty())
                {
                    applicationContext.startActivity(intent);
                }
                else
                {
                    Toast.makeText(applicationContext, "There is no app available", Toast.LENGTH_SHORT).show();
                }
                viewContext.drawerLayout.c();
            }
            else if (itemId == R.id_2.nav_policy)
            {
                Intent privacyEventIntent = new Intent(viewContext.getApplicationContext(), ActivityPrivacy.class);
                viewContext.startActivity(privacyEventIntent);
                viewContext.drawerLayout.c();
                // Passing 0 and 0 suppresses the transition animation into the privacy screen.
                viewContext.overridePendingTransition(0, 0);
            }
            else
            {
                isMenuSelected = false;
            }
        }

        return isMenuSelected;
    }

    @Override
    public final void n(r0_2 loadable)
    {
        j6.s_2 task = (j6.s_2) loadable;
        j6.m_2 responseFuture = (j6.m_2) this.payload;
        // Reports completion by passing the owning j6.m_2 to n on its r.
        responseFuture.r.n(responseFuture);
    }

    public final void writeTo(r4.p_2 metrics, BufferedWriter input) throws IOException
    {
        ca.e_2 jsonWriter;
        ca.d holder;

        // The writer is built from the holder's four settings, then f and h run in that order.
        // Flushing b pushes buffered text into input before returning, and input is left open.
        jsonWriter = new ca.e_2(input, (holder = (ca.d) this.payload).a, holder.b, holder.c, holder.d);
        jsonWriter.f(metrics);
        jsonWriter.h();
        jsonWriter.b.flush();
    }

    @Override
    public final void onAdClicked(AdInfo adInfo)
    {
    }

    @Override
    public final void onAdLoaded()
    {
        // Type 23 stores the ad as a RewardedAdEntry and every other type stores it as a LoadedAd,
        // both keyed by the ad unit's id in the cache's loadedAds; the ad the PendingAd holds must
        // match, or the cast fails.
        switch(this.type)
        {
            case 23:
                final PendingAd rewardedSessionHolder = (PendingAd) this.payload;
                ((AdCache) rewardedSessionHolder.cache).loadedAds.put(((AdUnit) rewardedSessionHolder.unit).id, (RewardedAdEntry) rewardedSessionHolder.ad);
                break;
            default:
                final PendingAd holder = (PendingAd) this.payload;
                ((AdCache) holder.cache).loadedAds.put(((AdUnit) holder.unit).id, (LoadedAd) holder.ad);
                break;
        }
    }

    @Override
    public final void onAdLeftApplication(AdInfo adInfo)
    {
    }

    @Override
    public final void onAdLoadFailed(IronSourceError ironSourceError)
    {
        // A failed banner load hides the banner, and the AdInfo overload below shows it again
        // after a successful load, both through the IronSourceManager payload.
        IronSourceManager manager = (IronSourceManager) this.payload;
        manager.setBannerVisible(false);
    }

    @Override
    public final void onAdLoaded(AdInfo adInfo)
    {
        IronSourceManager manager = (IronSourceManager) this.payload;
        manager.setBannerVisible(true);
    }

    @Override
    public final void onAdScreenDismissed(AdInfo adInfo)
    {
    }

    @Override
    public final void onAdScreenPresented(AdInfo adInfo)
    {
    }

    /** Connection failed listener */
    @Override
    public final void onConnectionFailed(i7.b_2 connectionResult)
    {
        k7.j_2 connectionFailedListener = (k7.j_2) this.payload;
        connectionFailedListener.onConnectionFailed(connectionResult);
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError)
    {
        // A form load failure is reported to the dismissal handler with the same FormError, so
        // that handler covers both outcomes.
        ConsentForm.OnConsentFormDismissedListener dismissFormErrorHandler = (ConsentForm.OnConsentFormDismissedListener) this.payload;
        dismissFormErrorHandler.onConsentFormDismissed(formError);
    }

    @Override
    public final void onConsentInfoUpdateSuccess()
    {
        w0_2 updateHandler = (w0_2) this.payload;
        // Clears g while holding the lock on e, so code that synchronizes on e sees a consistent
        // value.
        synchronized(updateHandler.e)
        {
            updateHandler.g = false;
        }
    }

    @Override
    public final void s(n.o_2 menu)
    {
    }

    @Override
    public final void onUserEarnedReward(RewardItem reward)
    {
        final RewardedSession session = (RewardedSession) this.payload;
        // The reward's details are not passed on; the listener is only told that a reward was
        // earned.
        session.listener.onUserEarnedReward();
    }

    @Override
    public final Object zza_2()
    {
        Application application;

        switch(this.type)
        {
            // Type 7 wraps the a field of an a8.c_2 payload in an s2.l_2; all other types expect a
            // t0_2 that supplies the Application, which is wrapped in an a8.e_2.
            case 7:
            {
                a8.c_2 callback = (a8.c_2) this.payload;
                return new s2.l_2((a8.c_2) callback.a);
            }
            default:
            {
                application = (Application) ((t0_2) this.payload).zza_2();
                return new a8.e_2(application);
            }
        }
    }

    public final boolean getBoolean(String key)
    {
        String value = this.getValueWithFallback(key);
        // Accepts 1 or any letter case of true. A missing key yields null, which both tests
        // reject, so the result is false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public final Integer getInteger(String key)
    {
        String value = this.getValueWithFallback(key);

        // Missing, empty and non-numeric values all give null, so callers cannot tell them apart.
        if (TextUtils.isEmpty(value))
        {
            return null;
        }
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException exception)
        {
            trimNotificationKey(key);
            return null;
        }
    }

    public final String getLocalizedMessage(Resources resources, String packageName, String fallbackKey)
    {
        String key;
        String messageKey = this.getValueWithFallback(fallbackKey);

        // The lookup order is a literal value under the key, then a string resource named by
        // key_loc_key, formatted with the strings in key_loc_args. For example, gcm.n.body with no
        // literal value reads gcm.n.body_loc_key, falling back to its gcm.notification. form.
        if (!TextUtils.isEmpty(messageKey))
        {
            return messageKey;
        }
        String locKey = this.getValueWithFallback(fallbackKey + "_loc_key");

        if (TextUtils.isEmpty(locKey))
        {
            return null;
        }
        int resId = resources.getIdentifier(locKey, "string", packageName);
        // getIdentifier returns 0 when no string resource has that name, so an unknown resource
        // name gives null.
        if (resId == 0)
        {
            trimNotificationKey(fallbackKey + "_loc_key");
            return null;
        }

        /** Get message format arguments */
        JSONArray jsonArray = this.getJsonArray(fallbackKey + "_loc_args");
        String[] formatArgs;

        if (jsonArray == null)
        {
            formatArgs = null;
        }
        else
        {
            int count = jsonArray.length();
            formatArgs = new String[count];
            for (int i = 0; i < count; i++)
            {
                // optString converts each entry to a string, so every slot of formatArgs is
                // filled.
                formatArgs[i] = jsonArray.optString(i);
            }
        }

        if (formatArgs == null)
        {
            key = resources.getString(resId);
        }
        else
        {
            try
            {
                // Formatting throws MissingFormatArgumentException when the resource has more
                // placeholders than arguments; that case returns null instead of a partly filled
                // message.
                key = resources.getString(resId, (Object[]) formatArgs);
            }
            catch (MissingFormatArgumentException e)
            {
                trimNotificationKey(fallbackKey);
                Arrays.toString(formatArgs);
                return null;
            }
        }
        return key;
    }

    public final JSONArray getJsonArray(String key)
    {
        String value = this.getValueWithFallback(key);
        // Missing, empty or malformed JSON gives null rather than an exception.
        if (TextUtils.isEmpty(value))
        {
            return null;
        }
        try
        {
            return new JSONArray(value);
        }
        catch (JSONException ignore)
        {
            trimNotificationKey(key);
            return null;
        }
    }

    public final String getValueWithFallback(String key)
    {
        Bundle bundle = (Bundle) this.payload;
        String messageKey;

        // A key is retried in its gcm.notification. form only when it is missing, starts with
        // gcm.n. and the other form is present. For example, with gcm.n.title absent and
        // gcm.notification.title present, the latter is read; otherwise the original key is read
        // and may give null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n."))
        {
            if (!key.startsWith("gcm.n."))
            {
                messageKey = key;
            }
            else
            {
                messageKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (((Bundle) this.payload).containsKey(messageKey))
            {
                key = messageKey;
            }
        }
        return bundle.getString(key);
    }

    public final void finishSplash(boolean isMessagingEnabled)
    {
        ActivitySplash splashView = (ActivitySplash) this.payload;
        // The app flag is written and applied asynchronously before either branch, so it is set
        // whether consent handling or navigation follows.
        SharedPreferences.Editor editor = splashView.preferences.editor;
        editor.putBoolean("app", true);
        editor.apply();

        if (isMessagingEnabled)
        {
            // With messaging enabled, a ConsentManager is created for the splash activity and
            // given a type 8 TaskSource as its listener; otherwise navigation is scheduled
            // directly.
            ActivitySplash messageListener = (ActivitySplash) this.payload;

            ConsentManager permissionApp = new ConsentManager(messageListener);
            permissionApp.listener = new TaskSource(messageListener, 8);
        }
        else
        {
            ActivitySplash.scheduleNavigation((ActivitySplash) this.payload);
        }
    }

    public final void mergeAndNotify()
    {
        j6.m_2 sessionsResponse;

        // Once the pending count reaches zero, merge the track groups of every wrapper
        sessionsResponse = (j6.m_2) this.payload;
        // Calls that leave s above zero return at once, so t is rebuilt and r's h is called only
        // from a call that brings s to zero or below.
        if (--sessionsResponse.s > 0)
        {
            return;
        }

        int totalTracks = 0;
        // The first pass sizes the array. For example, sessions with 2 and 3 groups give 5 slots,
        // and the second pass fills slots 0 and 1 from the first session and slots 2 to 4 from the
        // second, keeping session order.
        for (j6.s_2 session : sessionsResponse.u)
        {
            session.h();
            totalTracks += session.I.a;
        }
        // Once the array is filled it becomes t, and only then is h called on r with the j6.m_2.
        u0_2[] countList = new u0_2[totalTracks];

        int index = 0;
        for (j6.s_2 sessionDetails : ((j6.m_2) this.payload).u)
        {
            sessionDetails.h();
            int detailsList = sessionDetails.I.a;

            for (int j = 0; j < detailsList; j++, index++)
            {
                sessionDetails.h();
                countList[index] = sessionDetails.I.a(j);
            }
        }
        ((j6.m_2) this.payload).t = new v0_2(countList);

        ((j6.m_2) this.payload).r.h((j6.m_2) this.payload);
    }

    public final Bundle stripGoogleKeys()
    {
        // Works on a copy and returns it, leaving payload unchanged; keys are iterated from the
        // original while being removed from the copy, so the set being iterated is never modified.
        // Only keys starting with google.c.a. and the from key remain.
        Bundle state = new Bundle((Bundle) this.payload);

        Iterator<String> key;
        for (key = ((Bundle) this.payload).keySet().iterator(); key.hasNext(); )
        {
            String payloadKey = key.next();

            if (!payloadKey.startsWith("google.c.a.") && !payloadKey.equals("from"))
            {
                state.remove(payloadKey);
            }
        }
        return state;
    }
}
