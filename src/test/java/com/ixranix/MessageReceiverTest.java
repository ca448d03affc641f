/*
 * Each test starts the main screen, fires push-service broadcasts at this app and reads what the
 * shadow TextToSpeech last spoke, where null means silence. Text messages carry JSON in their
 * custom content, and its fmoney amount and fpaytype 1, 2 or 3 pick the spoken sentence. Shown
 * notifications speak their content unchanged.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.manager.VoiceManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.ui.WapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Payments spoken aloud: push messages to MessageReceiver, its broadcast, WapActivity's VoiceManager. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WapActivity wap;

    @Before
    public void start() {
        wap = Robolectric.buildActivity(WapActivity.class).setup().get();
    }

    /** Delivers a message as the push service does and returns what was spoken, or null. */
    private String deliver(int type, String extra, String value) {
        // The latest TextToSpeech is the one the started screen created; clearing it first makes
        // null mean that this message spoke nothing.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).clearLastSpokenText();
        // Limiting the broadcast to this package keeps it to the app's own receivers.
        Intent intent = new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        // A null value leaves the extra out entirely rather than putting a null string.
        app.sendBroadcast(value == null ? intent : intent.putExtra(extra, value));
        // Idling runs the receiver, and anything it posts back to the main thread, before the
        // spoken text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tts).getLastSpokenText();
    }

    private String text(String customContent) {
        return deliver(XGPushBaseReceiver.TYPE_TEXT_MESSAGE, XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
    }

    @Test
    public void paymentMessagesAreSpokenByPayType() {
        assertEquals("支付宝收款12.50元", text("{\"fmoney\":\"12.50\",\"fpaytype\":\"1\"}"));
        // The amount is spoken as sent: "8" stays 8, with no decimals added.
        assertEquals("微信收款8元", text("{\"fmoney\":\"8\",\"fpaytype\":\"2\"}"));
        assertEquals("云闪付收款3.20元", text("{\"fmoney\":\"3.20\",\"fpaytype\":\"3\"}"));
    }

    @Test
    public void incompleteMessagesSpeakNothing() {
        // A message missing either field, or with no custom content at all, speaks nothing.
        assertNull(text("{\"fpaytype\":\"1\"}"));
        assertNull(text("{\"fmoney\":\"12.50\"}"));
        assertNull(text(null));
    }

    @Test
    public void shownNotificationIsSpoken() {
        assertEquals("收款到账", deliver(XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED, XGPushBaseReceiver.EXTRA_CONTENT, "收款到账"));
    }

    @Test
    public void destroyedVoiceIsSilentAndSecondDestroyDoesNothing() {
        // Reaches the screen's private voiceManager field by reflection so it can be destroyed
        // directly.
        VoiceManager voice = ReflectionHelpers.getField(wap, "voiceManager");
        voice.destroy();
        assertNull(text("{\"fmoney\":\"12.50\",\"fpaytype\":\"1\"}"));
        // A repeated destroy and a later play must neither throw nor speak.
        voice.destroy();
        voice.play("收款到账");
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
