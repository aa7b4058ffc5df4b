/*
 * Checks the first and repeated runs of Splash. App.launch() leaves the database filled, and
 * Splash starts MainActivity. The first test reads one operator, one STD code and one ISD code
 * back through DatabaseHandler. It then builds the started home screen, collects its shown texts,
 * and draws it at 480x800 into target/home.png, which needs native graphics mode to produce real
 * pixels. The second test launches twice and checks that no row is inserted twice and what each
 * launch counter holds.
 */
package com.bralevik.calllocationtracker.calltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The README's start: Splash fills the database and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void freshInstallFillsTheDatabaseAndOpensTheHomeScreen() throws Exception {
		Splash splash = App.launch();

		DatabaseHandler db = new DatabaseHandler(splash);
		assertEquals("Airtel", db.getContactVal("9810").get(0).getOperatorname());
		// getIconVal returns the numeric code: 22 for Mumbai's "022" and 92 for Pakistan.
		assertEquals(22, db.getSTDCODEVal("Mumbai").get(0).getIconVal());
		assertEquals(92, db.getISDCODEVal("Pakistan").get(0).getIconVal());

		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		View root = main.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("Home screen: " + texts);
		assertTrue(texts.contains("Search Number"));

		// Outside a window the decor view has no size, so it is measured and laid out at 480x800
		// before drawing, or it would draw nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// FileOutputStream throws if the target directory does not exist.
		FileOutputStream out = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void secondLaunchKeepsTheDataAndCountsTheLaunch() {
		Splash splash = App.launch();
		App.launch();

		// There is still one row for "9810" after the second launch, so the second launch did not
		// insert the data again.
		assertEquals(1, new DatabaseHandler(splash).getContactVal("9810").size());
		// After two launches the static Splash.posi holds 1, while the stored "posi" preference
		// holds 2.
		assertEquals(1, Splash.posi);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(splash).getInt("posi", 0));
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown() skips TextViews that are hidden themselves or sit inside a hidden parent. The
		// walk then recurses depth-first through every ViewGroup child.
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
