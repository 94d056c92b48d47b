package com.zalrorio.spades;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start. Android is the program's host; here the host is Robolectric, which builds the Spades
 * activity and runs the engine's loop on the main looper for -Dseconds (5 by default) of looper
 * time, with android.util.Log on stdout. It presses nothing. Its name keeps it out of the plain
 * test run:
 * mvn -q test -Dtest=SpadesLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SpadesLauncher {
	@Test
	public void run() {
		Robolectric.buildActivity(Spades.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 5)));
	}
}
