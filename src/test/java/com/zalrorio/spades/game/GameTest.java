/*
 * Plays games through the Table helper and the running GameScene, checking the deal for each trump
 * type and one whole game from bids to its end. The main loop waits until Table reports bidding,
 * your turn, a finished trick or a finished hand, then acts. At each of these points it checks
 * what the game model and the screen show: the trick winner, which cards are disabled, the Score
 * labels, the result table's cells and the interstitial ad, until the OverAlert appears.
 * Preferences are written before each new Table, so the game reads them when it starts.
 */
package com.zalrorio.spades.game;

import static com.zalrorio.spades.Ui.all;
import static com.zalrorio.spades.Ui.first;
import static com.zalrorio.spades.Ui.idle;
import static com.zalrorio.spades.Ui.label;
import static com.zalrorio.spades.Ui.layer;
import static com.zalrorio.spades.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalrorio.spades.R;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.scene.GameScene;
import com.zalrorio.spades.scene.game.CCCard;
import com.zalrorio.spades.scene.game.Hand;
import com.zalrorio.spades.scene.sub_layer.BidTable;
import com.zalrorio.spades.scene.sub_layer.OverAlert;
import com.zalrorio.spades.scene.sub_layer.ResultTable;

import java.lang.reflect.Field;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 to 9: a game of four hands, from the deal through bids, tricks and scores to its end. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** The highest spade played, else the highest card of the suit led. */
	private static int trickWinner(Game game) {
		// The leader is mCurrentPlayer at this point. Spades rank 200 plus number, led-suit cards
		// 100 plus number, others 0; for example a led 9 scores 109 and loses to any spade.
		int led = game.getPlayer(game.mCurrentPlayer).mPlayedCard.mCardType, best = -1, bestRank = -1;
		for (int i = 0; i < 4; i++) {
			Card card = game.getPlayer(i).mPlayedCard;
			int rank = card.mCardType == Game.TYPE_SPADE ? 200 + card.mCardNumber
					: card.mCardType == led ? 100 + card.mCardNumber : 0;
			if (rank > bestRank) {
				best = i;
				bestRank = rank;
			}
		}
		return best;
	}

	/**
	 * Read by reflection so hands can be compared by identity: each finished hand should leave a
	 * different object in this field.
	 */
	private static Object ad() throws Exception {
		Field field = Spades.class.getDeclaredField("interstitialAd");
		field.setAccessible(true);
		return field.get(Spades.activity);
	}

	@Test
	public void everyTrumpTypeDealsThirteenCardsEachFromItsDeck() {
		// Spade counts over all 52 dealt cards for trump types 0 to 4; each type is saved before a
		// new Table reads it.
		int[] trumps = { 13, 16, 16, 15, 15 };
		for (int type = 0; type < trumps.length; type++) {
			RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
					.putInt("trumpType", type).commit();
			Table t = new Table();
			// The result table names the default 500-point target.
			label(first(ResultTable.class), "(First to 500 Pts)");
			int dealtTrumps = 0;
			for (int i = 0; i < 4; i++) {
				assertEquals(13, all(Hand.class).get(i).size());
				for (Card card : t.game.getPlayer(i).getCards())
					dealtTrumps += card.mCardType == Game.TYPE_SPADE ? 1 : 0;
			}
			assertEquals(trumps[type], dealtTrumps);
		}
	}

	@Test
	public void aGameIsDealtBidPlayedScoredHandByHandAndEnds() throws Exception {
		// A target of 4 makes the game last four hands, not a points race.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putInt("target", 4).commit();
		Table t = new Table();
		for (Hand hand : all(Hand.class))
			assertEquals(13, hand.size());
		BidTable bidTable = first(BidTable.class);
		// Accept stays hidden until a bid is picked.
		assertFalse(Table.accept(bidTable).getVisible());
		tap(label(bidTable, "4"));
		assertTrue(Table.accept(bidTable).getVisible());
		tap(Table.accept(bidTable));
		assertEquals(4, t.game.getPlayer(0).getBid());
		label("Bid: 4");
		// Two seconds for the computers' bids to show.
		idle(2);
		for (int i = 1; i < 4; i++)
			label("Bid: " + t.game.getPlayer(i).getBid());

		boolean refused = false;
		int hands = 0;
		Object ad = ad();
		Game.Score score = null;
		while (all(OverAlert.class).isEmpty()) {
			// Waits until one of the four states holds, so each pass handles exactly one of them.
			Table.until(() -> t.bidding() || t.yourTurn() || t.trickDone() || t.handOver());
			ResultTable result = first(ResultTable.class);
			if (t.bidding()) {
				t.bid(3);
			} else if (t.trickDone()) {
				int winner = trickWinner(t.game);
				// The game's topOrder agrees with the rule reimplemented above.
				assertEquals(winner, t.game.topOrder);
				int won = t.game.getPlayer(winner).getWons() + 1;
				// Clearing the trick credits it, so the winner's Score label shows one more than
				// before.
				t.clearTrick();
				label("Score: " + won);
			} else if (t.yourTurn()) {
				idle(0.1);
				Player you = t.game.getPlayer(0);
				int illegal = -1;
				for (int i = 0; i < t.yours().size(); i++) {
					// A card is disabled exactly when the model says it can't be played.
					assertEquals(!you.isPossiblePlay(i), Table.disabled(t.yours().getCard(i)));
					if (!you.isPossiblePlay(i))
						illegal = i;
				}
				// Once per game, an illegal card is tapped twice; the hand keeps its size and the
				// turn stays with the player.
				if (illegal >= 0 && !refused) {
					int size = t.yours().size();
					CCCard card = t.yours().getCard(illegal);
					tap(card);
					tap(card);
					assertEquals(size, t.yours().size());
					assertTrue(t.yourTurn());
					refused = true;
				}
				t.play(t.firstPlayable());
			} else if (result.getVisible()) {
				hands++;
				label(result, "(Hand " + hands + " of 4)");
				// The first event holds the score; totals are read as points/bags for each team.
				score = (Game.Score) t.game.getEvents().get(0).mObj;
				label(score.totalPoint[0] + "/" + score.totalBag[0]);
				label(score.totalPoint[1] + "/" + score.totalBag[1]);
				int[] values = score.getValue();
				for (int i = 0; i < 32; i++) {
					String cell = ((CCLabel) result.getChildren().get(16 + i)).getString();
					// Cells are children 16 to 47; cells 14 to 25 show "-" for zero and the others
					// show the number, so a 0 at cell 3 reads "0".
					assertEquals(i >= 14 && i <= 25 && values[i] == 0 ? "-" : "" + values[i], cell);
				}
				assertNotSame(ad, ad());
				// The result table's menu holds Continue, Play Again, Main Menu.
				tap((CCNode) result.getChildren().get(49).getChildren().get(0));
				ad = ad();
				assertFalse(result.getVisible());
				for (Hand hand : all(Hand.class))
					assertEquals(13, hand.size());
			}
		}
		// The result table is seen in the loop after three hands; the fourth goes straight to the
		// OverAlert.
		assertEquals(3, hands);
		assertTrue(refused);

		// The game keeps one score object, the running totals.
		boolean won = score.totalPoint[0] > score.totalPoint[1];
		// Character 11 partners the player and 10 and 12 are the opponents, so on a win 11 gains a
		// win, 10 a loss and 12 keeps 0 wins.
		OverAlert over = first(OverAlert.class);
		label(over, won ? "you & John win!" : "Sarah & Henry win!");
		label(over, score.totalPoint[0] + " vs " + score.totalPoint[1]);
		assertTrue(shadowOf(Table.soundPool()).wasResourcePlayed(won ? R.raw.win : R.raw.lose));
		assertEquals(won ? 1 : 0, Setting.g_info[11].m_won);
		assertEquals(won ? 1 : 0, Setting.g_info[10].m_lose);
		assertEquals(won ? 0 : 1, RuntimeEnvironment.getApplication()
				.getSharedPreferences("settings", 0).getInt("Char12won", -1));

		// The alert's menu leads to the last hand's result, where Continue is hidden and the third
		// item is shown.
		tap((CCNode) over.getChildren().get(1).getChildren().get(0));
		ResultTable result = first(ResultTable.class);
		label(result, "(Hand 4 of 4)");
		CCNode menu = result.getChildren().get(49);
		assertFalse(((CCMenuItem) menu.getChildren().get(0)).getVisible());
		assertTrue(((CCMenuItem) menu.getChildren().get(2)).getVisible());
		GameScene old = t.scene;
		// The second item starts a new game with a new scene.
		tap(menu.getChildren().get(1));
		assertTrue(layer() instanceof GameScene);
		assertNotSame(old, layer());
	}
}
