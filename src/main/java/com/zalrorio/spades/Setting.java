/*
 * Keeps game options and character records in static fields and persists them in the
 * SharedPreferences file "settings". load supplies a default for each missing key, recreates every
 * g_info entry and fills g_pos from the stored seats. save writes the options and each character's
 * seat, wins and losses back. save reads every g_info slot, so load must have run first.
 */
package com.zalrorio.spades;

import android.app.Activity;
import android.content.SharedPreferences;

public class Setting {

	/**
	 * Holds thirteen slots, one per character; the loops in save and load both run over this
	 * length.
	 */
	public static CharactorInfo[] g_info = new CharactorInfo[13];
	/**
	 * Maps each of the three seats to the g_info index of the character sitting there.
	 */
	public static int[] g_pos = new int[3];
	
	public static int trumpType;
	public static int target;
	public static int penalty;
	public static int overtick;
	public static int bonus;
	public static boolean sound = true;
	public static int bgType = 0;
	
	public Setting() {
		
	}
	
	public static void save(Activity activity)
	{
		SharedPreferences sp = activity.getSharedPreferences("settings", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("trumpType", trumpType);
		editor.putInt("target", target);
		editor.putInt("penalty", penalty);
		editor.putInt("overtick", overtick);
		editor.putInt("bonus", bonus);
		editor.putInt("bgType", bgType);
		editor.putBoolean("sound", sound);
		
		for (int i = 0; i < g_info.length; i++) {
			editor.putInt("Char" + i + "mPos", g_info[i].m_pos);
			editor.putInt("Char" + i + "won", g_info[i].m_won);
			editor.putInt("Char" + i + "lose", g_info[i].m_lose);
		}
		
		editor.commit();
	}
	
	public static void load(Activity activity)
	{
		SharedPreferences sp = activity.getSharedPreferences("settings", 0);
		trumpType	= sp.getInt("trumpType", 0);
		target = sp.getInt("target", 500);
		penalty = sp.getInt("penalty", 100);
		overtick = sp.getInt("overtick", 1);
		bonus = sp.getInt("bonus", 100);
		bgType = sp.getInt("bgType", 0);
		sound = sp.getBoolean("sound", true);

		// Only the first g_info.length (13) entries of these arrays are read.
		String[] ids = {"Alex","Milly","Sam","Jack","Amy","David","Harry", "Sally", "Bill", "Rob", "Sarah", "John", "Henry", "Jane", "Ali"};
		int[] star = {1,1,2,2,3,3,4,4,4,5,5,5,5,5,5};
		
		for (int i = 0; i < g_info.length; i++) {
			g_info[i] = new CharactorInfo();
			g_info[i].m_id = i + 1;
			
			g_info[i].m_name = ids[i];
			
			// By default characters 10, 11 and 12 take seats 0, 1 and 2 (i=11 gives 1). Every
			// other character defaults to -1, which leaves g_pos untouched.
			g_info[i].m_pos = sp.getInt("Char" + i + "mPos", i>9? i-10 : -1);
			g_info[i].m_star = star[i];
			
			if (g_info[i].m_pos != -1) {
				g_pos[g_info[i].m_pos] = i;
			}
			g_info[i].m_won =  sp.getInt("Char" + i + "won", 0);
			g_info[i].m_lose = sp.getInt("Char" + i + "lose", 0);
		}
	}
}
