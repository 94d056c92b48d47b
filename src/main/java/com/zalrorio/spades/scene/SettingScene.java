/*
 * Builds the spades rules and options screen: a background, toggles for target score, bag penalty,
 * overtrick points, nil bonus and trump type, a sound switch, and arrows that cycle through five
 * backgrounds. Each toggle reads the static Setting fields when built and writes one of them back
 * from its action method. The constructor must run initBG before initSettingMenu, because setBGBtn
 * needs spBG. OK and Reset slide in only after the enter transition. OK saves Setting and fades
 * back to the menu scene.
 */
package com.zalrorio.spades.scene;

import android.util.Log;

import com.zalrorio.spades.Setting;
import com.zalrorio.spades.SoundManager;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.scene.sub_layer.ResetAlert;

import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SettingScene extends com.zalrorio.nodes.LandscapeScene {

	/**
	 * Wraps the layer in a fresh CCScene so the director can run or replace it.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new SettingScene());
		return scene;
	}

	private SettingScene() {
		Log.d("SettingScene", "new Begin");
		initBG();
		Log.d("SettingScene", "initBG");

		initRuleMenu();
		Log.d("SettingScene", "initRuleMenu");
		initSettingMenu();
		Log.d("SettingScene", "new finishes");
	}

	/**
	 * The background sprite starts with no frame. setBGBtn later gives it the image for the
	 * current bgType.
	 */
	protected void initBG() {
		String p = Spades.path;

		// bg
		CCSprite bg = new CCSprite();
		bg.setPosition(0, 0);
		bg.setAnchorPoint(0, 0);
		this.addChild(bg);

		spBG = bg;

		// table
		CCSprite table = CCSprite.sprite(p + "table/rule.png");
		table.setAnchorPoint(0, 0);
		table.setPosition(CGPoint.ccp(0, 0));
		this.addChild(table);
	}

	private CCMenuItemToggle itemRule[];
	private CCSprite btnBG = null;

	/**
	 * Called from onEnterTransitionDidFinish rather than the constructor, so the elastic slide-in
	 * plays on a visible scene.
	 */
	private void initBtn() {

		float s = Spades.scale;
		float h = Spades.winSize.height;
		String p = Spades.path;
		// ok&reset
		CCMenuItemImage ok = CCMenuItemImage.item(p + "rule/OK1.png", p
				+ "rule/OK2.png", this, "actionOk");
		ok.setAnchorPoint(0.0f, 1.0f);
		CCMenuItemImage reset = CCMenuItemImage.item(p + "rule/reset1.png", p
				+ "rule/reset2.png", this, "actionReset");
		reset.setAnchorPoint(0.0f, 1.0f);

		CCMenu m = CCMenu.menu(ok, reset);
		m.setAnchorPoint(0, 0);
		m.setPosition(0, 0);
		this.addChild(m);

		// Layout values are scaled by s and measured down from the top edge (h minus offset),
		// since cocos2d's y axis points up.
		CGPoint ccp = CGPoint.ccp(774 * s, h - 474 * s);

		CCEaseElasticOut ease = CCEaseElasticOut
				.action(CCMoveTo.action(0.4f, ccp));
		// Each button starts one width to the right of its target and bounces leftward into place.
		ok.setPosition(ccp.x + ok.getBoundingBox().size.width, ccp.y);
		ok.runAction(ease);

		ccp = CGPoint.ccp(774 * s, h - 543 * s);
		// The 0.2 s delay makes Reset land just after OK.
		CCSequence act = CCSequence.actions(CCDelayTime.action(0.2f), CCEaseElasticOut
				.action(CCMoveTo.action(0.4f, ccp)));
		reset.setPosition(ccp.x + reset.getBoundingBox().size.width, ccp.y);
		reset.runAction(act);

	}

	private void initRuleMenu() {

		float s = Spades.scale;
		float h = Spades.winSize.height;
		String p = Spades.path;

		unschedule("initMenu");

		float fontSize = 25 * s;

		// ///////////////////////setting 1///////////////////
		// trumps
		CCMenu m = CCMenu.menu();
		m.setAnchorPoint(0, 0);
		m.setPosition(0, 0);

		CCMenuItemImage ruleM[] = new CCMenuItemImage[5];
		for (int i = 0; i < ruleM.length; i++) {
			ruleM[i] = CCMenuItemImage.item(p + "rule/trump" + (i + 1)
					+ "1.png", p + "rule/trump" + (i + 1) + "2.png");
		}

		CCMenuItemToggle rules[] = new CCMenuItemToggle[5];
		// Slot 4 holds the trump toggle, built from images rather than labels, so Reset can treat
		// all five rule toggles as one array.
		rules[4] = CCMenuItemToggle.item(this, "actionTrump", ruleM);
		rules[4].setPosition(450 * s, h - 136 * s);
		m.addChild(rules[4]);

		CCLabel trumps = CCLabel.makeLabel("Trumps", "Font/ChaparralPro-BoldIt.otf",
				fontSize);
		trumps.setPosition(450 * s, h - 203 * s);
		trumps.setAnchorPoint(1.0f, 0.5f);
		trumps.setColor(ccColor3B.ccc3(94, 27, 0));
		this.addChild(trumps);

		// ////////////////setting2///////////////
		String names[][] = { { "500 pts", "4 Hands", "8 Hands", "12 Hands",
				"16 Hands", "300 Pts" }, { "100 Pts", "None" },
				{ "+1", "None", "-1" }, { "100 Pts", "50 Pts" },
				{ "", "", "", "", "" } };

		CGPoint toggleBtnPoss[] = new CGPoint[4];
		toggleBtnPoss[0] = CGPoint.ccp(550 * s, h - 250 * s);
		toggleBtnPoss[1] = CGPoint.ccp(550 * s, h - 310 * s);
		toggleBtnPoss[2] = CGPoint.ccp(550 * s, h - 370 * s);
		toggleBtnPoss[3] = CGPoint.ccp(550 * s, h - 430 * s);

		String toggles[] = { "actionTarget", "actionPenalty", "actionOvertick",
				"actionNil" };

		String labels[] = { " Play To: ", " 10 Bag Penalty: ",
				" Overtrick Points: ", " Nil Bonus: " };

		ccColor3B labelColor = ccColor3B.ccc3(255, 255, 54);
		ccColor3B selectedLabelColor = ccColor3B.ccc3(234, 225, 206);

		// Only the first four rows of names get label toggles. Row i pairs with toggleBtnPoss[i],
		// toggles[i] and labels[i].
		for (int i = 0; i < names.length - 1; i++) {
			CCMenuItemSprite menuItemToggleAr[] = new CCMenuItemSprite[names[i].length];

			for (int j = 0; j < menuItemToggleAr.length; j++) {
				// Each option gets two labels: the normal one in yellow and the selected one in a
				// pale tone.
				menuItemToggleAr[j] = CCMenuItemSprite.item(
						new MenuItemLabel(names[i][j],
								"Font/ChaparralPro-BoldIt.otf", fontSize,
								labelColor, s),
						new MenuItemLabel(names[i][j],
								"Font/ChaparralPro-BoldIt.otf", fontSize,
								selectedLabelColor, s));
			}

			CCSprite bg = CCSprite.sprite(p + "rule/btn.png");
			bg.setPosition(toggleBtnPoss[i]);
			this.addChild(bg);

			rules[i] = CCMenuItemToggle.item(this, toggles[i],
					menuItemToggleAr);
			rules[i].setPosition(toggleBtnPoss[i]);
			m.addChild(rules[i]);

			CCLabel label = CCLabel.makeLabel(labels[i],
					CGSize.make(235 * s, 35 * s), CCLabel.TextAlignment.RIGHT,
					"Font/ChaparralPro-BoldIt.otf", fontSize);
			label.setPosition(toggleBtnPoss[i].x - 100 * s, toggleBtnPoss[i].y);
			label.setAnchorPoint(1.0f, 0.5f);
			label.setColor(ccColor3B.ccc3(94, 27, 0));
			this.addChild(label);
		}
		this.addChild(m);

		// map the stored settings back to toggle indices
		switch (Setting.target) {
		case 4:
			rules[0].setSelectedIndex(1);
			break;
		case 8:
			rules[0].setSelectedIndex(2);
			break;
		case 12:
			rules[0].setSelectedIndex(3);
			break;
		case 16:
			rules[0].setSelectedIndex(4);
			break;
		case 500:
			rules[0].setSelectedIndex(0);
			break;
		case 300:
			rules[0].setSelectedIndex(5);
			break;

		}
		// These inverse formulas mirror the arrays in the action methods. Penalty 100 gives index
		// 0 and 0 gives 1. Overtrick 1, 0, -1 gives 0, 1, 2. Bonus 100 gives 2-2=0 and 50 gives
		// 2-1=1.
		rules[1].setSelectedIndex(1 - Setting.penalty / 100);
		rules[2].setSelectedIndex(1 - Setting.overtick);
		rules[3].setSelectedIndex(2 - Setting.bonus / 50);
		rules[4].setSelectedIndex(Setting.trumpType);

		// Kept so actionReset can reach the five rule toggles after setup.
		itemRule = rules;

	}

	private void initSettingMenu() {
		float s = Spades.scale;
		float h = Spades.winSize.height;

		float fontSize = 25 * s;
		String p = Spades.path;

		// ////////////////sound///////////////
		CCLabel sound = CCLabel.makeLabel("Sound", "Font/ChaparralPro-BoldIt.otf", fontSize);
		sound.setPosition(290 * s, h - 510 * s);
		sound.setColor(ccColor3B.ccc3(148, 110, 58));
		this.addChild(sound);
		// ////////////////BG////////////////

		CCLabel bgTitle = CCLabel.makeLabel("Background", "Font/ChaparralPro-BoldIt.otf",
				fontSize);
		bgTitle.setPosition(530 * s, h - 510 * s);
		bgTitle.setColor(ccColor3B.ccc3(148, 110, 58));
		this.addChild(bgTitle);

		CCMenuItemImage _menu1 = CCMenuItemImage.item(p + "rule/on1.png", p
				+ "rule/on2.png");
		CCMenuItemImage _menu2 = CCMenuItemImage.item(p + "rule/off1.png", p
				+ "rule/off2.png");
		CCMenuItemToggle sounds = CCMenuItemToggle.item(this, "actionSound",
				_menu1, _menu2);
		sounds.setPosition(290 * s, h - 570 * s);

		// Index 0 is the "on" image, so sound on shows on.
		sounds.setSelectedIndex(Setting.sound?0:1);

		CCMenuItemImage lMenu = CCMenuItemImage.item(p + "rule/left1.png", p
				+ "rule/left2.png", this, "onLeft");
		lMenu.setPosition(445 * s, h - 570 * s);
		CCMenuItemImage rMenu = CCMenuItemImage.item(p + "rule/right1.png", p
				+ "rule/right2.png", this, "onRight");
		rMenu.setPosition(615 * s, h - 570 * s);
		CCMenu bgBtn = CCMenu.menu(sounds, lMenu, rMenu);
		bgBtn.setPosition(0, 0);
		bgBtn.setAnchorPoint(0, 0);
		this.addChild(bgBtn);

		// An empty sprite between the arrows. setBGBtn gives it the preview image for the current
		// bgType.
		CCSprite btnBG = new CCSprite();
		btnBG.setPosition(530 * s, h - 570 * s);
		this.addChild(btnBG);
		this.btnBG = btnBG;

		setBGBtn();

	}

	/**
	 * Flips and saves the sound flag at once. The rule settings are saved only when OK is pressed.
	 */
	public void actionSound(Object p) {
		Setting.sound=!Setting.sound;
		Setting.save(CCDirector.sharedDirector().getActivity());
		SoundManager.sharedSoundManager().setEffectMute(Setting.sound);
	}

	/**
	 * Wraps within 0..4. Going left from 0 gives -1, then 4.
	 */
	public void onLeft(Object p) {
		Setting.bgType--;
		if (Setting.bgType < 0)
			Setting.bgType += 5;
		setBGBtn();
	}

	public void onRight(Object p) {
		Setting.bgType++;
		if (Setting.bgType >= 5)
			Setting.bgType -= 5;
		setBGBtn();
	}

	/**
	 * Loads the full background (.jpg) and its small preview (.png) for bgType. Only their frames
	 * are copied into the two sprites, so their positions and parents stay the same.
	 */
	private void setBGBtn() {
		String path = Spades.path;
		// bg
		CCSprite bgSprite = CCSprite.sprite(path + "bg/" + "bg"
				+ Setting.bgType + ".jpg");
		spBG.setDisplayFrame(bgSprite.displayedFrame());
		CCSprite btnSprite = CCSprite.sprite(path + "rule/" + "bg"
				+ Setting.bgType + ".png");
		btnBG.setDisplayFrame(btnSprite.displayedFrame());
	}

	/**
	 * Each action reads the index the toggle has just switched to. It maps that index through an
	 * array ordered like the toggle's items.
	 */
	public void actionTrump(Object p) {
		int selectedIndex = ((CCMenuItemToggle) p).selectedIndex();
		Setting.trumpType = selectedIndex;
	}

	public void actionTarget(Object p) {
		int selectedIndex = ((CCMenuItemToggle) p).selectedIndex();
		// For example, index 3 ("12 Hands") gives a target of 12, and index 5 gives 300.
		Setting.target = new int[] { 500, 4, 8, 12, 16, 300 }[selectedIndex];
	}

	public void actionPenalty(Object p) {
		int selectedIndex = ((CCMenuItemToggle) p).selectedIndex();
		Setting.penalty = new int[] { 100, 0 }[selectedIndex];
	}

	public void actionOvertick(Object p) {
		int selectedIndex = ((CCMenuItemToggle) p).selectedIndex();
		Setting.overtick = new int[] { 1, 0, -1 }[selectedIndex];
	}

	public void actionNil(Object p) {
		int selectedIndex = ((CCMenuItemToggle) p).selectedIndex();
		Setting.bonus = new int[] { 100, 50 }[selectedIndex];
	}

	/**
	 * Saves every rule changed on this screen, then returns to the menu with a 0.5 s fade.
	 */
	public void actionOk(Object p) {
		Setting.save(CCDirector.sharedDirector().getActivity());

		CCScene nextScene = MenuScene.scene();
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, nextScene));

	}

	public void actionReset(Object p) {

		// Copied into a final local so the anonymous listener can reach the toggles.
		final CCMenuItemToggle[] toggles = this.itemRule;

		ResetAlert ra = new ResetAlert(new com.zalrorio.nodes.OnClickListener() {

			@Override
			public void onClick(int tag) {
				// Each tag equals the number of choices in its toggle (6, 2, 3, 2, 5). A cocos2d
				// toggle's activate() moves one step forward, wrapping around, then calls its
				// action. Setting count-1 and then activating therefore lands every toggle on
				// index 0: 500 pts, 100 pts penalty, +1, 100 bonus, trump type 0. The action
				// methods write these values into Setting. The clicked tag is not used.
				int tags[] = new int[] { 6, 2, 3, 2, 5 };
				for (int i = 0; i < tags.length; i++) {
					toggles[i].setSelectedIndex(tags[i] - 1);
					toggles[i].activate();
				}
			}
		});
		this.addChild(ra);

	}

	private CCSprite spBG;

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		this.initBtn();
	}

	/**
	 * A fixed-size label, 161 by 51 scaled, with centred text. It serves as one state image of a
	 * rule toggle item.
	 */
	public class MenuItemLabel extends CCLabel {

		protected MenuItemLabel(CharSequence cs, String name, float size,
				ccColor3B color, float s) {
			super(cs, CGSize.make(161 * s, 51 * s), CCLabel.TextAlignment.CENTER,
					name, size);
			this.setColor(color);
		}

	};

}
