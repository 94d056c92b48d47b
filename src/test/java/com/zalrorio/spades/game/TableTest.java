/*
 * Drives the real game under Robolectric through the Table helper and checks three features: the
 * pause alert, the sound switch, and the director's response to the activity pausing and resuming.
 * The first two tests build a fresh Table, which launches to the title and taps into a dealt game.
 * The last test builds the Spades activity itself. The assertions read the shown layers, the hand
 * size, the stored setting and the SoundPool as Robolectric's shadow records it.
 */
package com.zalrorio.spades.game;

import static com.zalrorio.spades.Ui.all;
import static com.zalrorio.spades.Ui.first;
import static com.zalrorio.spades.Ui.idle;
import static com.zalrorio.spades.Ui.item;
import static com.zalrorio.spades.Ui.layer;
import static com.zalrorio.spades.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.zalrorio.spades.R;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.scene.GameScene;
import com.zalrorio.spades.scene.Logo;
import com.zalrorio.spades.scene.LogoScene;
import com.zalrorio.spades.scene.MenuScene;
import com.zalrorio.spades.scene.game.CCCard;
import com.zalrorio.spades.scene.sub_layer.PauseAlert;

import java.lang.reflect.Field;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 10 to 12: pause, sound, and the activity's life cycle. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

	/**
	 * The alert's second child holds its items. Index 0 resumes, 1 starts a new game and 2 goes to
	 * the menu, as the test below asserts.
	 */
	private static CCNode pauseItem(int i) {
		return first(PauseAlert.class).getChildren().get(1).getChildren().get(i);
	}

	@Test
	public void pauseHoldsTheTableUntilResumeAndOffersANewGameOrTheMenu() throws Exception {
		Table t = new Table();
		t.bid(3);
		Table.until(t::yourTurn);
		idle(0.1);
		tap(item(0, 0));
		CCCard card = t.yours().getCard(t.firstPlayable());
		// A card is tapped twice, as in Table.play, so a first tap that only selects it cannot
		// hide a play.
		tap(card);
		tap(card);
		// All 13 cards remain, so no card was played while the alert was up.
		assertEquals(13, t.yours().size());

		tap(pauseItem(0));
		assertTrue(all(PauseAlert.class).isEmpty());
		t.play(t.firstPlayable());
		assertEquals(12, t.yours().size());

		tap(item(0, 0));
		tap(pauseItem(1));
		assertTrue(layer() instanceof GameScene);
		assertNotSame(t.scene, layer());
		// The abandoned Game's thread must end within 2000 ms of starting a new game, or the
		// assertion fails.
		Field field = Game.class.getDeclaredField("mThread");
		field.setAccessible(true);
		Thread left = (Thread) field.get(t.game);
		left.join(2000);
		assertFalse(left.isAlive());
		tap(item(0, 0));
		tap(pauseItem(2));
		assertTrue(layer() instanceof MenuScene);
	}

	@Test
	public void theSoundSwitchesFlipTheSettingAndEffectsPlayOnlyWhileOn() throws Exception {
		Table t = new Table();
		SoundPool pool = Table.soundPool();
		// The deal has already played its effect through the engine's pool.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.deal));

		tap(item(0, 1));
		assertFalse(Setting.sound);
		// The preference defaults to true when read, so false means the switch wrote it.
		assertFalse(Spades.activity.getSharedPreferences("settings", 0).getBoolean("sound", true));
		assertEquals(1, ((CCMenuItemToggle) item(0, 1)).selectedIndex());
		t.bid(3);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.bid));

		tap(item(0, 2));
		assertTrue(Setting.sound);
		assertEquals(0, ((CCMenuItemToggle) item(0, 1)).selectedIndex());
		// The pause lets the bidding go on, so a bid effect plays with sound back on.
		idle(0.3);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bid));
	}

	@Test
	public void theDirectorPausesAndResumesWithTheActivity() {
		ActivityController<Spades> controller = Robolectric.buildActivity(Spades.class).setup();
		controller.pause();
		// While the activity is paused, 4 seconds of idling must not move past the Logo layer.
		idle(4);
		assertTrue(layer() instanceof Logo);
		controller.resume();
		idle(3.5);
		assertTrue(layer() instanceof LogoScene);
	}
}
