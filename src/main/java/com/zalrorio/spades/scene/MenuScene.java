/*
 * Builds the pre-game menu: a backdrop chosen by Setting.bgType, play/rule/menu buttons, a
 * difficulty readout, and four seat panels, one for the player and three for opponents drawn from
 * Setting.g_pos and Setting.g_info. The panels are created and animated in only after the entering
 * transition finishes, and changeChar fills in their pictures, names, star counts and the
 * difficulty value. A seat's change button disables every menu item and opens a CharactorSelected
 * layer. Its callback re-enables the items, records the chosen character in Setting, saves it and
 * schedules a one-shot changeChar refresh.
 */
package com.zalrorio.spades.scene;

import com.zalrorio.nodes.LandscapeScene;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.CharactorInfo;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.scene.sub_layer.CharactorSelected;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class MenuScene extends LandscapeScene {
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene());
		return scene;
	}

	private MenuScene() {
		super();

		initBG();
		initMenu();
	}

	private void initBG() {
		String path = Spades.path;
		CCSprite bg = CCSprite.sprite(path + "bg/bg" + Setting.bgType + ".jpg");
		bg.setPosition(0f, 0f);
		bg.setAnchorPoint(0f, 0f);

		addChild(bg);

		CCSprite menu = CCSprite.sprite(path + "table/menu.png");
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);

	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		initCha();
	}

	private CCLabel lblDiffLevel = null;

	/**
	 * Slot 0 is the player's seat and slots 1 to 3 are the opponents. spStar and lblLevel stay
	 * null at slot 0, and menu_change[0] holds the play/rule/menu buttons rather than a change
	 * button.
	 */
	private CCSprite[] spCha = new CCSprite[4];
	private CCLabel[] lblName = new CCLabel[4];
	private CCSprite[] spStar = new CCSprite[4];
	private CCLabel[] lblLevel = new CCLabel[4];
	private CCMenu[] menu_change = new CCMenu[4];

	private void initMenu() {
		float scale = Spades.scale;

		String path = Spades.path;
		float height = Spades.winSize.height;

		CCMenuItemImage play = CCMenuItemImage.item(path + "btn/play1.png",
				path + "btn/play2.png", this, "onPlay");
		play.setPosition(494f * scale, height - 322f * scale);
		CCMenuItemImage rule = CCMenuItemImage.item(path + "btn/rule1.png",
				path + "btn/rule2.png", this, "onRule");
		rule.setPosition(play.getPosition().x, height - 420f * scale);
		CCMenuItemImage menu = CCMenuItemImage.item(path + "btn/menu1.png",
				path + "btn/menu2.png", this, "onMenu");
		menu.setPosition(rule.getPosition().x, height - 520f * scale);

		// Stored in slot 0 so that change() disables and re-enables these buttons together with
		// the seat buttons.
		menu_change[0] = CCMenu.menu(play, rule, menu);
		menu_change[0].setPosition(0f, 0f);
		menu_change[0].setAnchorPoint(0f, 0f);
		addChild(menu_change[0]);

		CCLabel lblTmp = CCLabel.makeLabel("Difficulty:",
				"Font/ChaparralPro-BoldIt.otf", 36.345f * scale);
		lblTmp.setPosition(500f * scale, height - 172f * scale);
		lblTmp.setColor(ccColor3B.ccc3(81, 73, 70));
		addChild(lblTmp);

		// Starts as a blank placeholder that changeChar overwrites with the computed difficulty.
		lblDiffLevel = CCLabel.makeLabel(" ", "Font/ChaparralPro-BoldIt.otf",
				40f * scale);
		lblDiffLevel.setPosition(435f * scale, height - 235f * scale);
		lblDiffLevel.setColor(ccColor3B.ccc3(81, 73, 70));
		addChild(lblDiffLevel);

		lblTmp = CCLabel.makeLabel("X", "Font/ChaparralPro-BoldIt.otf",
				36.345f * scale);
		lblTmp.setPosition(480f * scale, height - 235f * scale);
		lblTmp.setColor(ccColor3B.ccc3(81, 73, 70));
		addChild(lblTmp);

		CCSprite star = CCSprite.sprite(path + "table/star.png");
		star.setPosition(531f * scale, height - 227f * scale);
		addChild(star);

		this.setIsTouchEnabled(true);
	}

	/**
	 * Scheduler callback: unscheduling first makes it run only once per schedule call, and then it
	 * refreshes the panels.
	 */
	public void changeChar(float dt) {
		unschedule("changeChar");

		changeChar();
	}

	/**
	 * Requires initCha to have filled spCha, lblName, spStar and lblLevel. Seat 0 always shows the
	 * cha0 picture and the name You, while seat i (1 to 3) shows the character at
	 * Setting.g_info[Setting.g_pos[i - 1]].
	 */
	private void changeChar() {
		String path = Spades.path;

		CharactorInfo[] info = new CharactorInfo[] {
				Setting.g_info[Setting.g_pos[0]],
				Setting.g_info[Setting.g_pos[1]],
				Setting.g_info[Setting.g_pos[2]] };

		for (int i = 0; i < 4; i++) {
			String name = path + "cha/cha"
					+ (i == 0 ? 0 : info[i - 1].m_id) + ".png";
			CCTexture2D tex2d = CCTextureCache.sharedTextureCache().addImage(
					name);
			// The texture comes through the shared cache, and the frame spans the whole image with
			// a zero offset.
			CCSpriteFrame frame = CCSpriteFrame.frame(tex2d, CGRect.make(0f, 0f,tex2d.getWidth(),tex2d.getHeight()),CGPoint.ccp(0f, 0f));
			spCha[i].setDisplayFrame(frame );

			if (i == 0) {
				lblName[i].setString(" You ");
			} else {
				lblName[i].setString(" " + info[i - 1].m_name + " ");

				// star
				name = path + "table/star.png";
				tex2d = CCTextureCache.sharedTextureCache().addImage(
						name);
				frame = CCSpriteFrame.frame(tex2d, CGRect.make(0f, 0f,tex2d.getWidth(),tex2d.getHeight()),CGPoint.ccp(0f, 0f));
				spStar[i].setDisplayFrame(frame);
				lblLevel[i].setString(" " + info[i - 1].m_star + " ");
			}
		}

		// Adds the stars of the first and third opponents plus 5 and subtracts the middle one's
		// stars; with stars 3, 2 and 4 this gives 3 + 4 + 5 - 2 = 10.
		int diffLevel = info[0].m_star + info[2].m_star + 5 - info[1].m_star;
		lblDiffLevel.setString(String.valueOf(diffLevel));
	}

	private void initCha() {
		float scale = Spades.scale;
		String path = Spades.path;
		float height = Spades.winSize.height;

		// Seat anchors are 0 bottom-left, 1 top-left, 2 top-right and 3 bottom-right, in scaled
		// design units with y measured down from the top.
		CGPoint[] pt = new CGPoint[4];
		pt[0] = CGPoint.ccp(175f * scale, height - 471f * scale);
		pt[1] = CGPoint.ccp(175f * scale, height - 226f * scale);
		pt[2] = CGPoint.ccp(809f * scale, height - 226f * scale);
		pt[3] = CGPoint.ccp(809f * scale, height - 471f * scale);

		CCLayer[] layerCha = new CCLayer[4];

		for (int i = 0; i < 4; i++) {
			layerCha[i] = CCLayer.node();

			CCSprite nameFrame = CCSprite.sprite(path + "table/name_frame.png");
			nameFrame.setPosition(pt[i]);
			nameFrame.setAnchorPoint(0.5f, 1f);
			layerCha[i].addChild(nameFrame);

			spCha[i] = new CCSprite();

			spCha[i].setPosition(pt[i]);
			spCha[i].setAnchorPoint(0.5f, 0f);
			layerCha[i].addChild(spCha[i]);

			lblName[i] = CCLabel.makeLabel(" ",
					"Font/ChaparralPro-BoldIt.otf", 25.480f * scale);
			lblName[i].setColor(ccColor3B.ccc3(255, 247, 114));
			layerCha[i].addChild(lblName[i]);

			if (i != 0) {
				lblName[i]
						.setPosition(pt[i].x - 40f * scale, pt[i].y - 26f
								* scale);

				spStar[i] = new CCSprite();
				spStar[i].setPosition(pt[i].x + 35f * scale, pt[i].y - 23f
						* scale);
				spStar[i].setScale(0.5f);
				layerCha[i].addChild(spStar[i]);

				lblLevel[i] = CCLabel.makeLabel(" ",
						"Font/ChaparralPro-BoldIt.otf", 25.480f * scale);
				lblLevel[i].setPosition(pt[i].x + 55f * scale, pt[i].y - 26f
						* scale);
				lblLevel[i].setColor(ccColor3B.ccc3(255, 247, 114));
				layerCha[i].addChild(lblLevel[i]);

				CCMenuItemImage change = CCMenuItemImage.item(path
						+ "btn/change1.png", path + "btn/change2.png", this,
						"change");

				menu_change[i] = CCMenu.menu(change);
				menu_change[i].setPosition(0f, 0f);
				menu_change[i].setAnchorPoint(0f, 0f);

				change.setPosition(pt[i].x, pt[i].y - 60f * scale);
				// The tag is the seat index 1 to 3, which change(Object) passes on to change(int)
				// and then to CharactorSelected.
				change.setTag(i);

				layerCha[i].addChild(menu_change[i]);
			} else {
				lblName[i].setPosition(pt[i].x, pt[i].y - 26f * scale);
			}

			addChild(layerCha[i]);
		}

		// Fills the newly created sprites and labels before the slide-in starts.
		changeChar();

		CCSequence action = CCSequence.actions(CCDelayTime.action(0.4f),
				CCMoveTo.action(0.2f, CGPoint.zero()));
		// Each layer starts 250 scaled units off to the left (seats 0 and 1) or to the right
		// (seats 2 and 3). It moves back to the origin in 0.2 seconds after its own delay of 0.4,
		// 0.2, 0.1 or 0.3 seconds.
		layerCha[0].setPosition(-250f * scale, 0f);
		layerCha[0].runAction(action);

		action = CCSequence.actions(CCDelayTime.action(0.2f),
				CCMoveTo.action(0.2f, CGPoint.zero()));
		layerCha[1].setPosition(-250f * scale, 0f);
		layerCha[1].runAction(action);

		action = CCSequence.actions(CCDelayTime.action(0.1f),
				CCMoveTo.action(0.2f, CGPoint.zero()));
		layerCha[2].setPosition(250f * scale, 0f);
		layerCha[2].runAction(action);

		action = CCSequence.actions(CCDelayTime.action(0.3f),
				CCMoveTo.action(0.2f, CGPoint.zero()));
		layerCha[3].setPosition(250f * scale, 0f);
		layerCha[3].runAction(action);
	}

	/**
	 * Disables touch and every item in all four menus, so nothing else can be pressed while the
	 * selection layer is open.
	 */
	private void change(int i) {
		this.setIsTouchEnabled(false);
		for (CCMenu menu : menu_change) {
			for (CCNode node : menu.getChildren()) {
				CCMenuItem ccMenuItem = (CCMenuItem) node;
				ccMenuItem.setIsEnabled(false);
			}
		}

		CCLayer layer = new CharactorSelected(i, new OnClickListener() {

			@Override
			public void onClick(int tag) {
				MenuScene.this.setIsTouchEnabled(true);
				for (CCMenu menu : menu_change) {
					for (CCNode node : menu.getChildren()) {
						CCMenuItem ccMenuItem = (CCMenuItem) node;
						ccMenuItem.setIsEnabled(true);
					}
				}
				// A tag of -1 only restores input and changes no settings.
				if (tag == -1)
					return;
				CharactorInfo[] info = new CharactorInfo[] {
						Setting.g_info[Setting.g_pos[0]],
						Setting.g_info[Setting.g_pos[1]],
						Setting.g_info[Setting.g_pos[2]] };

				// tag encodes (seat + 1) * 100 + character index
				int pos = tag / 100 - 1;

				// With tag 205, pos is 1 and the new index is 5. The character previously at that
				// seat gets m_pos -1, g_pos[1] becomes 5, g_info[5] gets m_pos 1, and the settings
				// are then saved.
				info[pos].m_pos = -1;
				Setting.g_pos[pos] = tag % 100;
				Setting.g_info[Setting.g_pos[pos]].m_pos = pos;
				Setting.save(CCDirector.sharedDirector().getActivity());

				// The refresh goes through the scheduler rather than a direct call;
				// changeChar(float) unschedules itself after one run.
				MenuScene.this.schedule("changeChar");
			}
		});

		addChild(layer);

		this.setIsTouchEnabled(false);
	}

	/**
	 * Menu callback named by the change buttons in initCha; the sender's tag is the seat index.
	 */
	public void change(Object sender) {
		CCMenuItem item = (CCMenuItem) sender;
		change(item.getTag());
	}

	public void onPlay(Object sender) {
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, GameScene.scene()));
	}

	public void onRule(Object sender) {
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, SettingScene.scene()));
	}

	public void onMenu(Object sender) {
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, LogoScene.scene()));
	}
}
