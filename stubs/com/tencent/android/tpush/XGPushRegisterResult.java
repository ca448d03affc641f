package com.tencent.android.tpush;

/** Stand-in for the push SDK's register result: the account the device was bound to. */
public class XGPushRegisterResult {
    /**
     * No getter exposes the account, unlike the SDK's getAccount.
     */
    private final String account;

    XGPushRegisterResult(String account) {
        this.account = account;
    }
}
