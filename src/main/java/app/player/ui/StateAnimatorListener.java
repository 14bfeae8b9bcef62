/*
 * Drives an AnimationController's state from a view animation. Starting sets state 3 for every
 * type, and ending sets state 1 for type 0 and state 2 for any other type. After the end, the
 * controller's pending action is posted on the view once if it was requested.
 */
package app.player.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StateAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    public final AnimationController controller;
    public final WaveformView view;

    public StateAnimatorListener(AnimationController controller, WaveformView view, int type) {
        this.type = type;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (type){
            case 0 -> {
                AnimationController controller = this.controller;
                controller.setState(1);
                // needsPost is cleared right after posting, so a later animation end does not post
                // the same action twice.
                if (controller.needsPost) {
                    view.post(controller.postAction);
                    controller.needsPost = false;
                }
            }
            case 1 -> {
                AnimationController controller1 = this.controller;
                controller1.setState(2);
                if (controller1.needsPost) {
                    view.post(controller1.postAction);
                    controller1.needsPost = false;
                }
            }
            // Any type other than 0 and 1 behaves exactly like type 1.
            default -> {
                AnimationController controller2 = this.controller;
                controller2.setState(2);
                if (controller2.needsPost) {
                    view.post(controller2.postAction);
                    controller2.needsPost = false;
                }
            }
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (type){
            case 0 -> controller.setState(3);
            case 1 -> controller.setState(3);
            default -> controller.setState(3);
        }
    }
}
