/*
 * Shows a bid panel of fourteen touchable buttons, Nil then 1 to 13, over a background image, plus
 * a label naming either the points target or the current hand. Touches are hit-tested against the
 * button sprites in ccTouchesBegan, which records the chosen index, swaps button frames to
 * highlight it and reveals the accept button. Accepting passes the index to the listener (0 for
 * Nil, otherwise the bid itself) and removes the layer.
 */
package com.zalrorio.spades.scene.sub_layer;

import android.view.MotionEvent;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class BidTable extends LandscapeLayer {
	private OnClickListener mListener = null;
	/**
	 * Stays -1 until a button is touched, and the accept button stays hidden and disabled until
	 * then, so the listener gets a value from 0 to 13.
	 */
	private int selectedId = -1;
	private CCMenuItemImage btnAccept = null;
	private CCSprite[] spBtn = new CCSprite[14];
	/**
	 * Unselected and selected button faces, swapped by ccTouchesBegan.
	 */
	private CCSpriteFrame frame1, frame2;
	
	public BidTable(OnClickListener listener, int numOftrick) {
		mListener = listener;
		
		String p = Spades.path;
		frame1 = CCSprite.sprite(p + "btn/btn_bid1.png").displayedFrame();
		frame2 = CCSprite.sprite(p + "btn/btn_bid2.png").displayedFrame();
		
		initBG();
		initBtn(numOftrick);
		
		setIsTouchEnabled(true);
	}
	
	/**
	 * Invoked by the menu item through the name "actionAccept", so the name and the single Object
	 * parameter must stay as they are.
	 */
	public void actionAccept(Object sender) {
		if(mListener != null) mListener.onClick(selectedId);
		removeFromParentAndCleanup(true);
	}
	
	protected void initBG() {
		float scale = Spades.scale;
		float height = Spades.winSize.height; 
		
		CCSprite bgInfo = CCSprite.sprite(Spades.path + "table/bid.png");
		CGPoint pos = CGPoint.ccp(218 * scale, 117 * scale);
		CGSize size = bgInfo.getContentSize();
		// Turns the top-left design point (218, 117) into a centre position on the bottom-up y
		// axis: left plus half the width, and window height minus top minus half the height.
		bgInfo.setPosition(pos.x + size.width / 2, height - pos.y - size.height / 2);
		
		addChild(bgInfo);
	}
	
	protected void initBtn(int numOftrick) {
		float height = Spades.winSize.height;
		float scale = Spades.scale; 
		String p = Spades.path;
		
		float labelSize = 30 * scale;
		
		// Targets of 300 or 500 are shown as a points race, and any other target counts hands;
		// target 10 with numOftrick 7 gives "Hand 4 of 10".
		CCLabel info = CCLabel.makeLabel((Setting.target == 300 || Setting.target == 500)
				? " (First to " + Setting.target + " Pts) "
				: " (Hand " + (Setting.target - numOftrick + 1) + " of " + Setting.target + ") ",
				CGSize.make(274 * scale, 71 * scale), 
				CCLabel.TextAlignment.CENTER, "Font/ChaparralPro-BoldIt.otf", 28 * 0.8f * scale);
		info.setPosition(410 * scale, height - 451 * scale);		
		info.setColor(ccColor3B.ccc3(36, 14, 2));
		addChild(info);					
		
		CCMenu menu = CCMenu.menu();
		// Placed at the origin so item positions read as layer coordinates.
		menu.setPosition(0, 0);
		menu.setAnchorPoint(0, 0);
		addChild(menu);
		
		for(int i = 0; i < 14; i++) {
			spBtn[i] = CCSprite.sprite(frame1);
			CCLabel num = CCLabel.makeLabel(i == 0 ? "Nil" : String.valueOf(i), "Font/ChaparralPro-BoldIt.otf", labelSize);
			// Five buttons per row, 79 apart across and 66 down, so index 7 lands in column 2, row
			// 1, at design point (453, 288) from the top left.
			spBtn[i].setPosition((i % 5 * 79 + 295) * scale, height - (i / 5 * 66 + 222) * scale);
			spBtn[i].setAnchorPoint(0, 1);
			num.setPosition((i % 5 * 79 + 295 + 30) * scale, height - (i / 5 * 66 + 222 + 27) * scale);			
			num.setColor(ccColor3B.ccc3(255, 247, 114));
			addChild(spBtn[i]);
			addChild(num);
			
			btnAccept = CCMenuItemImage.item(p + "btn/accept1.png", p + "btn/accept2.png", this, "actionAccept");
			btnAccept.setPosition(605 * scale, height - 453 * scale);
			btnAccept.setAnchorPoint(0.5f, 0.5f);
			btnAccept.setVisible(false);
			btnAccept.setIsEnabled(false);
			menu.addChild(btnAccept);
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint pos = convertTouchToNodeSpace(event);
		
		for(int i = 0 , n = spBtn.length; i < n; i++)
			if( CGRect.containsPoint(spBtn[i].getBoundingBox(), pos) ) {
				selectedId = i;
				btnAccept.setVisible(true);
				btnAccept.setIsEnabled(true);
			}
		
		// Redraws every button so only the selected one shows frame2; where bounding boxes
		// overlap, the highest matching index won in the loop above.
		for(int i = 0, n = spBtn.length; i < n; i++)
			if(selectedId == i) spBtn[i].setDisplayFrame(frame2);
			else spBtn[i].setDisplayFrame(frame1);
		
		return super.ccTouchesBegan(event);
	}
}
