package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's entry point. The push service is a server that can't be had here:
 * binding and unbinding are taken as done, and their results reach the app's receiver
 * (XGPushBaseReceiver.ACTION) as the service delivers them.
 */
public class XGPushManager {

    public static void registerPush(Context context, String account) {
        context.sendBroadcast(result(context, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account));
    }

    public static void unregisterPush(Context context) {
        context.sendBroadcast(result(context, XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    private static Intent result(Context context, int type) {
        // Error code 0 is always sent, so binding never fails here, unlike the SDK.
        return new Intent(XGPushBaseReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
    }
}
