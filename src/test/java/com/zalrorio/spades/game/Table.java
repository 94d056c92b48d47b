package com.zalrorio.spades.game;

import static com.zalrorio.spades.Ui.all;
import static com.zalrorio.spades.Ui.first;
import static com.zalrorio.spades.Ui.idle;
import static com.zalrorio.spades.Ui.item;
import static com.zalrorio.spades.Ui.label;
import static com.zalrorio.spades.Ui.layer;
import static com.zalrorio.spades.Ui.tap;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import com.zalrorio.spades.Ui;
import com.zalrorio.spades.scene.GameScene;
import com.zalrorio.spades.scene.game.CCCard;
import com.zalrorio.spades.scene.game.Hand;
import com.zalrorio.spades.scene.sub_layer.BidTable;
import com.zalrorio.spades.scene.sub_layer.OverAlert;
import com.zalrorio.spades.scene.sub_layer.ResultTable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;

/** Test helper: you at the game table, touching what the table asks for. */
final class Table {
	GameScene scene;
	Game game;

	/** From the title: Start, then Play, then the deal. */
	Table() {
		Ui.launchToTitle();
		tap(item(0, 0));
		tap(item(0, 0));
		scene = (GameScene) layer();
		game = scene.mGame;
		idle(1.2);
	}

	/** The pool the engine plays its effects through. */
	static SoundPool soundPool() throws ReflectiveOperationException {
		Field field = SoundEngine.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(SoundEngine.sharedEngine());
	}

	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 20000 && !condition.getAsBoolean(); i++)
			idle(0.05);
		assertTrue(condition.getAsBoolean());
	}

	static CCMenuItem accept(BidTable table) {
		List<CCNode> items = table.getChildren().get(2).getChildren();
		return (CCMenuItem) items.get(items.size() - 1);
	}

	/** Your bid: the number, then Accept. */
	void bid(int tricks) {
		BidTable table = first(BidTable.class);
		tap(label(table, tricks == 0 ? "Nil" : String.valueOf(tricks)));
		tap(accept(table));
	}

	Hand yours() {
		return all(Hand.class).get(0);
	}

	static boolean disabled(CCCard card) {
		return card.getChildren().get(0).getVisible();
	}

	boolean bidding() {
		return !all(BidTable.class).isEmpty();
	}

	boolean yourTurn() {
		return game.getEvents().isEmpty() && game.getCurrentPlayerId() == 0 && !bidding();
	}

	/** The trick is decided and waits for your touch. */
	boolean trickDone() {
		List<Event> events = game.getEvents();
		return !events.isEmpty() && events.get(0).getEvent() == Event.EventType.FINISH_TURN
				&& events.get(0).getState() == Event.EventState.RUNNING && game.topOrder != -1;
	}

	boolean handOver() {
		return first(ResultTable.class).getVisible() || !all(OverAlert.class).isEmpty();
	}

	/** Waits for your turn, then touches card i twice. */
	void play(int i) {
		until(this::yourTurn);
		idle(0.1);
		int size = yours().size();
		CCCard card = yours().getCard(i);
		tap(card);
		if (yours().size() == size)
			tap(card);
	}

	int firstPlayable() {
		for (int i = 0; i < yours().size(); i++)
			if (!disabled(yours().getCard(i)))
				return i;
		throw new AssertionError("no playable card");
	}

	/** Clears a decided trick with a touch on the table. */
	void clearTrick() {
		tap(480, 320);
		idle(0.3);
	}
}
