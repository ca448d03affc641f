/*
 * Turns push service callbacks into broadcasts with action Constant.PLAY_ACTION and a "content"
 * text extra. Shown notifications pass their text on unchanged, while pass-through text messages
 * are parsed as JSON and rebuilt into a sentence naming the payment channel and amount.
 * Registration results are only logged, and the unregister, tag and click callbacks do nothing.
 */
package com.ixranix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.util.CommonUtil;
import com.util.Constant;
import com.util.GsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        // The notification text goes out as is, through the shared helper rather than the
        // hand-built Intent used in onTextMessage.
        String content = result.getContent();
        Log.e("TPush", content);

        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        CommonUtil.sendBroast(context, map, Constant.PLAY_ACTION);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        // If either argument is null, nothing is logged; an errorCode of 0 is logged as success
        // and any other value as failure with the code.
        if (context == null || message == null) {
            return;
        }

        Log.e("TPush", errorCode == 0 ? "推送注册成功;detail:" + GsonUtil.toJson(message) :
                "推送注册失败，错误码：" + errorCode + ";detail:" + GsonUtil.toJson(message));
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.e("TPush", "收到消息:" + message.toString());
        // Only the custom content is read; if it is null or empty, no broadcast is sent.
        String msgContent = message.getCustomContent();
        if (msgContent == null || msgContent.length() == 0) return;
        try {
            JSONObject customJson = new JSONObject(msgContent);
            // isNull is true for a missing key as well as a JSON null, so pushes without an amount
            // are ignored; a missing fpaytype makes getString throw, and the catch below drops the
            // message.
            if (!customJson.isNull("fmoney")) {
                String fmoney = customJson.getString("fmoney");
                String fpaytype = customJson.getString("fpaytype");
                String typeStr;
                // Only "1" and "2" select specific labels; any other code, even an empty one, gets
                // the third label. For example, {"fmoney":"12.50","fpaytype":"2"} yields the
                // second label, then the receipt wording, "12.50" and the currency unit.
                if (fpaytype.equals("1")) {
                    typeStr = "支付宝";
                } else if (fpaytype.equals("2")) {
                    typeStr = "微信";
                } else {
                    typeStr = "云闪付";
                }

                //发送广播
                String content = typeStr + "收款" + fmoney + "元";

                Intent intent = new Intent();
                intent.setAction(Constant.PLAY_ACTION);
                intent.putExtra("content", content);
                context.sendBroadcast(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
    }
}
