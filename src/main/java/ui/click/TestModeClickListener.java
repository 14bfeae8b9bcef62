/*
 * Click listener that routes each click to one of four static methods on a_2, passing the stored
 * a_2 instance and the clicked view. Type 0 calls a, 1 calls d, 2 calls c, and any other value
 * calls b. One class can therefore back several click targets, each instance with its own type.
 */
package ui.click;

import android.view.View;

public final class TestModeClickListener implements View.OnClickListener {
    public final int type;
    public final com.applovin.impl.mediation.debugger.ui.testmode.a_2 activity;

    public TestModeClickListener(com.applovin.impl.mediation.debugger.ui.testmode.a_2 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        com.applovin.impl.mediation.debugger.ui.testmode.a_2 activity = this.activity;
        switch (type) {
            case 0:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.a(activity, view);
                return;
            case 1:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.d(activity, view);
                return;
            case 2:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.c(activity, view);
                return;
            default:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.b(activity, view);
                return;
        }
    }
}
