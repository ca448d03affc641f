package com.tencent.android.tpush;

/** Stand-in for the push SDK's result of a notification that was shown. */
public class XGPushShowedResult {
    private final String content;

    XGPushShowedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
