/*
 * Drives MainActivity as a scripted game session: after setup it prints whether the Unity player
 * is shown and the name of the activity's theme, then replays each line of the file named by the
 * game.calls system property. A line containing a space calls the MainActivity method named by its
 * first word with the rest as one String argument. pause, stop, restart or resume drive the
 * ActivityController, and any other line calls a MainActivity method without arguments.
 */
package com.privozo.zombies;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Unity game: launches the app, then makes the calls in the file -Dgame.calls names.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		System.out.println("game: UnityPlayer shown: " + activity.mUnityPlayer.isShown() + ", theme: " + activity.getResources()
				.getResourceEntryName(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("game.calls")))) {
			System.out.println("game: " + line);
			// Limit 2 keeps spaces inside the argument: "pay {amt:6, order_id:o}" splits into pay
			// and the whole JSON.
			String[] call = line.split(" ", 2);
			if (call.length == 2) {
				// getMethod needs a public method with exactly one String parameter; an unknown
				// name throws and fails the test.
				MainActivity.class.getMethod(call[0], String.class).invoke(activity, call[1]);
			} else if (line.matches("pause|stop|restart|resume")) {
				ActivityController.class.getMethod(line).invoke(controller);
			} else {
				MainActivity.class.getMethod(line).invoke(activity);
			}
		}
		Thread.sleep(1000); // for the reports still on their way
	}
}
