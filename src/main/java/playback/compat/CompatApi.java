/*
 * Static pass-throughs that each forward their arguments to one platform or support-library
 * method. Covered here are view transition visibility, notification action and bubble settings,
 * audio capture policy and saving styleable attribute data. Keeping these newer Android API calls
 * in a separate class lets callers reach them only on API levels where they exist. No method keeps
 * state or returns a value.
 */
package playback.compat;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.raldazo.player.R;

public abstract class CompatApi {
    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void setContextualAction(Notification.Action.Builder builder, boolean isContextual) {
        builder.setContextual(isContextual);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null clears any bubble metadata already set on this builder.
        builder.setBubbleMetadata(null);
    }

    public static void setSystemContextualActionsAllowed(Notification.Builder builder, boolean allow) {
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    /**
     * Records the attribute data for the view inspector, with R.attr.coordinatorLayoutStyle as the
     * default style attribute and 0 as the default style resource.
     */
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrSet, AttributeSet attrs, TypedArray typedArrayObtainStyledAttributes) {
        coordinatorLayout.saveAttributeDataForStyleable(
                context, attrSet, attrs, typedArrayObtainStyledAttributes, R.attr.coordinatorLayoutStyle, 0);
    }
}
