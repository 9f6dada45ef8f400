/*
 * Owns one TextToSpeech engine and a list of state listeners. The engine starts asynchronously, so
 * speech is ignored until onInit reports success. Every change the listeners care about (init,
 * start, done, error) triggers the same notification without arguments, after which they query
 * isSpeakAvailable or isSpeaking. shutdown ends both the listeners and the engine.
 */
package speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads survey texts aloud with the device's text-to-speech engine. Attached listeners hear when
 * the engine becomes available and when it starts or stops speaking.
 */
public class TTSHelper implements TextToSpeech.OnInitListener {

    public interface SpeakStateListener {
        void onSpeakStateChanged();
    }

    private final TextToSpeech engine;
    /**
     * Copy-on-write, so a listener may detach itself while it is being notified.
     */
    private final List<SpeakStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * False until onInit reports SUCCESS; a failed init leaves it false, so speak does nothing.
     */
    private boolean available = false;

    public TTSHelper(Context context) {
        engine = new TextToSpeech(context, this);
        engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                notifyListeners();
            }

            @Override
            public void onDone(String utteranceId) {
                notifyListeners();
            }

            @Override
            public void onError(String utteranceId) {
                notifyListeners();
            }
        });
    }

    @Override
    public void onInit(int status) {
        available = status == TextToSpeech.SUCCESS;
        notifyListeners();
    }

    private void notifyListeners() {
        for (SpeakStateListener listener : listeners) {
            listener.onSpeakStateChanged();
        }
    }

    public boolean isSpeakAvailable() {
        return available;
    }

    public boolean isSpeaking() {
        // The engine is asked only after init has succeeded.
        return available && engine.isSpeaking();
    }

    /** Speaks the text, replacing anything still being spoken; the source view names the utterance. */
    public void speak(String text, View source) {
        if (available) {
            // QUEUE_FLUSH drops any pending text; the source view's id, as a string, becomes the
            // utterance id that the progress callbacks receive.
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(source.getId()));
        }
    }

    public void attach(SpeakStateListener listener) {
        listeners.add(listener);
    }

    public void detach(SpeakStateListener listener) {
        listeners.remove(listener);
    }

    public void shutdown() {
        // Listeners are cleared before the engine shuts down, so no later notification reaches
        // them.
        listeners.clear();
        engine.shutdown();
    }
}
