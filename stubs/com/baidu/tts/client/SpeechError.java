package com.baidu.tts.client;

/** Stand-in for the speech SDK's error: the platform engine's error code. */
public class SpeechError {
    public int code;
    public String description;

    SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
