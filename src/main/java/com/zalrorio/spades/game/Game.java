/*
 * Runs four-player Spades hands on its own thread and reports progress as Event objects in
 * mEvents. Dealing draws random cards and queues DEAL_CARD, one BID per seat and PLAY_ROUND. run
 * then auto-plays every seat except PLAYER_ID, whose cards come through playPlayer. After four
 * plays finishTurn stores the trick winner in topOrder, and nextTurn gives that seat the lead;
 * once hands are empty, nextTurn scores the round into a persistent Score and queues NEXT_ROUND or
 * GAME_OVER. run only acts while mEvents is empty, so the consumer must drain it for play to
 * advance.
 */
package com.zalrorio.spades.game;

import com.zalrorio.spades.Setting;
import com.zalrorio.spades.game.Event.EventType;

import java.util.ArrayList;
import java.util.Random;

public class Game implements Runnable {
	public static final int TYPE_HEART = 0;
	public static final int TYPE_CLUB = 1;
	public static final int TYPE_DIAMOND = 2;
	public static final int TYPE_SPADE = 3;

	public static final int CARD_TYPE_COUNT = 4;
	public static final int PLAYER_COUNT = 4;
	
	/**
	 * Cleared on every deal and set only through setBreakSpade.
	 */
	private boolean breakSpade = false;
	
	private ArrayList<Card> mCards = new ArrayList<Card>();
	private Player[] mPlayers = new Player[PLAYER_COUNT];
	private Thread mThread = new Thread(this);
	
	private ArrayList<Event> mEvents = new ArrayList<Event>();

	/**
	 * Only the shape of this array is used: each entry yields one card, with the outer index as
	 * the type and the inner index as the number.
	 */
	private int[][] mInitCards;
	protected int mCurrentPlayer = 0;
	private int mFirstPlayer = 0;
	protected int mPlayerIndex = 0;
	private volatile boolean loop = true;
	/**
	 * Both flags are written by other threads and read by the game loop. A true pause lets run
	 * proceed, and stopRound sets it false to hold the loop.
	 */
	private volatile boolean pause = true;
	/**
	 * This seat is played through playPlayer, and run never auto-plays it.
	 */
	private final int PLAYER_ID;
	/**
	 * Seat of the trick winner after finishTurn; nextTurn uses it and resets it to -1.
	 */
	public int topOrder = -1;
	
	private int mCardType = -1;
	
	public final int TEAM_COUNT = 2;
	private Score score = new Score();
	
	/**
	 * Round results kept across rounds. calcScore overwrites the per-round fields, while
	 * totalPoint and totalBag accumulate. The per-player arrays are ordered by team, then member,
	 * so index 1 is seat 2 and index 2 is seat 1.
	 */
	public class Score {
		public int[] bid = new int[PLAYER_COUNT];
		public int[] teamBid = new int[TEAM_COUNT];
		
		public int[] wons = new int[PLAYER_COUNT];
		public int[] teamWons = new int[TEAM_COUNT];
		
		public int[] cur_bag = new int[TEAM_COUNT];
		
		public int[] scoreBonus = new int[PLAYER_COUNT];
		public int[] scoreTeamBonus = new int[TEAM_COUNT];
		public int[] scorePanalty = new int[PLAYER_COUNT];
		public int[] scoreTeamPanalty = new int[TEAM_COUNT];
		
		public int[] cur_point = new int[TEAM_COUNT];
		public int[] totalPoint = new int[TEAM_COUNT];
		public int[] totalBag = new int[TEAM_COUNT];
		
		
		/**
		 * Flattens the score into 32 values. Bids, wins, bonuses and penalties each give team 0's
		 * two members and its total, then the same for team 1. Current bags, round points, total
		 * points and total bags each give one value per team.
		 */
		public int[] getValue() 
		{
			return new int[] {
					bid[0], bid[1], teamBid[0],
					bid[2], bid[3], teamBid[1],
					wons[0], wons[1], teamWons[0],
					wons[2], wons[3], teamWons[1],
					cur_bag[0], cur_bag[1],
					
					scoreBonus[0],scoreBonus[1],scoreTeamBonus[0],
					scoreBonus[2],scoreBonus[3],scoreTeamBonus[1],
					
					scorePanalty[0],scorePanalty[1],scoreTeamPanalty[0],
					scorePanalty[2],scorePanalty[3],scoreTeamPanalty[1],
					
					cur_point[0], cur_point[1],													
					totalPoint[0],totalPoint[1],
					totalBag[0],totalBag[1]
			};
		}
	};
	
	protected int turnCount[] = new int[CARD_TYPE_COUNT];
	/**
	 * Copies Setting.target at construction. When the target is below 20, this counts the
	 * remaining rounds and calcScore decrements it.
	 */
	public int times = Setting.target;
	
	public Game( int[][] initCards, int id )
	{
		mInitCards = initCards;
		mFirstPlayer = 0;
		mCurrentPlayer = mFirstPlayer;
		mPlayerIndex = 0;
		breakSpade = false;
		PLAYER_ID = id;
	}
	
	public Player createPlayer( int playerId )
	{
		Player player = new Player( this, playerId );
		mPlayers[playerId] = player;
		
		return player;
	}
	
	
	/**
	 * Requires all four seats to have been created. Each player gets the other three in seat order
	 * starting from the next seat, so seat 2 gets 3, 0, 1.
	 */
	public void initPlayers()
	{
		mPlayers[0].setPlayer(mPlayers[1], mPlayers[2], mPlayers[3]);
		mPlayers[1].setPlayer(mPlayers[2], mPlayers[3], mPlayers[0]);
		mPlayers[2].setPlayer(mPlayers[3], mPlayers[0], mPlayers[1]);
		mPlayers[3].setPlayer(mPlayers[0], mPlayers[1], mPlayers[2]);
	}
	
	public Player getPlayer( int index ) {
		return mPlayers[index];
	}
	
	private void initCards()
	{
		mCards.clear();
		
		for( int type = 0; type < mInitCards.length; type++ )
		{
			for( int number = 0; number < mInitCards[type].length; number++ )
			{
				mCards.add(new Card(type, number));
			}
		}
	}
	
	/**
	 * Draws without replacement by removing a random index from mCards. Dealing 13 cards to each
	 * of four players needs at least 52 entries, and an empty deck makes nextInt throw.
	 */
	private Card getCard()
	{
		Random rand = new Random();
		int index = rand.nextInt(mCards.size());
		Card card = mCards.get(index);
		mCards.remove(index);
		return card;
	}
	
	public void dealCard()
	{
		breakSpade = false;
		initCards();
		for( int i = 0; i < PLAYER_COUNT; i++ )
		{
			Player player = getPlayer(i);
			player.prepairGame();
			player.mPlayedCard = null;
			for( int j = 0; j < CARD_TYPE_COUNT; j++ ) player.mCardCount[j] = 0;
			for( int j = 0; j < 13; j++ )
			{
				player.addCard( getCard() );
			}
		}
		
		for( int i = 0; i < turnCount.length; i++ )
			turnCount[i] = 0;
		
		mEvents.add( Event.event( EventType.DEAL_CARD, -1, null));
		
		// Each nextOrder call moves to the next bidder, so with current seat 1 the bids go to
		// seats 1, 2, 3, 0. mPlayerIndex is reset afterwards so that play starts with the same
		// seat.
		for( int i = 0; i < PLAYER_COUNT; i++ )
		{
			mEvents.add( Event.event( EventType.BID, getCurrentPlayerId(), null ) );
			nextOrder();
		}
		mPlayerIndex = 0;
		mEvents.add( Event.event( EventType.PLAY_ROUND, -1, null) );
	}
	/**
	 * mPlayerIndex counts the plays in the trick and may reach 4. getCurrentPlayerId maps 4 back
	 * to the leader, and run reads that as a complete trick. The modulo applies only above 4.
	 */
	private void nextOrder()
	{
		mPlayerIndex++;
		if(mPlayerIndex > PLAYER_COUNT)
			mPlayerIndex %= PLAYER_COUNT;
	}
	
	private void nextRound()
	{
		mFirstPlayer++;
		mFirstPlayer %= PLAYER_COUNT;
		mCurrentPlayer = mFirstPlayer;
		mPlayerIndex = 0;
	}
	
	/**
	 * Call this after finishTurn has set topOrder, because -1 would fail in getPlayer. The winner
	 * leads next, and the round is scored once seat 0 has no cards left.
	 */
	public void nextTurn() {
		int order = topOrder;
		topOrder = -1;
		
		mCurrentPlayer = order;
		Player player = getPlayer(order);
		player.setWinner();
		setCardType(-1);
		mEvents.add( Event.event( EventType.NEXT_PLAYER, mCurrentPlayer, null ) );
		if( mPlayers[0].cards.size() == 0 )
		{
			Score score = calcScore();
			
			// A target below 20 means a fixed number of rounds, ending when times reaches 0. A
			// target above 20 ends the game once either team's total exceeds it, for example 510
			// against 500.
			if((Setting.target < 20 && times == 0) || (Setting.target > 20 && (score.totalPoint[0] > Setting.target || score.totalPoint[1] > Setting.target ) ) ) {
				mEvents.add( Event.event( EventType.GAME_OVER, mCurrentPlayer, score ) );					
			}
			else {
				mEvents.add( Event.event( EventType.NEXT_ROUND, mCurrentPlayer, score ) );
			}
			// The next round starts with the seat after the previous first player.
			nextRound();
		}
		
		for(int i=0;i<PLAYER_COUNT;i++)
			mPlayers[i].mPlayedCard = null;
	}

	/**
	 * Team i is seats i and i+2. A team that falls short loses 10 per bid trick; otherwise it
	 * gains 10 per bid trick plus overtick per extra trick (bag). A zero bid earns bonus if the
	 * player won no tricks and loses bonus otherwise. Reaching 10 carried bags removes 10 of them
	 * and costs penalty once. With bonus 100, penalty 100 and overtick 1, bids of 3+4 with 9
	 * tricks score 70+2=72; with 8 bags carried, the round scores -28 instead.
	 */
	private Score calcScore() {
	
		for (int i = 0; i < TEAM_COUNT; i++) {
			int p1 = i, p2 = i + 2;
			int bid1 = mPlayers[p1].getBid();
			int bid2 = mPlayers[p2].getBid();
			int won1 = mPlayers[p1].getWons();
			int won2 = mPlayers[p2].getWons();
			
			score.bid[i * 2] = bid1;
			score.bid[i * 2 + 1] = bid2;
			score.teamBid[i] = bid1 + bid2;
			score.wons[i * 2] = won1;
			score.wons[i * 2 + 1] = won2;
			score.teamWons[i] = won1 + won2;
			if (score.teamBid[i] > score.teamWons[i]) {
				score.cur_bag[i] = 0;
				score.cur_point[i] = score.teamBid[i] * -10;
			}
			else {
				score.cur_bag[i] = score.teamWons[i] - score.teamBid[i];
				score.cur_point[i] = score.teamBid[i] * 10;	
			}
			score.scoreBonus[i*2] = 0;
			score.scorePanalty[i*2] = 0;
			score.scoreBonus[i*2+1] = 0;
			score.scorePanalty[i*2+1] = 0;
			if (bid1 == 0) {
				if (won1 == 0) {
					score.scoreBonus[i*2] += Setting.bonus;
				} else {
					score.scorePanalty[i*2] -= Setting.bonus;
				}
				
			}
			if (bid2 == 0) {
				if (won2 == 0) {
					score.scoreBonus[i*2+1] += Setting.bonus;
				} else {
					score.scorePanalty[i*2+1] -= Setting.bonus;
				}
			}
			
			score.scoreTeamPanalty[i] = score.scorePanalty[i * 2] + score.scorePanalty[i * 2 + 1];
			score.scoreTeamBonus[i] = score.scoreBonus[i * 2] + score.scoreBonus[i * 2 + 1];
			
			score.totalBag[i] += score.cur_bag[i];
			if (score.totalBag[i] >= 10) {
				score.totalBag[i] -= 10;
				score.scoreTeamPanalty[i] -= Setting.penalty;
				
			}
			score.cur_point[i] += score.cur_bag[i] * Setting.overtick + score.scoreTeamBonus[i] + score.scoreTeamPanalty[i] ;
			score.totalPoint[i] += score.cur_point[i];
		
		}
		
		if (Setting.target < 20)
			times--;
		return score;
	}
	
	public ArrayList<Event> getEvents()
	{
		return mEvents;
	}

	public boolean isBreak() { return breakSpade; }
	public void setBreakSpade() { breakSpade = true; }
	/**
	 * Every player must have a played card. Seats 0 to 3 are compared in order against the best
	 * card so far, which starts as the leader's card. A card wins if it has the same type and a
	 * higher number, or if it is a spade when the types differ. Example: leader seat 0 plays
	 * hearts 5, seat 1's spades 2 takes over, seat 2's spades 9 beats it, and seat 3's hearts 12
	 * cannot beat a spade, so topOrder is 2.
	 */
	private void finishTurn()
	{
		mPlayerIndex = 0;
		Card[] cards = new Card[PLAYER_COUNT];
		for(int i=0;i<PLAYER_COUNT;i++) {
			cards[i] = mPlayers[i].mPlayedCard;
			mPlayers[i].finishTurn();
		}
		topOrder = mCurrentPlayer;
		for(int i=0;i<PLAYER_COUNT;i++)
		{
			if(cards[i].mCardType == cards[topOrder].mCardType)
			{
				// 카드값을 비교한다.
				if(cards[i].mCardNumber > cards[topOrder].mCardNumber)
				{
					topOrder = i;
				}
			}
			else {
				if (cards[i].mCardType == TYPE_SPADE)
				{
					topOrder = i;
				}
			}
		}
	}
	
	/**
	 * Returns the leader's seat plus the number of plays so far, so leader 3 after one play gives
	 * seat 0.
	 */
	public int getCurrentPlayerId(){
		return (mCurrentPlayer + mPlayerIndex)%PLAYER_COUNT;
	}
	
	/**
	 * Acts for whichever seat is current and ignores the call if that seat has already played. The
	 * card index is queued only when Player.play accepts it.
	 */
	public void playPlayer(int index)
	{
		Player player = getPlayer(getCurrentPlayerId());
		if(player.mPlayedCard != null) return ;
		
		if( player.play(index,mPlayerIndex) )
		{
			mEvents.add( Event.event(Event.EventType.PLAY_CARD, getCurrentPlayerId(), new int[]{index}));
			nextOrder();
		}
	}
	
	/**
	 * The first call starts the thread. Later calls only let the running loop proceed, since a
	 * Thread can be started only once.
	 */
	public void startRound(){
		
		mCardType = -1;
		if(mThread.isAlive())
		{
			pause = true;
		}
		else {
			loop = true;
			pause = true;
			mThread.start();
		}
	}

	public void stopRound(){
		pause = false;
	}

	/** Ends the Game thread; a new game makes a new Game. */
	public void endGame(){
		loop = false;
	}
	
	public int getCardType()
	{
		return mCardType;
	}
	public void setCardType( int type )
	{
		mCardType = type;
	}
	
	@Override
	public void run() {
		while( loop )
		{
			// While pause is false, the loop spins in a busy wait until startRound sets it true
			// again.
			if(!pause) continue;
			// Waits while events are pending or while it is PLAYER_ID's turn. When four plays have
			// wrapped back to PLAYER_ID as leader and its card is set, the trick is closed here.
			if( mEvents.size() != 0 || getCurrentPlayerId() == PLAYER_ID )
			{
				if( mPlayerIndex == PLAYER_COUNT && getCurrentPlayerId() == PLAYER_ID )
				{
					Player player = getPlayer(getCurrentPlayerId());
					if( player.mPlayedCard != null ) {
						mEvents.add( Event.event(Event.EventType.FINISH_TURN, getCurrentPlayerId(), null) );
						finishTurn();
					}
				}
				continue;
			}
			
			// An automatic seat acts here. A result of -1 means this seat has already played, as
			// happens when four plays have wrapped back to the leader, so the trick is closed.
			int cardIndex = autoPlay();
			if( cardIndex == -1 ) {
				mEvents.add( Event.event(Event.EventType.FINISH_TURN, getCurrentPlayerId(), null) );
				finishTurn();
				continue;
			}
			
			mEvents.add( Event.event(Event.EventType.PLAY_CARD, getCurrentPlayerId(), new int[]{cardIndex}) );
			nextOrder();
		}
	}
	
	public void startGame()
	{
		mFirstPlayer = 0;
		mCurrentPlayer = mFirstPlayer;
		mPlayerIndex = 0;
		dealCard();
	}
	
	/**
	 * mPlayerIndex % 4 passes the position within the trick, from 0 to 3, to Player.autoPlay.
	 */
	private int autoPlay()
	{
		Player player = getPlayer(getCurrentPlayerId());
		if( player.mPlayedCard != null ) return -1;
		
		return player.autoPlay(mPlayerIndex % PLAYER_COUNT);
	}
}
