package com.tencent.android.tpush;

/** Stand-in for the push SDK's result of a notification that was clicked. */
public class XGPushClickedResult {
}
