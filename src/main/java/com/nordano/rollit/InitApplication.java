/*
 * Initialises ScoreloopManagerSingleton when the application is created, destroys it when
 * terminated, and supplies crash reporting settings through the annotation.
 */
package com.nordano.rollit;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class InitApplication extends Application {
	
	@Override
	public void onCreate() {		
		ScoreloopManagerSingleton.init(this, "YOUR_SCORELOOP_GAME_SECRET");
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}
}
