package com.gartabex.customer.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads push messages aloud in Chinese with Android's TextToSpeech. One instance for the app;
 * text given before the engine is ready is spoken once it is.
 */
public class AlarmSpeaker implements TextToSpeech.OnInitListener {

    private static AlarmSpeaker instance;

    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;

    private AlarmSpeaker(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized AlarmSpeaker getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmSpeaker(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
        ready = true;
        if (pendingText != null) {
            String text = pendingText;
            pendingText = null;
            speak(text);
        }
    }

    /**
     * Replaces whatever is being spoken with this text.
     */
    public void speak(String text) {
        if (!ready) {
            pendingText = text;
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "alarm");
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void stop() {
        pendingText = null;
        if (ready) {
            textToSpeech.stop();
        }
    }
}
