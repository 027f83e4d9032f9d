// Stand-in for the iFlytek speech SDK's dictation dialog (speech service). There is no microphone
// or cloud here: what was "said" is the system property iflytek.text, which a test or the host
// sets. show() opens the dialog, then on the main thread closes it and hands the listener that
// text as one final dictation result, in the JSON shape the SDK uses, or a "no speech" error
// when the property is not set.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
    private static final int NO_SPEECH = 10118;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        if (initListener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    // The text is given as it is, so there are no engine parameters (punctuation etc.) to apply.
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        final String text = System.getProperty("iflytek.text");
        main.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener == null) {
                    return;
                }
                if (text == null) {
                    listener.onError(new SpeechError(NO_SPEECH, "no speech"));
                } else {
                    listener.onResult(new RecognizerResult(resultJson(text)), true);
                }
            }
        });
    }

    private static String resultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
