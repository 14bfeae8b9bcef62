/*
 * Shows a non-cancelable, transparent, undimmed dialog using the dialog_ad layout, then, after
 * alertTime milliseconds, calls the registered OnDialogAdFinish listener on the UI thread unless
 * the activity is finishing. The dialog never dismisses itself; the listener is expected to
 * dismiss it. The listener can be set after construction because the delayed callback only reads
 * it when it fires.
 */
package com.raldazo.player.AdManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.raldazo.player.R;

import java.util.Objects;

public class DialogAd extends Dialog {

    /**
     * Delay in milliseconds between showing the dialog and calling the listener.
     */
    public final int alertTime = 2000; //Millisecond
    private final Activity activity;
    private OnDialogAdFinish onDialogAdFinish;

    public DialogAd(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;

        try {
            setContentView(R.layout.dialog_ad);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Blocks back-press dismissal, so the dialog only closes when the listener runs.
            setCancelable(false);
            // The no-argument Handler binds to the current thread's Looper, so the constructor has
            // to run on a thread with a Looper, normally the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(() -> activity.runOnUiThread(this::onDismissAlert), alertTime);
            show();
        } catch (Exception ignored) {
            onDismissAlert();
        }
    }

    private void onDismissAlert() {
        activity.runOnUiThread(() -> {
            // A finishing activity gets no callback, so no ad is shown over a closing screen.
            if (!activity.isFinishing()) {
                if (onDialogAdFinish != null) onDialogAdFinish.onDialogAdFinish();
            }
        });
    }

    public void setOnDialogAdFinish(OnDialogAdFinish onDialogAdFinish) {
        this.onDialogAdFinish = onDialogAdFinish;
    }

    public interface OnDialogAdFinish {
        void onDialogAdFinish();
    }

}
