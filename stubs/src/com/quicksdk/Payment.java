// Stand-in for the Quick channel SDK (outside code that can't be had here): billing, which
// logs the order and answers it unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
    private static final String TAG = QuickSDK.TAG;
    private static final Payment INSTANCE = new Payment();

    /** Only tests set this: when true, pay answers paid instead of unpaid. */
    public static boolean answerPaid = false;

    private Payment() {
    }

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i(TAG, "pay " + order + " role=" + role);
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        if (notifier == null) {
            Log.w(TAG, "pay: no PayNotifier set");
            return;
        }
        String cpOrderID = order.getCpOrderID();
        if (answerPaid) {
            notifier.onSuccess("qk" + cpOrderID, cpOrderID, order.getExtrasParams());
        } else {
            notifier.onFailed(cpOrderID, "unpaid", "");
        }
    }
}
