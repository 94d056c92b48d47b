/*
 * Runs one Spades table on screen. It builds the card set and a Game for four seats, then drives
 * the view from the Game's event queue. A scheduled update looks at the head event every 0.05 s. A
 * WAITING event is marked RUNNING and handed to a handler that deals, bids, plays a card, clears
 * the trick or shows scores. That handler, or a delay, animation or button callback it sets up,
 * calls clearEvent to mark the event FINISH, and the next update removes it. Seat PLAYER_ID is the
 * human, and the bid, pause, game-over and result tables sit on top and report choices back
 * through listeners.
 */
package com.zalrorio.spades.scene;

import android.view.MotionEvent;

import com.zalrorio.nodes.LandscapeScene;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.nodes.OnFinishListener;
import com.zalrorio.spades.CharactorInfo;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.SoundManager;
import com.zalrorio.spades.SoundManager.EffectSoundType;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.game.Card;
import com.zalrorio.spades.game.Event;
import com.zalrorio.spades.game.Event.EventState;
import com.zalrorio.spades.game.Game;
import com.zalrorio.spades.game.Game.Score;
import com.zalrorio.spades.game.Player;
import com.zalrorio.spades.scene.game.CCCard;
import com.zalrorio.spades.scene.game.Charactor;
import com.zalrorio.spades.scene.game.Deck;
import com.zalrorio.spades.scene.game.Hand;
import com.zalrorio.spades.scene.game.ScoreView;
import com.zalrorio.spades.scene.sub_layer.BidTable;
import com.zalrorio.spades.scene.sub_layer.OverAlert;
import com.zalrorio.spades.scene.sub_layer.PauseAlert;
import com.zalrorio.spades.scene.sub_layer.ResultTable;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameScene extends LandscapeScene {

	/**
	 * Z-orders for addChild. Higher values draw on top: background < hands < deck < score <
	 * overlay layers.
	 */
	private static final int Z_BG = 100;
	private static final int Z_HAND = 200;
	private static final int Z_DECK = 300;
	private static final int Z_SCORE = 400;
	private static final int Z_LAYER = 500;

    /**
     * Set by a FINISH_TURN event. The next touch then advances the turn and finishes that event
     * instead of selecting a card.
     */
    private boolean finishTurn = false;

	private CCMenuItemToggle checkSound;
	private ScoreView layerScore;

	/**
	 * Seat of the human player. The other seats bid through Player.bid() in gameBid.
	 */
	public static final int PLAYER_ID = 0;

	/**
	 * While true, ccTouchesEnded ignores every touch. Only the PauseAlert's click listener clears
	 * it.
	 */
	private boolean isPause = false;

	/**
	 * Every card sprite, keyed by row*100+column of the cardIds table in initGame. dealCards looks
	 * sprites up by each Card's mId, so the Game's card ids must match these keys.
	 */
	private HashMap<Integer, CCCard> mCards = new HashMap<Integer, CCCard>();

	private Charactor mCharactorLayer = null;

	public Deck mDeckLayer = null;
    public Game mGame = null;
    /**
     * One Hand node per seat, indexed by the Game's player id.
     */
    private Hand[] mPlayerCards = new Hand[4];

	/**
	 * Two-tap selection: touch2 is the hand index hit by the latest touch and touch1 the index hit
	 * by the touch before it, with -1 meaning none. A card is played only when both match.
	 */
	private int touch1 = -1;
	private int touch2 = -1;

	/**
	 * Wraps a fresh GameScene in a CCScene. The result table's replay button calls this again, so
	 * each game gets a new Game and new sprites.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		GameScene layer = new GameScene();

		scene.addChild(layer);

		return scene;
	}

	/**
	 * initGame must run before initSP, because initSP builds each Hand from mGame's players and
	 * passes mGame.times to the result table.
	 */
	private GameScene() {

		setIsTouchEnabled(false);

		initGame();

		initBG();

		initSP();
	}

	/**
	 * Called by the result table's button 0. It deals again, resets each seat's character display
	 * and finishes the head event left RUNNING by gameNextRound, so update can move on.
	 */
	public void actionNextRound() {
		mGame.dealCard();
		for (int i = 0; i < 4; i++) {
			mCharactorLayer.drawInit(i);
		}
		clearEvent(null);
	}

	/**
	 * Toggle callback: flips the stored sound flag, saves it with the activity and hands the new
	 * value to the sound manager's effect mute.
	 */
	public void actionSound(Object sender) {
		Setting.sound = !Setting.sound;
		Setting.save(CCDirector.sharedDirector().getActivity());
		SoundManager.sharedSoundManager().setEffectMute(Setting.sound);
	}

	private void animationTouch(int touch) {
		mPlayerCards[PLAYER_ID].refresh(touch);
	}

	/**
	 * Receives the human's choice from BidTable. As with the computer seats in gameBid, the BID
	 * event is finished half a second later, so the bid stays visible before play goes on.
	 */
	public void bid(int t) {
		Player p = mGame.getPlayer(PLAYER_ID);
		p.setBid(t);
		mCharactorLayer.drawBid(PLAYER_ID, p.getBid());
		mCharactorLayer.drawWin(PLAYER_ID, p.getWons());
		SoundManager.sharedSoundManager().playEffect(EffectSoundType.BID);
		runAction(CCSequence.actions(
				CCDelayTime.action(0.5f),
				CCCallFuncN.action(this, "clearEvent")));
	}

	/**
	 * Either closes a finished turn or runs two-tap play. For example, a tap on index 4 sets
	 * touch2 = 4, and since touch1 is -1, touch1 becomes 4; tapping index 4 again matches and
	 * calls playPlayer(4), while tapping index 6 instead just moves the selection to 6.
	 */
	@Override
	public synchronized boolean ccTouchesEnded(MotionEvent me) {
		if (isPause)
			return false;

        if (finishTurn) {
            finishTurn = false;
            mGame.nextTurn();
            clearEvent(null);
            // Touch stays off until update finds the human to play with an empty queue.
            setIsTouchEnabled(false);
        } else if (touchMove(me)) {
			if (touch1 == touch2 && touch2 != -1) {
				mGame.playPlayer(touch2);
				touch2 = -1;
				touch1 = -1;
			} else
				touch1 = touch2;
		}

		return super.ccTouchesEnded(me);
	}

	/**
	 * Marks the head of the Game's event queue FINISH and does nothing on an empty queue. The
	 * Object parameter lets CCCallFuncN call it by name after a delay.
	 */
	public void clearEvent(Object ss) {
		if (mGame.getEvents().size() == 0)
			return;

		mGame.getEvents().get(0).setState(EventState.FINISH);
	}

	/**
	 * The speaker image forwards its tap to the toggle, so both switch sound the same way.
	 */
	public void clickSound(Object ss) {
		checkSound.activate();
	}

	/**
	 * Moves each seat's dealt cards into that seat's Hand, shows them upright and lays the hand
	 * out with no index selected. The DEAL_CARD event is finished one second later.
	 */
	private void dealCards(Event e) {
        ArrayList<Card> cards;
		Hand h;
        int i;

		for (i = 0; i < 4; i++) {
			h = mPlayerCards[i];
			cards = mGame.getPlayer(i).getCards();
			for (int j = 0; j < cards.size(); j++) {
				CCCard c = mCards.get(cards.get(j).mId);
				h.addCard(c);
				c.setVisible(true);
				c.setRotation(0);
			}
			h.refresh(-1);
		}
		SoundManager.sharedSoundManager().playEffect(EffectSoundType.DEAL);
		runAction(CCSequence.actions(
				CCDelayTime.action(1.0f),
				CCCallFuncN.action(this, "clearEvent")));
	}

	/**
	 * Computer seats bid at once. For the human, touch is turned off and a BidTable is shown above
	 * the other overlays; its click goes to bid(), which finishes the event.
	 */
	private void gameBid(Event e) {
		int i = e.getPlayer();

		if (i != PLAYER_ID) {
			Player p = mGame.getPlayer(i);
			p.bid();
			mCharactorLayer.drawBid(i, p.getBid());
			mCharactorLayer.drawWin(i, p.getWons());
			SoundManager.sharedSoundManager().playEffect(EffectSoundType.BID);
			runAction(CCSequence.actions(
					CCDelayTime.action(0.5f),
					CCCallFuncN.action(this, "clearEvent")));
		} else {
			setIsTouchEnabled(false);

			BidTable b = new BidTable(new OnClickListener() {
				@Override
				public void onClick(int c) {
					bid(c);
				}
			}, mGame.times);

			b.setPosition(0, 0);

			this.addChild(b, Z_LAYER + 10);
            b.setVisible(true);
		}
	}

	/**
	 * Leaves the event RUNNING. The next touch in ccTouchesEnded calls nextTurn and clearEvent.
	 */
	private void gameFinishTurn(Event e) {
        setIsTouchEnabled(true);
        finishTurn = true;
	}

	/**
	 * The deck layer's disappear step for this seat ends the event through its finish callback.
	 * When the seat is 0, the card type is reset to -1 first.
	 */
	private void gameNextPlayer(Event e) {
		SoundManager.sharedSoundManager().playEffect(EffectSoundType.SEL);
		if (e.getPlayer() == 0) {
			mGame.setCardType(-1);
		}
		mDeckLayer.disappear(e.getPlayer(), new OnFinishListener() {
			@Override
			public void onFinish() {
				clearEvent(null);
			}
		});
        Player p = mGame.getPlayer(e.getPlayer());
        mCharactorLayer.drawWin(e.getPlayer(), p.getWons());
	}

	/**
	 * Shows the round's score in the score bar and in the result table in mode 1. The event is not
	 * finished here; it stays RUNNING until a result-table button calls actionNextRound or leaves
	 * the scene.
	 */
	private void gameNextRound(Event e) {
		Score score = (Score) e.mObj;
		layerScore.drawScore(score);
		mGame.stopRound();
		m_layerResult.drawScore(score, 1, mGame.times);
		// displayInterstitial works on Android views, so it is posted to the activity's UI thread
		// rather than run from the scheduler.
		Spades.activity.runOnUiThread(new Runnable() {
			public void run() {
				Spades.activity.displayInterstitial();
			}
		});
	}

	private void gameOver(Event e) {
		Score score = (Score) e.mObj;
		layerScore.drawScore(score);
		mGame.stopRound();
		gameOver(score);

		Spades.activity.runOnUiThread(new Runnable() {
			public void run() {
				Spades.activity.displayInterstitial();
			}
		});
	}

	/**
	 * info[1] is named as the human's partner and info[0] and info[2] as the opponents, and their
	 * win and loss counts are updated and saved. The alert's click then opens the result table in
	 * mode 2.
	 */
	private void gameOver(final Score score) {
		CharactorInfo info[] = { Setting.g_info[Setting.g_pos[0]],
				Setting.g_info[Setting.g_pos[1]],
				Setting.g_info[Setting.g_pos[2]] };

		OverAlert o = new OverAlert(new OnClickListener() {
			@Override
			public void onClick(int c) {
				m_layerResult.drawScore(score, 2, mGame.times);
			}
		});

		o.setPosition(0, 0);
		this.addChild(o, Z_LAYER);

		// Ties fall to the else branch, so 500 against 500 counts as a win for info[0] and
		// info[2].
		if (score.totalPoint[0] > score.totalPoint[1]) {
			o.setNote("you & " + info[1].m_name + " win!");
			SoundManager.sharedSoundManager().playEffect(EffectSoundType.WIN);
			info[1].m_won++;
			info[0].m_lose++;
			info[2].m_lose++;
		} else {
			o.setNote(info[0].m_name + " & " + info[2].m_name + " win!");
			SoundManager.sharedSoundManager().playEffect(EffectSoundType.LOSE);
			info[1].m_lose++;
			info[0].m_won++;
			info[2].m_won++;
		}

		o.setScore(score.totalPoint);
		Setting.save(Spades.activity);
		clearEvent(null);
	}

	/**
	 * e.mObj is an int array whose first element is the index into the seat's hand, and the played
	 * sprite moves to the deck layer. A card id that divides by 100 to 3, such as 305, breaks
	 * spades the first time and plays the spade sound when the card type is not 3. Unlike most
	 * handlers, this one does not call clearEvent itself.
	 */
	private void gamePlayCard(Event e) {
		int i = e.getPlayer();
		int t = ((int[]) (e.mObj))[0];
		CCCard c = mPlayerCards[i].playCard(t);
		mDeckLayer.addChild(c, Z_DECK);
		if (c.getCardId() / 100 == 3 && !mGame.isBreak()) {
			mGame.setBreakSpade();
		}
		if (c.getCardId() / 100 == 3 && mGame.getCardType() != 3)
			SoundManager.sharedSoundManager().playEffect(EffectSoundType.SPADE);
		else
			SoundManager.sharedSoundManager().playEffect(EffectSoundType.PLAY);
	}

	private void gamePlayRound(Event e) {
		mGame.startRound();
		clearEvent(null);
	}

	/**
	 * Positions are design units times Spades.scale, with y taken down from the window top. For
	 * example, the checkbox frame sits at 802 * scale across and winHeight - 36 * scale up.
	 */
	protected void initBG() {
		float scale = Spades.scale;
		float winHeight = Spades.winSize.height;
		String path = Spades.path;
		CCSprite bg = CCSprite.sprite(path + "bg/" + "bg" + Setting.bgType
				+ ".jpg");
		bg.setPosition(0, 0);
		bg.setAnchorPoint(0, 0);
		this.addChild(bg, Z_BG);

		CCSprite table = CCSprite.sprite(path + "table/" + "table"
				+ Setting.bgType + ".png");
		table.setPosition(480 * scale, 280 * scale);
		this.addChild(table, Z_BG);

		String btn_path = path + "btn/";
		CCSprite checkbox = CCSprite.sprite(btn_path + "checkbox.png");
		checkbox.setPosition(802 * scale, winHeight - 36 * scale);
		checkbox.setAnchorPoint(0, 1);
		this.addChild(checkbox, Z_LAYER);

		CCMenuItemImage speaker = CCMenuItemImage.item(btn_path + "sound_on.png",
				btn_path + "sound_on.png", this, "clickSound");
		speaker.setPosition(841 * scale, winHeight - 30 * scale);
		speaker.setAnchorPoint(0, 1);

		checkSound = CCMenuItemToggle.item(this, "actionSound", CCMenuItemImage
				.item(btn_path + "check_on.png", btn_path + "check_off.png"),
				CCMenuItemImage.item(btn_path + "check_off.png", btn_path
						+ "check_on.png"));

		// As on the rule screen, index 0 shows sound on and 1 sound off.
		checkSound.setSelectedIndex(Setting.sound ? 0 : 1);
		checkSound.setPosition(804 * scale, winHeight - 30 * scale);
		checkSound.setAnchorPoint(0, 1);

		CCMenuItemImage pause = CCMenuItemImage.item(path + "btn/"
				+ "menu_small1.png", path + "btn/" + "menu_small2.png", this,
				"onPause");
		pause.setPosition(796 * scale, winHeight - 80 * scale);
		pause.setAnchorPoint(0, 1);
		// One menu holds the three buttons, placed at 0,0 so each item's position stays in scene
		// coordinates.
		CCMenu menu = CCMenu.menu(pause, checkSound, speaker);
		menu.setPosition(0, 0);
		menu.setAnchorPoint(0, 0);

		addChild(menu, Z_LAYER);
	}

    /**
     * Picks the layout for Setting.trumpType, creates the Game with four players and builds one
     * hidden sprite per entry. Values are hundreds for the row plus 1 to 13, with 1 listed after
     * 13. Every layout holds 52 entries: type 1 has rows of 12, 12, 12 and 16, and type 3 has rows
     * of 12, 12, 13 and 15.
     */
    private void initGame() {
        int[][] cardIds;
        // one row per suit; the last row is the trump suit
        switch (Setting.trumpType) {
            case 1: {
                int[][] tmp = {
                        {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1},
                        {103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 101},
                        {203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 201},
                        {303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 301, 2, 102, 202, 302}};
                cardIds = tmp;
            }
            break;
            case 2: {
                int[][] tmp = {
                        {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1},
                        {103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 101},
                        {203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 201},
                        {303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 301, 302, 202, 501, 502}};
                cardIds = tmp;
            }
            break;
            case 3: {
                int[][] tmp = {
                        {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1},
                        {103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 101},
                        {202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 201},
                        {303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 301, 302, 501, 502}};
                cardIds = tmp;
            }
            break;
            case 4: {
                int[][] tmp = {
                        {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1},
                        {103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 101},
                        {202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 201},
                        {302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 301, 501, 502}};
                cardIds = tmp;
            }
            break;
            default: {
                int[][] tmp = {
                        {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1},
                        {102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 101},
                        {202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 201},
                        {302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 301}};
                cardIds = tmp;
            }
            break;
        }
        mGame = new Game(cardIds, 0);
        for (int i = 0; i < 4; i++) {
            mGame.createPlayer(i);
        }

        mGame.initPlayers();

        for (int i = 0; i < cardIds.length; i++) {
            for (int j = 0; j < cardIds[i].length; j++) {
                // The key is the position in the table, not the card value: row 3, column 12 gives
                // 312 whatever value sits there.
                final int id = i * 100 + j;
                CCCard card = new CCCard(cardIds[i][j], id);
                card.setVisible(false);
                mCards.put(id, card);
            }
        }
    }

	protected void initSP() {
		for (int i = 0; i < 4; i++) {
			// Each hand's finish listener ends the head event, so hand animations can close
			// events.
			mPlayerCards[i] = new Hand(mGame.getPlayer(i), new OnFinishListener() {
				@Override
				public void onFinish() {
					clearEvent(null);
				}
			});
			addChild(mPlayerCards[i], Z_HAND);
		}

		mCharactorLayer = new Charactor();
		addChild(mCharactorLayer, Z_HAND);

		mDeckLayer = new Deck();
		addChild(mDeckLayer, Z_DECK);

		layerScore = new ScoreView();
		layerScore.setPosition(0, 0);
		addChild(layerScore, Z_SCORE);

		m_layerResult = new ResultTable(new OnClickListener() {
			@Override
			public void onClick(int c) {
				CCDirector director = CCDirector.sharedDirector();
				// Button 0 deals the next round, 1 starts a new GameScene and 2 returns to
				// MenuScene.
				switch (c) {
				case 0:
					actionNextRound();
					break;
				case 1:
					director.replaceScene(CCFadeTransition.transition(0.5f, GameScene.scene()));
					break;
				case 2:
					director.replaceScene(CCFadeTransition.transition(0.5f, MenuScene.scene()));
					break;
				}
			}
		}, mGame.times);

		m_layerResult.setPosition(0, 0);
		addChild(m_layerResult, Z_LAYER);
		m_layerResult.setVisible(false);
	}

	/**
	 * The Game starts and event polling begins only after the entering transition, so nothing
	 * plays during the fade.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		startGame();
		schedule("update", 0.05f);

		super.onEnterTransitionDidFinish();
	}

	@Override
	public void onExit() {
		// The table is left for good: its Game thread ends with it.
		mGame.endGame();
		super.onExit();
	}

	/**
	 * isPause is read only by ccTouchesEnded. The alert sits above the other overlays at Z_LAYER +
	 * 50.
	 */
	public void onPause(Object sender) {
		isPause = true;

		PauseAlert p = new PauseAlert(new OnClickListener() {
			@Override
			public void onClick(int c) {
				isPause = false;
			}
		});

		p.setPosition(0, 0);
		p.setAnchorPoint(0, 0);

		addChild(p, Z_LAYER + 50);
	}

	public void startGame() {
		setIsTouchEnabled(false);
		mGame.startGame();
	}

	/**
	 * Tests the human hand from the highest index down and takes the first card whose box holds
	 * the point. It returns false off the human's turn or on a miss, leaving touch1 and touch2
	 * unchanged.
	 */
	private boolean touchMove(MotionEvent me) {
		if (mGame.getCurrentPlayerId() != PLAYER_ID)
			return false;

		CGPoint point = convertTouchToNodeSpace(me);
		Hand h = mPlayerCards[PLAYER_ID];
		for (int i = h.size() - 1; i >= 0; i--) {
			if (CGRect.containsPoint(h.getCard(i).getBoundingBox(), point)) {
				if (touch1 != i)
					animationTouch(i);
				touch2 = i;
				return true;
			}
		}

		return false;
	}

	/**
	 * Unschedules itself on entry and reschedules before every return, so it runs at most once per
	 * 0.05 s. On the human's turn with an empty queue, touch is enabled; on other turns, the human
	 * hand is enabled again once events exist. A FINISH head is removed, one per call, while a
	 * RUNNING or other non-WAITING head just waits.
	 */
	public void update(float f) {
		unschedule("update");

		if (mGame.getCurrentPlayerId() == PLAYER_ID) {
			if (mGame.getEvents().size() == 0) {
                setIsTouchEnabled(true);
				mPlayerCards[PLAYER_ID].refreshDisable();
				schedule("update", 0.05f);
				return;
            }
		} else {
			if (mGame.getEvents().size() == 0) {
				schedule("update", 0.05f);
				return;
			}
			mPlayerCards[PLAYER_ID].enableAll();
		}

		Event e = mGame.getEvents().get(0);
		EventState estate = e.getState();
		if (estate == EventState.RUNNING) {
			schedule("update", 0.05f);
			return;
		} else if (estate == EventState.FINISH) {
			if (mGame.getCurrentPlayerId() != PLAYER_ID) {
				mPlayerCards[PLAYER_ID].refresh(-1);
			}
			mGame.getEvents().remove(0);
			schedule("update", 0.05f);
			return;
		} else if (estate != EventState.WAITING) {
			schedule("update", 0.05f);
			return;
		}

		// Set before dispatch, so the next poll does not start the same event again while its
		// handler's delay or animation runs.
		e.setState(EventState.RUNNING);
		switch (e.getEvent()) {
		case DEAL_CARD:
			dealCards(e);
			break;
		case PLAY_ROUND:
			gamePlayRound(e);
			break;
		case BID:
			gameBid(e);
			break;
		case PLAY_CARD:
			gamePlayCard(e);
			break;
		case NEXT_PLAYER:
			gameNextPlayer(e);
			break;
		case NEXT_ROUND:
			gameNextRound(e);
			((Spades) CCDirector.sharedDirector().getActivity())
					.onFinisheadMobWallsAdsThread();
			break;
		case GAME_OVER:
			gameOver(e);
			break;
        case FINISH_TURN:
            gameFinishTurn(e);
            break;
        }

		schedule("update", 0.05f);
	}

    private ResultTable m_layerResult = null;
}
