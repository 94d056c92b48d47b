/*
 * Walks the title, help, table setup, character choice, rule settings and reset screens by tapping
 * menu items, and checks the scene shown, the static Setting fields and the "settings"
 * preferences. item(m, i) is the i-th child of the m-th CCMenu in tree order, so every index
 * depends on the layout of the scene on show. Some tests write preferences before launching, so
 * the activity reads them on start; others rebuild the activity to see what was saved. openRules
 * reaches the rule screen by way of the title and table setup.
 */
package com.zalrorio.spades;

import static com.zalrorio.spades.Ui.all;
import static com.zalrorio.spades.Ui.first;
import static com.zalrorio.spades.Ui.idle;
import static com.zalrorio.spades.Ui.item;
import static com.zalrorio.spades.Ui.label;
import static com.zalrorio.spades.Ui.layer;
import static com.zalrorio.spades.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorio.spades.scene.GameScene;
import com.zalrorio.spades.scene.HelpScene;
import com.zalrorio.spades.scene.Logo;
import com.zalrorio.spades.scene.LogoScene;
import com.zalrorio.spades.scene.MenuScene;
import com.zalrorio.spades.scene.SettingScene;
import com.zalrorio.spades.scene.sub_layer.CharactorSelected;
import com.zalrorio.spades.scene.sub_layer.ResetAlert;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 6: launch, help, table setup, change a player, rules and settings, reset. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@Test
	public void launchShowsTheLogoThenTheTitleWithItsButtons() {
		Spades activity = Robolectric.buildActivity(Spades.class).setup().get();
		// Building the activity binds the engine's director to it.
		assertSame(activity, CCDirector.sharedDirector().getActivity());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The activity's layout view, which hosts the Android widgets below, is the content view's
		// second child.
		assertSame(activity.mLayoutView, content.getChildAt(1));
		// The first entry of g_pos picks the character seated as Sarah by default.
		assertEquals("Sarah", Setting.g_info[Setting.g_pos[0]].m_name);
		assertNotNull(SoundManager.sharedSoundManager());
		assertTrue(layer() instanceof Logo);

		// The logo stays up at 2.4 s and has handed over to the title by 3.2 s, which is why
		// launchToTitle waits 3.5 s.
		idle(2.4);
		assertTrue(layer() instanceof Logo);
		idle(0.8);
		assertTrue(layer() instanceof LogoScene);
		idle(1.5);
		// After 1.5 s more, the title's first two buttons have reached x 680.
		assertEquals(680, item(0, 0).getPosition().x, 0.5);
		assertEquals(680, item(0, 1).getPosition().x, 0.5);
	}

	@Test
	public void helpShowsTheHelpPageAndBackReturns() throws Exception {
		Spades activity = Ui.launchToTitle();
		tap(item(0, 1));
		assertTrue(layer() instanceof HelpScene);
		// The help page is a WebView placed as the layout view's first child.
		WebView web = (WebView) activity.mLayoutView.getChildAt(0);
		assertEquals("file:///android_asset/html/help.htm", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = activity.getAssets().open("html/help.htm")) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Nil"));
		}

		// The help screen's first item is back; leaving removes the web view.
		tap(item(0, 0));
		assertTrue(layer() instanceof LogoScene);
		assertEquals(0, activity.mLayoutView.getChildCount());
	}

	@Test
	public void tableSetupShowsTheSeatsAndLeadsOn() {
		Ui.launchToTitle();
		tap(item(0, 0));
		assertTrue(layer() instanceof MenuScene);
		for (String name : new String[] { "You", "Sarah", "John", "Henry" })
			label(name);
		assertEquals("10", label("10").getString());

		tap(item(0, 1));
		assertTrue(layer() instanceof SettingScene);
		idle(1);
		// The first item of the third menu returns from the rules to table setup.
		tap(all(CCMenu.class).get(2).getChildren().get(0));
		assertTrue(layer() instanceof MenuScene);
		tap(item(0, 2));
		assertTrue(layer() instanceof LogoScene);
		// Title item 0 reaches table setup, and its item 0 then starts the game.
		tap(item(0, 0));
		tap(item(0, 0));
		assertTrue(layer() instanceof GameScene);
	}

	/**
	 * Casts every menu child, so every menu in the scene must hold only menu items.
	 */
	private static List<CCMenuItem> menuItems() {
		List<CCMenuItem> items = new ArrayList<CCMenuItem>();
		for (CCMenu menu : all(CCMenu.class))
			for (CCNode node : menu.getChildren())
				items.add((CCMenuItem) node);
		return items;
	}

	@Test
	public void changingAPlayerSeatsAFreeCharacterOnly() {
		// Written before launch so character 0's row shows this record.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putInt("Char0won", 3).putInt("Char0lose", 2).commit();
		Spades activity = Ui.launchToTitle();
		tap(item(0, 0));
		idle(1);
		// The second menu's first item opens the chooser for the first computer seat, g_pos[0].
		tap(item(1, 0));
		first(CharactorSelected.class);
		// While the chooser is open, every menu item is disabled.
		for (CCMenuItem menuItem : menuItems())
			assertFalse(menuItem.isEnabled());
		ListView list = (ListView) activity.mLayoutView.getChildAt(0);
		assertEquals(13, list.getAdapter().getCount());
		// 13 characters, scrolled so the seat's current character, 10, is the first row in view.
		assertEquals(10, list.getFirstVisiblePosition());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// A row holds a picture group, with the name as its second child, and a field group, whose
		// third child shows the seeded 3 wins and 2 losses.
		ViewGroup picture = (ViewGroup) row.getChildAt(0), fields = (ViewGroup) row.getChildAt(1);
		assertEquals("Alex", ((TextView) picture.getChildAt(1)).getText().toString());
		assertTrue(((TextView) fields.getChildAt(0)).getText().length() > 0);
		assertEquals("win 3 lose 2", ((TextView) fields.getChildAt(2)).getText().toString());

		// Row 11 is already seated, so picking it shows an alert and changes nothing, leaving the
		// chooser open.
		shadowOf(list).performItemClick(11);
		assertEquals("This is already selected!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(10, Setting.g_pos[0]);
		assertEquals(1, all(CharactorSelected.class).size());

		// Row 0 is free; 0.2 s lets the chooser close.
		shadowOf(list).performItemClick(0);
		idle(0.2);
		assertEquals(0, Setting.g_pos[0]);
		// The new character takes seat 0, the old one is marked -1, and both are saved under
		// Char<index>mPos.
		assertEquals(0, Setting.g_info[0].m_pos);
		assertEquals(-1, Setting.g_info[10].m_pos);
		SharedPreferences prefs = activity.getSharedPreferences("settings", 0);
		assertEquals(0, prefs.getInt("Char0mPos", -1));
		assertEquals(-1, prefs.getInt("Char10mPos", 0));
		label("Alex");
		assertEquals("6", label("6").getString());
		assertEquals(0, all(CharactorSelected.class).size());
		assertEquals(0, activity.mLayoutView.getChildCount());
		for (CCMenuItem menuItem : menuItems())
			assertTrue(menuItem.isEnabled());

		// The third menu's item opens the chooser for the next seat; tapping at (20, 20), off the
		// list, closes it with g_pos[1] still 11.
		tap(item(2, 0));
		assertEquals(1, all(CharactorSelected.class).size());
		tap(20, 20);
		idle(0.2);
		assertEquals(0, all(CharactorSelected.class).size());
		assertEquals(11, Setting.g_pos[1]);
		for (CCMenuItem menuItem : menuItems())
			assertTrue(menuItem.isEnabled());
	}

	/**
	 * Title, then table setup's second item, then 1 s for the rule screen to settle.
	 */
	private static SettingScene openRules() {
		Ui.launchToTitle();
		tap(item(0, 0));
		tap(item(0, 1));
		idle(1);
		return (SettingScene) layer();
	}

	@Test
	public void ruleTogglesWriteTheSettingsAndOkSavesThem() {
		openRules();
		// Each tap steps a toggle forward: one tap on trumps gives 1, two on target give 8.
		tap(item(0, 0));
		assertEquals(1, Setting.trumpType);
		tap(item(0, 1));
		tap(item(0, 1));
		assertEquals(8, Setting.target);
		tap(item(0, 2));
		assertEquals(0, Setting.penalty);
		tap(item(0, 3));
		assertEquals(0, Setting.overtick);
		tap(item(0, 4));
		assertEquals(50, Setting.bonus);
		tap(item(1, 0));
		assertFalse(Setting.sound);
		// The sound toggle saves at once, before OK is pressed.
		assertFalse(Spades.activity.getSharedPreferences("settings", 0).getBoolean("sound", true));
		tap(item(1, 1));
		assertEquals(4, Setting.bgType);
		// Both this toggle and the one before write bgType; after two taps here it reads 1.
		tap(item(1, 2));
		tap(item(1, 2));
		assertEquals(1, Setting.bgType);

		// OK saves the rules and returns to table setup.
		tap(item(2, 0));
		assertTrue(layer() instanceof MenuScene);
		// Clearing the statics and building a fresh activity proves the values below come back
		// from preferences.
		Setting.trumpType = Setting.penalty = Setting.overtick = Setting.bgType = 0;
		Setting.target = Setting.bonus = 0;
		Robolectric.buildActivity(Spades.class).setup();
		assertEquals(1, Setting.trumpType);
		assertEquals(8, Setting.target);
		assertEquals(0, Setting.penalty);
		assertEquals(0, Setting.overtick);
		assertEquals(50, Setting.bonus);
		assertEquals(1, Setting.bgType);
		assertFalse(Setting.sound);
	}

	@Test
	public void theRuleScreenShowsTheStoredSettings() {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putInt("trumpType", 3).putInt("target", 12).putInt("penalty", 0)
				.putInt("overtick", -1).putInt("bonus", 50).putBoolean("sound", false).commit();
		openRules();
		// Stored values map to toggle positions: trumps 3 to 3, target 12 to 3, penalty 0 to 1,
		// overtick -1 to 2, bonus 50 to 1, as the tap sequences show (target runs 500, 4, 8, 12).
		int[] shown = { 3, 3, 1, 2, 1 };
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], ((CCMenuItemToggle) item(0, i)).selectedIndex());
		assertEquals(1, ((CCMenuItemToggle) item(1, 0)).selectedIndex());
	}

	@Test
	public void resetPutsEveryRuleBackOnlyOnOk() {
		openRules();
		tap(item(0, 0));
		tap(item(0, 1));
		tap(item(0, 2));
		tap(item(2, 1));
		first(ResetAlert.class);
		// The fourth menu belongs to the alert; its second item closes it and keeps the changed
		// rules.
		tap(item(3, 1));
		assertEquals(0, all(ResetAlert.class).size());
		assertEquals(1, Setting.trumpType);
		assertEquals(4, Setting.target);
		assertEquals(0, Setting.penalty);

		tap(item(2, 1));
		// Its first item puts every rule back to the reset values and moves each toggle back to
		// position 0.
		tap(item(3, 0));
		assertEquals(0, all(ResetAlert.class).size());
		assertEquals(0, Setting.trumpType);
		assertEquals(500, Setting.target);
		assertEquals(100, Setting.penalty);
		assertEquals(1, Setting.overtick);
		assertEquals(100, Setting.bonus);
		for (int i = 0; i < 5; i++)
			assertEquals(0, ((CCMenuItemToggle) item(0, i)).selectedIndex());
	}
}
