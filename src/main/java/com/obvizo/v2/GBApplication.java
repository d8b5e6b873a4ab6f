package com.obvizo.v2;

import android.app.Application;
import android.content.Context;

/** The application: keeps its context for the classes that have none at hand. */
public class GBApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return sContext;
	}
}
