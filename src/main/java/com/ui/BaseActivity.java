/*
 * Base screen that records itself in the App's acts list for its whole lifetime and gives
 * subclasses a Handler on the main thread.
 */
package com.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.App;

public class BaseActivity extends Activity {
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The cast throws ClassCastException unless the running Application is App.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).acts.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((App) getApplication()).acts.remove(this);
    }
}
