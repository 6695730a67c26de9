package com.yc.pedometer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Its subclasses call and override only the framework's own members.
 */
public abstract class BaseDrawsActivity extends AppCompatActivity {
}
