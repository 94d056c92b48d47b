/*
 * Mutable per-character record holding a name, a seat, an id, win and loss counts and a star
 * rating.
 */
package com.zalrorio.spades;

public class CharactorInfo {

	public String m_name;
	public int m_pos;
	public int m_id,m_won,m_lose, m_star;
	public CharactorInfo() {
		m_pos = -1;
		m_name = "";
		m_won=m_lose = 0;
		m_star = 1;
	}
	
}
