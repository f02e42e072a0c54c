package com.dalsaza.lite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The launcher screen: the action bar with the app's title above the container of the app's screens. */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }
}
