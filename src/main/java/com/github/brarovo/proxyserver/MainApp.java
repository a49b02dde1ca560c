package com.github.brarovo.proxyserver;

import android.app.Application;

/**
 * The manifest's Application; the app needs nothing of it beyond being one.
 */
public class MainApp extends Application {
}
