package com.baidu.tts.client;

/** Stand-in for the speech SDK's engine modes: only the online one is used. */
public enum TtsMode {
    /**
     * Lacks the SDK's MIX mode; initTts ignores the mode here anyway.
     */
    ONLINE
}
