/*
 * Record queued by Game for its consumer. It holds an event type, the player it concerns (-1 for
 * none), an optional payload and a state that starts at WAITING. Instances come only from the
 * static event factory.
 */
package com.zalrorio.spades.game;

public class Event {

	public enum EventType { 
		DEAL_CARD,	/// 카드를 나눠주기
		PLAY_ROUND,
		PLAY_CARD,
		NEXT_PLAYER,	/// 다음 플레이어 결정
		NEXT_ROUND,		/// 다음 라운드
		BID,		/// 포인트 입력
		FINISH_TURN,	/// 턴 종료
		GAME_OVER
	}
	
	public enum EventState { WAITING, RUNNING, FINISH }
	
	
	
	private EventType mEvent = null;
	private EventState	mState=null;
	private int mPlayer=0;
	/**
	 * Game stores an int[] holding the card index for PLAY_CARD and the Score for NEXT_ROUND and
	 * GAME_OVER; the other events carry null.
	 */
	public Object mObj=null;
	
	private Event( EventType event, int player, Object obj )
	{
		mEvent = event;
		mState = EventState.WAITING;
		mPlayer = player;
		mObj = obj;
	}
	
	public static Event event( EventType type, int player, Object obj )
	{
		return new Event( type, player, obj );
	}
	
	public EventType getEvent()
	{
		return mEvent;
	}
	
	public EventState getState()
	{
		return mState;
	}
	
	public int getPlayer()
	{
		return mPlayer;
	}
	
	public EventState setState( EventState state )
	{
		return mState = state;
	}
}
