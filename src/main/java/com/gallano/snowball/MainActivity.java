/*
 * Hosts the game in an empty FrameLayout and forwards the activity lifecycle to the QdSdk
 * singleton: create, resume and pause go straight through, focus changes go to FullScreenUtils,
 * and back starts the SDK's exit flow.
 */
package com.gallano.snowball;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.vellalia.callback.LcaoExitCallback;
import com.vellalia.sdk.QdSdk;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        QdSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QdSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QdSdk.getInstance().onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FullScreenUtils.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the activity by itself; it
        // finishes only when the SDK invokes Exit.
        QdSdk.getInstance().onExit(new LcaoExitCallback() {
            @Override
            public void Exit() {
                finish();
            }
        });
    }
}
