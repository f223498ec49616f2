/*
 * Stand-in for the NES emulator engine's EmulatorActivity: it sets the emulator
 * screen, its keypad and its menu, and applies the saved orientation at start.
 * No emulation, rendering, sound or input is rebuilt here.
 */
package com.androidemu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.aluto.tunshitiandi1_4.R;

public class EmulatorActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
    protected VirtualKeypad vkeypad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emulator);
        vkeypad = new VirtualKeypad();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(prefs, "orientation");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.emulator, menu);
        return true;
    }

    /* The engine's own settings are not rebuilt. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }
}
