package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Stand-in for the speech SDK's synthesizer. Its online engine is a server that can't be had here,
 * so the credentials and the mix mode are kept unused and the text is handed on to the platform's
 * TextToSpeech, whose progress is passed on to the listener as the SDK's engine reports it.
 */
public class SpeechSynthesizer {
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private int streamType = 3;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        this.streamType = streamType;
        return 0;
    }

    /**
     * @return 0 once the platform engine is created, -1 without a context
     */
    public int initTts(TtsMode mode) {
        if (context == null) {
            return -1;
        }
        tts = new TextToSpeech(context, status -> { });
        // Unlike the SDK, which reports synthesis and playback as separate stages and streams
        // audio data and progress, this stub fires each start and finish pair together as the
        // platform's playback does, and it never calls onSynthesizeDataArrived or
        // onSpeechProgressChanged.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null) {
                    listener.onSynthesizeStart(utteranceId);
                    listener.onSpeechStart(utteranceId);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) {
                    listener.onSynthesizeFinish(utteranceId);
                    listener.onSpeechFinish(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId) {
                onError(utteranceId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                if (listener != null) {
                    listener.onError(utteranceId, new SpeechError(errorCode, "TextToSpeech error " + errorCode));
                }
            }
        });
        return 0;
    }

    /**
     * @return 0 when the text was queued, -1 before initTts or after release
     */
    public int speak(String text) {
        if (tts == null) {
            return -1;
        }
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
        return tts.speak(text, TextToSpeech.QUEUE_ADD, params, String.valueOf(utterances++)) == TextToSpeech.SUCCESS ? 0 : -1;
    }

    public int stop() {
        return tts == null ? 0 : tts.stop();
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
    }
}
