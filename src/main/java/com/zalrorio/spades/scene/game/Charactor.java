/*
 * Builds the player information layer: the frame, name, star count and avatar for the three other
 * seats, plus a frame for the local player. Each seat also gets a bid label and a score label.
 * Seat data comes from Setting.g_info, indexed through Setting.g_pos. Layout is done once in init.
 * After that, drawInit, drawBid and drawWin only rewrite label text by seat index.
 */
package com.zalrorio.spades.scene.game;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.spades.CharactorInfo;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Charactor extends LandscapeLayer {
	/**
	 * Index 0 holds the local player's labels, and indexes 1 to 3 hold the three other seats in
	 * loop order (loop i goes to i + 1).
	 */
	private CCLabel lblBid[] = new CCLabel[4];
	private CCLabel lblWon[] = new CCLabel[4];
	
	public Charactor() {
		init();
	}
	
	protected void init() {
		float scale = Spades.scale;
		float winHeight = Spades.winSize.height;
		String path = Spades.path;
		float fontSize = scale * 26.12f;
		
		// Setting.g_pos maps each on-screen seat to an entry of Setting.g_info, so g_pos[0..2]
		// must be valid indexes into g_info.
		CharactorInfo[] info = new CharactorInfo[3];
		info[0] = Setting.g_info[Setting.g_pos[0]];
		info[1] = Setting.g_info[Setting.g_pos[1]];
		info[2] = Setting.g_info[Setting.g_pos[2]];
		
		// Frame positions
		CGPoint[] frmPos = new CGPoint[3];
		// Coordinates are reference-layout values multiplied by Spades.scale, with y measured down
		// from the top edge. For example, 210 * scale below winHeight.
		frmPos[0] = CGPoint.ccp(0 * scale, winHeight - 210 * scale);
		frmPos[1] = CGPoint.ccp(296 * scale, winHeight - 16 * scale);
		frmPos[2] = CGPoint.ccp(751 * scale, winHeight - 210 * scale);
		
		// Avatar positions
		CGPoint[] avtPos = new CGPoint[3];
		avtPos[0] = CGPoint.ccp(103 * scale, winHeight - 373 * scale);
		avtPos[1] = CGPoint.ccp(397 * scale, winHeight - 129 * scale);
		avtPos[2] = CGPoint.ccp(842 * scale, winHeight - 373 * scale);
		
		// Name positions
		CGPoint[] namePos = new CGPoint[3];
		namePos[0] = CGPoint.ccp(87 * scale, winHeight - 230 * scale);
		namePos[1] = CGPoint.ccp(536 * scale, winHeight - 46 * scale);
		namePos[2] = CGPoint.ccp(829 * scale, winHeight - 230 * scale);
		
		// Bid and score positions
		CGPoint[] bidPos = new CGPoint[3];
		bidPos[0] = CGPoint.ccp(95 * scale, winHeight - 390 * scale);
		bidPos[1] = CGPoint.ccp(546 * scale, winHeight - 106 * scale);
		bidPos[2] = CGPoint.ccp(836 * scale, winHeight - 390 * scale);
		
		// Picture View
		CCSprite sprite;
		// Name Label
		CCLabel lbl;
		ccColor3B color = ccColor3B.ccc3(0xFF, 0xF7, 0x72);
		for (int i = 0; i < 3; i++) {
			// FramePlay
			sprite = CCSprite.sprite(path + "table/frame" + (i + 1) + ".png");
			sprite.setPosition(frmPos[i]);
			sprite.setAnchorPoint(0, 1);
			addChild(sprite);
			
			// NamePlay
			lbl = CCLabel.makeLabel(" " + info[i].m_name + " ", "Font/ChaparralPro-BoldIt.otf", fontSize);
			lbl.setPosition(namePos[i]);
			lbl.setColor(color);
			addChild(lbl);
			
			// Star
			sprite = CCSprite.sprite(path + "table/star.png");
			// The star sits 70 scaled units right of the name centre, and its count sits 90 units
			// right and 5 units lower.
			sprite.setPosition(namePos[i].x + 70 * scale, namePos[i].y);
			sprite.setScale(0.5f);
			addChild(sprite);
			
			// Star number
			lbl = CCLabel.makeLabel(" " + info[i].m_star + " ", "Font/ChaparralPro-BoldIt.otf", fontSize);
			lbl.setPosition(namePos[i].x + 90 * scale, namePos[i].y - 5 * scale);
			lbl.setColor(color);
			addChild(lbl);
			
			// Bid
			lbl = lblBid[i + 1] = CCLabel.makeLabel(" Bid:   ", "Font/ChaparralPro-BoldIt.otf", fontSize);
			lbl.setPosition(bidPos[i]);
			lbl.setAnchorPoint(1, 0.5f);
			lbl.setColor(color);
			addChild(lbl);
			
			// Score
			lbl = lblWon[i + 1] = CCLabel.makeLabel(" Score:   ", "Font/ChaparralPro-BoldIt.otf", fontSize);
			lbl.setPosition(bidPos[i]);
			lbl.setAnchorPoint(0, 0.5f);
			lbl.setColor(color);
			addChild(lbl);
			
			// Avatar
			sprite = CCSprite.sprite(path + "cha/cha" + info[i].m_id + ".png");
			sprite.setPosition(avtPos[i]);
			sprite.setAnchorPoint(0.5f, 0);
			sprite.setScale(0.95f);
			addChild(sprite);
			
		}
		
		// Own frame
		CGPoint meFramePos = CGPoint.ccp(480 * scale, winHeight - 598 * scale);
		sprite = CCSprite.sprite(path + "table/my_frame.png");
		sprite.setPosition(meFramePos);
		sprite.setAnchorPoint(0.5f, 1);
		addChild(sprite);
		
		lblBid[0] = CCLabel.makeLabel(" Bid:   ", "Font/ChaparralPro-BoldIt.otf", fontSize);
		lblBid[0].setPosition(meFramePos.x - 70 * scale, meFramePos.y - 22 * scale);
		lblBid[0].setColor(color);
		addChild(lblBid[0]);
		
		lblWon[0] = CCLabel.makeLabel(" Score:   ", "Font/ChaparralPro-BoldIt.otf", fontSize);
		lblWon[0].setPosition(meFramePos.x + 60 * scale, meFramePos.y - 22 * scale);
		lblWon[0].setColor(color);
		addChild(lblWon[0]);
	}

	/**
	 * pos follows the lblBid/lblWon indexing, from 0 to 3. Any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void drawInit(int pos) {
		lblBid[pos].setString(" Bid:   ");
		lblWon[pos].setString(" Score:   ");
	}
	
	public void drawBid(int pos, int bid) {
		lblBid[pos].setString(" Bid: " + bid + " ");
	}
	
	public void drawWin(int pos, int won) {
		lblWon[pos].setString(" Score: " + won + " ");
	}
}
