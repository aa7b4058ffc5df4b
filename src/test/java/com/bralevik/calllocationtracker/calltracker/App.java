package com.bralevik.calllocationtracker.calltracker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app as Android would: Splash first, and each AsyncTask when the test lets it finish. */
class App {

	private static PausedExecutorService tasks;

	/** Holds the app's AsyncTasks until finishTasks; call before the activity that starts one. */
	static void holdTasks() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Runs the held tasks' background work, then their onPostExecute on the main looper. */
	static void finishTasks() {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches Splash and lets its task fill the number database from mobile.xls. */
	static Splash launch() {
		holdTasks();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		finishTasks();
		return splash;
	}
}
