/*
 * Records the latest active-view state and pushes it to a web bridge as JSON. onActiveViewChanged
 * writes visibility, elapsed time and the event into one shared VisibilityState, then calls
 * dispatchState only while isVisible is true. dispatchState serializes that state and posts an
 * ActiveViewTask to the executor when webView is set.
 */
package app.ads;

import android.os.SystemClock;

import com.google.android.gms.ads.internal.util.zze;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoActiveViewListener implements ActiveViewListener {

  public final Executor executor;

  public WebBridge webView;
  public final ViewStateSerializer jsonSerializer;
  public boolean isVisible = false;
  public boolean hasVideoFocus = false;
  public final time.Clock clock;
  public final VisibilityState state = new VisibilityState();

  public VideoActiveViewListener(Executor executor, ViewStateSerializer jsonSerializer, time.Clock clock) {
    this.executor = executor;
    this.jsonSerializer = jsonSerializer;
    this.clock = clock;
  }

  @Override
  public final void onActiveViewChanged(ActiveViewState stateWrapper) {
    // While hasVideoFocus is true, the recorded visibility is false whatever the incoming state
    // says.
    boolean visible = this.hasVideoFocus ? false : stateWrapper.visible;
    VisibilityState visibilityState = this.state;
    visibilityState.visible = visible;
    visibilityState.timestamp = SystemClock.elapsedRealtime();
    visibilityState.event = stateWrapper;
    if (this.isVisible) {
      dispatchState();
    }
  }

  public final void dispatchState() {
    try {
      // Serialization runs before the webView check. A JSONException is caught and passed to
      // zze.zzb with a message instead of being thrown, even when no bridge is set.
      JSONObject serialized = this.jsonSerializer.toJson(this.state);
      if (this.webView != null) {
        executor.execute(new ActiveViewTask(this, 19, serialized));
      }
    } catch (JSONException e) {
      zze.zzb("Failed to call video active view js", e);
    }
  }

}
