/*
 * Draws the score board background and two text rows. Each row shows one side's total points and
 * bags from a Game.Score as "points/bags". initBG must run before initLabel so the labels are
 * added on top of the board. drawScore rewrites both rows at once.
 */
package com.zalrorio.spades.scene.game;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.game.Game;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class ScoreView extends LandscapeLayer {
	/**
	 * Row 0 shows totalPoint[0] and totalBag[0], and row 1 shows index 1.
	 */
	private CCLabel lblScore[] = new CCLabel[2];
	
	public ScoreView() {
		initBG();
		initLabel();
	}
	
	protected void initBG() {
		float winHeight = Spades.winSize.height;
		float scale = Spades.scale;
		
		CCSprite sp = CCSprite.sprite(Spades.path + "table/scoreborad.png");
		sp.setPosition(22 * scale, winHeight - 0 * scale);
		// Anchored top-left, the board hangs from the top edge, 22 scaled units in from the left.
		sp.setAnchorPoint(0, 1);
		addChild(sp);
	}
	
	protected void initLabel() {
		float scale = Spades.scale;
		float winHeight = Spades.winSize.height;
		CGPoint[] pos = new CGPoint[2];
		pos[0] = CGPoint.ccp(193 * scale, winHeight - 38 * scale);
		// The two rows share an x position and sit 29 scaled units apart vertically.
		pos[1] = CGPoint.ccp(193 * scale, winHeight - 67 * scale);
		
		for (int i = 0; i < lblScore.length; i++) {
			lblScore[i] = CCLabel.makeLabel(" 0/0 ", "Font/ChaparralPro-BoldIt.otf", 22.79f * scale);
			lblScore[i].setPosition(pos[i]);
			lblScore[i].setAnchorPoint(0, 1);
			lblScore[i].setColor(ccColor3B.ccc3(0x40, 0x00, 0x00));
			addChild(lblScore[i]);
		}
		
	}
	
	public void drawScore(Game.Score score) {
		// A null score resets both rows to " 0/0 ".
		if (score == null) {
			lblScore[0].setString(" 0/0 ");
			lblScore[1].setString(" 0/0 ");
		} else {
			// For example, totalPoint[0] = 120 and totalBag[0] = 3 show " 120/3 ".
			lblScore[0].setString(" " + score.totalPoint[0] + "/" + score.totalBag[0] + " ");
			lblScore[1].setString(" " + score.totalPoint[1] + "/" + score.totalBag[1] + " ");
		}
	}
}
