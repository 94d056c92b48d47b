/*
 * Card with a suit type and a rank number; mId and order() both equal type*100+number, so type 3
 * with rank 12 gives 312.
 */
package com.zalrorio.spades.game;

public class Card {
	public int mCardType;
	public int mCardNumber;
	public int mId;
	
	public Card( int type, int number ) 
	{
		mCardType = type;
		mCardNumber = number;
		mId = mCardType * 100 + mCardNumber;
	}
	
	public int order() { return mCardType * 100 + mCardNumber; }
}
