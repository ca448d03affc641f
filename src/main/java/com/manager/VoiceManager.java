/*
 * Wraps the shared Baidu speech synthesizer for text-to-speech. Call order matters: the
 * constructor fetches the synthesizer and binds the context, onCreate registers a logging
 * listener, sets credentials and parameters and starts the engine, play speaks text, and destroy
 * shuts it down. After destroy the field is null, so play returns without speaking.
 */
package com.manager;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

public class VoiceManager {
    /**
     * Only read in onCreate, where it is passed to initTts; no setter changes it.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;
    private SpeechSynthesizer mSpeechSynthesizer;


    public VoiceManager(Context context) {

        mSpeechSynthesizer = SpeechSynthesizer.getInstance();

        this.mSpeechSynthesizer.setContext(context);
    }

    /**
     * 初始化语音合成引擎
     */
    public void onCreate() {
        SpeechSynthesizerListener listener = new UiMessageListener();
        this.mSpeechSynthesizer.setSpeechSynthesizerListener(listener);

        // 此处需要将setApikey的两个参数替换为在百度开发者中心注册应用所得到的apiKey和secretKey
        this.mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        this.mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        // 以下setParam 参数选填。 不填写则默认值
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_DEFAULT);
        // Routes speech to the ring stream, so its loudness follows the ringer volume rather than
        // the media volume.
        this.mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING);

        // 初始化
        int result = this.mSpeechSynthesizer.initTts(ttsMode);

        // The initTts result is only logged; play does not check it before speaking.
        Log.e("==-=-=-=-", "result:" + result);


    }


    /**
     * Nulling the field after release makes repeated destroy calls and later play calls do
     * nothing.
     */
    public void destroy() {
        if (this.mSpeechSynthesizer != null) {
            this.mSpeechSynthesizer.stop();
            this.mSpeechSynthesizer.release();
            this.mSpeechSynthesizer = null;
        }
    }


    public void play(String string) {
        // Guards against play after destroy, when the synthesizer has been released.
        if (mSpeechSynthesizer == null) {
            return;
        }
        mSpeechSynthesizer.speak(string);
    }

    /**
     * None of the callbacks changes any state; each one only logs the utterance id.
     */
    public class UiMessageListener implements SpeechSynthesizerListener {





        @Override
        public void onSynthesizeStart(String utteranceId) {
            Log.e("-----", "onSynthesizeFinish   = " + utteranceId);
        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
            Log.e("-----", "onSynthesizeFinish   = " + utteranceId);
        }


        @Override
        public void onSpeechStart(String utteranceId) {
            //SPEECH START 就是说要开始播放指定id的音频了

            Log.e("-----", "onSpeechStart = " + utteranceId);
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            Log.e("-----", "onSpeechFinish = " + utteranceId);
        }
        @Override
        public void onError(String utteranceId, SpeechError error) {
            Log.e("-----", "onError = " + utteranceId);
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress, int engineType) {
            Log.e("-----", "onSynthesizeDataArrived = " + utteranceId);
        }


        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            Log.e("-----", "onSpeechProgressChanged = " + utteranceId);
        }
    }
}
