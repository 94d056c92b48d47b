/*
 * Checks Game and Player directly, with no activity: scoring, game end, trick winners, playable
 * cards, computer bids and computer plays. Every game is built from the fixed DECK, with Setting's
 * static rules reset before each test. hand() sets bids and tricks and lets nextTurn finish the
 * hand, winner() calls the private finishTurn by reflection, and picks() asks a seeded player for
 * its autoPlay card. The last test runs 300 whole hands of computer play and checks every card
 * against the follow-suit and spade-lead rules.
 */
package com.zalrorio.spades.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrorio.spades.Setting;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The rules a hand rests on: scoring, targets, tricks, playable cards, bids, the computer's play. */
public class RulesTest {
	/**
	 * Passed to Game with 0; four rows of thirteen values.
	 */
	static final int[][] DECK = {
			{ 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1 },
			{ 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 101 },
			{ 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 201 },
			{ 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 301 } };

	@Before
	public void defaults() {
		Setting.target = 500;
		Setting.penalty = 100;
		Setting.overtick = 1;
		Setting.bonus = 100;
	}

	private static Game game() {
		Game game = new Game(DECK, 0);
		for (int i = 0; i < 4; i++)
			game.createPlayer(i);
		game.initPlayers();
		return game;
	}

	/** Ends a hand with these bids and tricks won (player 0 wins at least one); the last event. */
	private static Event hand(Game game, int[] bids, int[] wons) {
		for (int i = 0; i < 4; i++) {
			game.getPlayer(i).setBid(bids[i]);
			// Player 0 gets one call fewer; its last trick is the one nextTurn credits once
			// topOrder is 0.
			for (int w = i == 0 ? 1 : 0; w < wons[i]; w++)
				game.getPlayer(i).setWinner();
		}
		game.topOrder = 0;
		game.nextTurn();
		return game.getEvents().get(game.getEvents().size() - 1);
	}

	@Test
	public void madeBidsScoreTenATrickPlusBagsAndSetBidsLoseTenATrick() {
		Game.Score score = (Game.Score) hand(game(), new int[] { 3, 4, 2, 5 },
				new int[] { 4, 2, 3, 4 }).mObj;
		// Team 0 (players 0 and 2) bid 5 and took 7: 50 plus 2 bags is 52. Team 1 bid 9 and took
		// 6, so it loses 90.
		assertEquals(52, score.cur_point[0]);
		assertEquals(2, score.totalBag[0]);
		assertEquals(-90, score.cur_point[1]);
		assertEquals(0, score.totalBag[1]);
	}

	@Test
	public void nilEarnsTheBonusOrLosesItOnATrick() {
		Game.Score score = (Game.Score) hand(game(), new int[] { 1, 3, 4, 0 },
				new int[] { 1, 4, 4, 4 }).mObj;
		// Player 3's nil fails on four tricks: -100, plus player 1's 3 bid made on 8 team tricks,
		// 30 + 5.
		assertEquals(-100, score.scorePanalty[3]);
		assertEquals(30 + 5 - 100, score.cur_point[1]);

		score = (Game.Score) hand(game(), new int[] { 4, 3, 0, 1 }, new int[] { 5, 4, 0, 4 }).mObj;
		assertEquals(100, score.scoreBonus[1]);
		// Team 0 makes its 4 bid with 5 tricks (41) and player 2's nil adds the 100 bonus.
		assertEquals(40 + 1 + 100, score.cur_point[0]);
	}

	@Test
	public void tenBagsCostThePenaltyAndTenBags() {
		Game game = game();
		// First hand: team 0 bids 2 and takes 9, so 27 points and 7 bags.
		hand(game, new int[] { 1, 2, 1, 2 }, new int[] { 5, 2, 4, 2 });
		game.getEvents().clear();
		Game.Score score = (Game.Score) hand(game, new int[] { 1, 2, 1, 2 },
				new int[] { 2, 3, 4, 4 }).mObj;
		assertEquals(1, score.totalBag[0]);
		// Second hand: 20 + 4 bags brings the total to 11, costing 100 and leaving 1 bag; 27 - 76
		// = -49.
		assertEquals(20 + 4 - 100, score.cur_point[0]);
		assertEquals(27 - 76, score.totalPoint[0]);
	}

	@Test
	public void theGameEndsPastThePointsTargetOrAfterTheLastHand() {
		Setting.target = 300;
		Game game = game();
		// Team 0 makes 13 for 130 a hand, so 390 passes 300 on the third hand.
		int[] bids = { 6, 1, 7, 1 }, wons = { 6, 0, 7, 0 };
		assertEquals(Event.EventType.NEXT_ROUND, hand(game, bids, wons).getEvent());
		assertEquals(Event.EventType.NEXT_ROUND, hand(game, bids, wons).getEvent());
		assertEquals(Event.EventType.GAME_OVER, hand(game, bids, wons).getEvent());

		// With target 4 the same hands score past 300 without ending, and the game ends only after
		// the fourth.
		Setting.target = 4;
		game = game();
		for (int i = 0; i < 3; i++)
			assertEquals(Event.EventType.NEXT_ROUND, hand(game, bids, wons).getEvent());
		assertEquals(Event.EventType.GAME_OVER, hand(game, bids, wons).getEvent());
	}

	private static int winner(int leader, Card... played) throws Exception {
		Game game = game();
		// The leader's card sets the led suit before finishTurn compares the four cards.
		game.mCurrentPlayer = leader;
		game.setCardType(played[leader].mCardType);
		for (int i = 0; i < 4; i++)
			game.getPlayer(i).mPlayedCard = played[i];
		Method finishTurn = Game.class.getDeclaredMethod("finishTurn");
		finishTurn.setAccessible(true);
		finishTurn.invoke(game);
		return game.topOrder;
	}

	@Test
	public void theHighestTrumpElseTheHighestCardOfTheLedSuitTakesTheTrick() throws Exception {
		Card heart5 = new Card(0, 3), heart9 = new Card(0, 7), clubAce = new Card(1, 12);
		// Suit 0 led: 7 beats 3 and 1, and the suit-1 card can't win. A suit-3 card with number 0
		// beats them all; between two suit-3 cards the higher number takes it.
		assertEquals(1, winner(0, heart5, heart9, clubAce, new Card(0, 1)));
		assertEquals(2, winner(0, heart5, heart9, new Card(3, 0), new Card(0, 1)));
		assertEquals(3, winner(0, heart5, heart9, new Card(3, 0), new Card(3, 4)));
		// Player 2 leads suit 1, so clubAce wins over off-suit cards.
		assertEquals(2, winner(2, heart5, heart9, clubAce, new Card(2, 11)));
	}

	private static Player holding(Game game, Card... cards) {
		Player player = game.getPlayer(0);
		for (Card card : cards)
			player.addCard(card);
		return player;
	}

	@Test
	public void youFollowTheLedSuitAndLeadSpadesOnlyOnceBrokenOrWithNothingElse() {
		Game game = game();
		// Player 0 leads first: with suits 0, 1 and 3 held, suit 3 is playable only after
		// setBreakSpade.
		Player you = holding(game, new Card(0, 1), new Card(1, 2), new Card(3, 3));
		assertTrue(you.isPossiblePlay(0));
		assertFalse(you.isPossiblePlay(2));
		game.setBreakSpade();
		assertTrue(you.isPossiblePlay(2));

		// With another player leading suit 0, only the suit-0 card may follow; with suit 2 led and
		// none held, anything goes.
		game.mCurrentPlayer = 1;
		game.setCardType(0);
		assertTrue(you.isPossiblePlay(0));
		assertFalse(you.isPossiblePlay(1));
		assertFalse(you.isPossiblePlay(2));
		game.setCardType(2);
		assertTrue(you.isPossiblePlay(1) && you.isPossiblePlay(2));

		game = game();
		// A hand of only suit 3 may lead it though spades are unbroken.
		you = holding(game, new Card(3, 3), new Card(3, 5));
		assertTrue(you.isPossiblePlay(0));
	}

	@Test
	public void aComputerBidsItsAcesAndKingsAndHalfItsSpades() {
		// Three cards numbered 12 or 11 make 3, and five suit-3 cards add 5 / 2 = 2.
		Player player = holding(game(), new Card(0, 12), new Card(0, 11), new Card(2, 11),
				new Card(1, 4), new Card(3, 1), new Card(3, 2), new Card(3, 3), new Card(3, 4),
				new Card(3, 5));
		player.bid();
		assertEquals(3 + 2, player.getBid());
	}

	/**
	 * The card player 0 picks at place phase in a trick of the led suit, after players 1, 2 (the
	 * partner) and 3 put down table[0..2] (null: not yet played).
	 */
	private static Card picks(int bid, int phase, int led, Card[] table, Card... hand) {
		Game game = game();
		Player player = holding(game, hand);
		player.setBid(bid);
		game.setCardType(led);
		for (int i = 1; i < 4; i++)
			game.getPlayer(i).mPlayedCard = table[i - 1];
		// Copied before autoPlay, so the returned index reads against the hand as it was.
		List<Card> before = new ArrayList<Card>(player.getCards());
		return before.get(player.autoPlay(phase));
	}

	@Test
	public void aComputerOnNilPlaysItsHighestLosingCard() {
		Card heart5 = new Card(0, 5);
		// Last to play on a nil bid under a high card of 8: 5 loses and 9 would win, so it gives
		// 5.
		assertEquals(heart5, picks(0, 3, 0, new Card[] { new Card(0, 8), new Card(0, 3), new Card(0, 2) },
				heart5, new Card(0, 9)));
	}

	@Test
	public void aComputerTrumpsHigherOnlyWhenItsPartnerIsBeatenAndKeepsItsHighCards() {
		Card spade9 = new Card(3, 9), club2 = new Card(1, 2), heart1 = new Card(0, 1);
		// Partner's card is beaten by a suit-3 five, so it overtrumps with 9, not 2.
		assertEquals(spade9, picks(2, 3, 0, new Card[] { new Card(0, 5), new Card(0, 1), new Card(3, 5) },
				new Card(3, 2), spade9));
		// Partner's 12 holds the trick, so it keeps spade9 and throws club2.
		assertEquals(club2, picks(2, 3, 0, new Card[] { new Card(0, 3), new Card(0, 12), new Card(0, 5) },
				club2, spade9));
		// Third to play, partner leading with 0 and player 3 on 3: it plays its 1, keeping 5 and
		// 10.
		assertEquals(heart1, picks(2, 2, 0, new Card[] { null, new Card(0, 0), new Card(0, 3) },
				heart1, new Card(0, 5), new Card(0, 10)));
	}

	@Test
	public void theComputersFollowSuitAndLeadSpadesOnlyWhenAllowed() throws Exception {
		Method finishTurn = Game.class.getDeclaredMethod("finishTurn");
		finishTurn.setAccessible(true);
		// Each hand is played start to end by autoPlay, breaking spades whenever a suit-3 card
		// goes down.
		for (int deal = 0; deal < 300; deal++) {
			Game game = game();
			game.startGame();
			for (int i = 0; i < 4; i++)
				game.getPlayer(i).bid();
			for (int trick = 0; trick < 13; trick++) {
				int leader = game.mCurrentPlayer;
				for (int k = 0; k < 4; k++) {
					Player player = game.getPlayer((leader + k) % 4);
					List<Card> hand = new ArrayList<Card>(player.getCards());
					int led = game.getCardType();
					Card card = hand.get(player.autoPlay(k));
					for (Card held : hand) {
						// Following: a led-suit card may not be held when another suit is played.
						// Leading spades unbroken: every held card must be suit 3.
						if (k > 0)
							assertFalse(held.mCardType == led && card.mCardType != led);
						else if (card.mCardType == 3 && !game.isBreak())
							assertEquals(3, held.mCardType);
					}
					if (card.mCardType == 3)
						game.setBreakSpade();
				}
				finishTurn.invoke(game);
				game.nextTurn();
			}
		}
	}
}
