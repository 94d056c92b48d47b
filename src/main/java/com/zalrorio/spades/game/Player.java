/*
 * Models one seat in a four-player trick-taking card game in which type 3 outranks the other card
 * types. The player keeps its hand sorted with per-type counts, checks whether a chosen card may
 * be played, removes played cards, and can pick a card on its own. addCard and playCard keep cards
 * and mCardCount in step, and getLowerCard and getTopCardIndex turn a type and a rank position
 * into a list index from those counts. autoPlay branches on the trick position and on whether
 * mCountBid is 0; it uses getTopOrder and hasTopCard, which count higher cards across this hand
 * and the other three players' hands and played cards, and it uses mPrevCardState, which
 * finishTurn fills after each trick. setPlayer has to run before any method that reads others.
 */
package com.zalrorio.spades.game;

import java.util.ArrayList;

public class Player {
    
    /**
     * Kept in ascending Card.order() by addCard. The index arithmetic in getLowerCard,
     * getTopCardIndex and getTopNumber only holds if the cards are grouped by mCardType in
     * ascending type index, with the lowest card first within each group.
     */
    protected ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Count of held cards per mCardType. addCard and playCard update it together with cards, and
     * the index helpers rely on the two matching exactly.
     */
    protected int[]           mCardCount        = new int[4]; //['h','d','c','s']
    private int               mCountBid         = 0;
    /**
     * Incremented by setWinner and reset to 0 by bid and setBid.
     */
    private int               mCountWin         = 0;
    private Game              mGame             = null;
    private final int         mPlayerId;
    /**
     * Set by playCard and cleared only by prepairGame, so it still holds the previous trick's card
     * until this player plays again. Other players read it through others[i].mPlayedCard.
     */
    protected Card            mPlayedCard       = null;
    /**
     * Count of cards played so far per mCardType. It grows in playCard and is zeroed in
     * prepairGame.
     */
    private int[]             mPlayedCardCount  = new int[4];
    /**
     * Each entry is a getTopOrder result written by finishTurn for the type that was led. 100
     * means that seat played off the led type, and 0 means no outstanding card outranked its card.
     * Every entry is 0 after prepairGame.
     */
    protected int[][]         mPrevCardState    = new int[4][4]; //[playedcardtype][myTopOrder,player1TopOrder,partnerTopOrder,player2TopOrder]
    /**
     * Stays null until setPlayer. autoPlay, getTopOrder, hasTopCard and finishTurn all dereference
     * it.
     */
    private Player[] others = new Player[3]; 

    protected Player(Game game, int playerId) {
        mGame = game;
        mPlayerId = playerId;
    }
    
    /**
     * Inserts before the first card whose order() is strictly larger, which keeps cards ascending
     * in one linear pass. For example, with orders 2, 5, 9, adding 6 stops at index 2 and gives 2,
     * 5, 6, 9. The count is bumped first, regardless of where the card lands.
     */
    protected void addCard(Card card) {
        mCardCount[card.mCardType]++;
        boolean added = false;
        
        if(cards.size()!=0){
            for(int i=0; i < cards.size(); i++){
                // The strict comparison places a card with an equal order() after the existing
                // ones, so equal cards keep their arrival order.
                if(card.order() < cards.get(i).order() ){
                    cards.add(i, card);
                    added = true;
                    break;
                }
            }
        }
        
        // Reached on an empty hand, or when no held card has a larger order(); the card then goes
        // to the end.
        if(!added){
            cards.add(card);
        }
    }

    /**
     * Picks a card index for the given trick position and plays it. Phase 0 leads, and phases 1 to
     * 3 follow; in those phases mGame.getCardType() is the led type. Each phase tries a chain of
     * rules in order, and the first rule that sets playIndex wins. Later rules check playIndex ==
     * -1, and a break leaves the switch at once. The chosen card is always played through playCard
     * and its index returned.
     */
    protected int autoPlay(int phase){
        int playIndex = -1;
        int maxCount = -1;
        int emptyType = -1;
        int cardType = mGame.getCardType();
        
        
        switch (phase) {
        case 0:
            
            // When mCountBid is 0, the lead is tried from a low card first.
            if(mCountBid == 0){
                //adjust variance
                int[] typeCount = new int[3]; //['h','d','c']
                
                // The first loop seeds maxCount and emptyType from the first type among 0..2 that
                // is still held. The second loop can then only move to another held type, so
                // emptyType is a held non-3 type, or -1 when only type 3 cards remain.
                for(int i=0; i < 3; i++){
                    typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                    
                    if(mCardCount[i] != 0 ){
                        maxCount = typeCount[i];
                        emptyType = i;
                        break;
                    }
                    
                }
                
                for(int i=0; i < 3; i++){
                    if(maxCount < typeCount[i] && mCardCount[i]!=0){
                        maxCount = typeCount[i];
                        emptyType = i;
                    }
                }
                
                // With emptyType at -1 no card is chosen here, and the later rules decide.
                if(emptyType != -1){
                    playIndex = getLowerCard(emptyType,  0);
                    if(playIndex != -1){
                        emptyType = cards.get(playIndex).mCardType;
                    }
                }
            }
            
            
            // Next, the search tries to lead the highest card of a type when nothing outstanding
            // outranks it (hasTopCard with 0). Types are checked in index order.
            if(playIndex == -1){
                for(int i=0; i <= 3; i++){
                    if(hasTopCard(i, 0)){
                        // This break ends the whole search rather than skipping the type. Once a
                        // winning top card is found in type 3, or isBreak() is true, the rule
                        // leads nothing and the later fallbacks run.
                        if( i==3 || mGame.isBreak()){
                            
                            break;
                        }
                        
                        int[] prevState = mPrevCardState[i];
                        
                        // The type is skipped when the last trick in it had some card ranked 0
                        // while others[0] or others[2] held a card ranked 1 or 2, or when either
                        // of those seats played off-type. It is also skipped once the type has
                        // been led twice (turnCount). stateHasTop is true for an untouched type,
                        // because all of its entries start at 0.
                        if((stateHasTop(i, 0) && (prevState[1] == 1 || prevState[1] == 2
                                                    || prevState[3] == 1 || prevState[3] == 2)) 
                                || prevState[1] == 100 
                                || prevState[1] == 100 
                                || prevState[3] == 100 
                                || prevState[3] == 100 
                              || mGame.turnCount[i] >=2){
                            continue;
                        }
                        
                        playIndex = getTopCardIndex(i, 0);
                        if(playIndex != -1){
                            emptyType = cards.get(playIndex).mCardType;
                        }
                        break;
                    }
                }
            }
            
            // The next rule handles a type where exactly one outstanding card outranks this
            // player's highest one, and then leads the second-highest card instead.
            if(playIndex==-1){
                
                for(int i =0; i < 3; i++){
                    if(hasTopCard(i, 1)){
                        // This index is -1 unless at least two cards of the type are held, because
                        // getTopCardIndex rejects an orderIndex that is not below the count.
                        if(getTopCardIndex(i,1)!=-1){
                            int[] prevState = mPrevCardState[i];
                            
                            if(prevState[1] == 100 
                                    || prevState[3] == 100 ){
                                continue;
                            }           
                            
                            // The second-highest card is led only while the type has been led
                            // fewer than two times.
                            if(mGame.turnCount[i] < 2){
                                playIndex = getTopCardIndex(i, 1);
                                if(playIndex != -1){
                                    emptyType = cards.get(playIndex).mCardType;
                                }
                                break;
                            } else if(mGame.turnCount[i]==0){
                                playIndex = getLowerCard(i, 0);
                                if(playIndex != -1){
                                    emptyType = cards.get(playIndex).mCardType;
                                }
                                break;
                            }
                               
                        }
                    }
                }
                
                
            }
            
            // This rule leads low in a type where, last time, others[1] played off-type while
            // others[0] and others[2] followed. The loop stops at the first such type even when no
            // card of it is held, which leaves playIndex at -1 for the later rules.
            if(playIndex==-1){
                for(int i=0; i < 3; i++){
                    int[] prevState = mPrevCardState[i];
                    if(prevState[2] == 100 
                            && prevState[1] != 100
                            && prevState[3] != 100)
                    {
                        playIndex = getLowerCard(i, 0);
                        if(playIndex != -1){
                            emptyType = cards.get(playIndex).mCardType;
                        }
                        break;
                    }
                }
                
            }
            
            // This rule leads low in a type where all three others followed last time and
            // others[1]'s order was nonzero and strictly below this player's, others[0]'s and
            // others[2]'s. The all-zero state after prepairGame never matches, because
            // prevState[2] must be nonzero.
            if(playIndex == -1){
                for(int i=0; i < 3; i++){
                    int[] prevState = mPrevCardState[i];
                    if(prevState[2] != 100 
                            && prevState[1] != 100
                            && prevState[3] != 100)
                    {
                        if(prevState[2] !=0 && prevState[2] < prevState[0] &&
                                prevState[2] < prevState[1] &&
                                prevState[2] < prevState[3]){
                            
                            playIndex = getLowerCard(i, 0);
                            if(playIndex != -1){
                                emptyType = cards.get(playIndex).mCardType;
                            }
                            break;
                        }
                    }
                }
            }
            
            // This is the same type selection as the zero-bid lead, with the comparison reversed.
            // If it finds a held type, that type's lowest card is led.
            if(playIndex == -1){
                //ensure at least 1 type is not played
                //adjust variance
                int[] typeCount = new int[3]; //['h','d','c']
                
                for(int i=0; i < 3; i++){
                    typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                    
                    if(mCardCount[i] != 0 ){
                        maxCount = typeCount[i];
                        emptyType = i;
                        break;
                    }
                    
                }
                
                for(int i=0; i < 3; i++){
                    if(maxCount > typeCount[i] && mCardCount[i]!=0){
                        maxCount = typeCount[i];
                        emptyType = i;
                    }
                }
                
                if(emptyType != -1){
                    playIndex = getLowerCard(emptyType,  0);
                    if(playIndex != -1){
                        emptyType = cards.get(playIndex).mCardType;
                    }
                }
                
            }
            
            // The last resort is index 0, the lowest card in the whole hand.
            if(playIndex==-1){
                playIndex = 0;
                emptyType = cards.get(0).mCardType;
            }
            
            break;
        // Phase 1 is the second play of the trick. Only others[2].mPlayedCard is compared here, so
        // the argument order in setPlayer decides which card this phase measures against.
        case 1:   
            
            if(mCardCount[cardType] > 0){
                    
                if(mCountBid == 0){
                    // The walk goes up through the held cards of the led type from the lowest. At
                    // the first card that beats others[2]'s card, it plays the card just below it.
                    // For example, holding 3, 7 and 9 against an 8, i stops at 2 (the 9) and the 7
                    // is played. If i is 0, the lowest card is the only choice, and it wins. If no
                    // held card wins, playIndex stays -1.
                    for(int i=0; i < mCardCount[cardType]; i++){
                        Card tempCard = cards.get(getLowerCard(cardType,i));
                        if(compareCard(tempCard, others[2].mPlayedCard, cardType) > 0  ){
                            if(i==0){
                                playIndex = getLowerCard(cardType,  i);
                            } else {
                                playIndex = getLowerCard(cardType,  i-1);
                            }
                            break;
                        }
                    }
                }
                if(playIndex!=-1){
                    break;
                }
                
                // If no outstanding card of the led type outranks the top card this player holds,
                // the highest one is played.
                if(hasTopCard(cardType, 0)){
                    playIndex = getTopCardIndex(cardType,  0);
                    break;
                }
                
                if(playIndex!=-1){
                    break;
                }
                
                // Otherwise the lowest card of the led type is played.
                playIndex = getLowerCard(cardType,  0);
                break;
            } else if( mCardCount[3] > 0){
               // If only type 3 cards remain, emptyType stays -1 and the lowest type 3 card is
               // played below.
               if(mCountBid == 0){
                    int[] typeCount = new int[3]; //['h','d','c']
                    
                    for(int i=0; i < 3; i++){
                        typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                        
                        if(mCardCount[i] != 0 ){
                            maxCount = typeCount[i];
                            emptyType = i;
                            break;
                        }
                        
                    }
                    
                    for(int i=0; i < 3; i++){
                        if(maxCount < typeCount[i] && mCardCount[i]!=0){
                            maxCount = typeCount[i];
                            emptyType = i;
                        }
                    }
                    
                    if(emptyType != -1){
                        playIndex = getLowerCard(emptyType,  0);
                        if(playIndex != -1){
                            emptyType = cards.get(playIndex).mCardType;
                        }
                    }
                   
               } else {
                   int[] prevState = mPrevCardState[cardType];
                   if(prevState[2]== 100 &&
                           prevState[1] != 100 &&
                           prevState[3] != 100
                           && prevState[2] !=0 && prevState[2] < prevState[0] &&
                           prevState[2] < prevState[1] &&
                           prevState[2] < prevState[3]){
                       
                       playIndex = 0;
                       break;
                       
                   }
                   
               }
               
               if(playIndex != -1){
                   break;
               }
               // This default plays the lowest type 3 card whenever no earlier choice was made in
               // this branch.
               playIndex = getLowerCard(3,  0);
               break;
               
           } else {
                //adjust variance
                int[] typeCount = new int[3]; //['h','d','c']
                
                // The player holds neither the led type nor type 3, so a low card of a held type
                // among 0..2 is discarded.
                for(int i=0; i < 3; i++){
                    typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                    
                    if(mCardCount[i] != 0 ){
                        maxCount = typeCount[i];
                        emptyType = i;
                        break;
                    }
                    
                }
                
                for(int i=0; i < 3; i++){
                    if(maxCount < typeCount[i] && mCardCount[i]!=0){
                        maxCount = typeCount[i];
                        emptyType = i;
                    }
                }
                
                if(emptyType != -1){
                    playIndex = getLowerCard(emptyType,  0);
                    if(playIndex != -1){
                        emptyType = cards.get(playIndex).mCardType;
                    }
                }
                
                // Index 0 is only a fallback, because a held type always exists at this point.
                if(playIndex == -1){
                    playIndex = 0;
                }
                
               break;
           }
        // Phase 2 is the third play of the trick. The cards of others[1] and others[2] are both on
        // the table.
        case 2:
            if(mCardCount[cardType] > 0){
                
                if(mCountBid == 0){
                    // This is the same zero-bid search as in phase 1, except a card counts as
                    // winning if it beats either others[1] or others[2].
                    for(int i=0; i < mCardCount[cardType]; i++){
                        Card tempCard = cards.get(getLowerCard(cardType,i));
                        if(compareCard(tempCard, others[1].mPlayedCard, cardType) > 0 
                                || compareCard(tempCard, others[2].mPlayedCard, cardType) > 0 
                                ){
                            if(i==0){
                                playIndex = getLowerCard(cardType,i);
                            } else{
                                playIndex = getLowerCard(cardType,i-1);
                            }
                            break;
                        }
                        
                        
                    }
                }
                
                // A getTopOrder of 0 means the card is of the led type and nothing outstanding
                // outranks it. If either played card is like that, the lowest card is played.
                // Off-type cards score 100, so they never trigger this rule.
                if(playIndex == -1){
                    if(getTopOrder(cardType,others[2].mPlayedCard) == 0 || getTopOrder(cardType,others[1].mPlayedCard) == 0 ){
                        playIndex = getLowerCard(cardType,  0);
                        break;
                    }
                }
                
                if(playIndex == -1){
                    int[] prevState = mPrevCardState[cardType];
                    // If others[1]'s card strictly beats others[2]'s, this branch runs. A tie at
                    // 0, including two off-type non-3 cards, goes to the else branch.
                    if(compareCard(others[1].mPlayedCard, others[2].mPlayedCard, cardType) > 0 ){
                        if(stateHasTop(cardType, 0) && (prevState[3] == 1 || prevState[3] == 2) ){
                            playIndex = getLowerCard(cardType,  0);
                            break;
                        } else if(prevState[3] == 100){
                            playIndex = getLowerCard(cardType,  0);
                            break;
                        } else if(hasTopCard(cardType, 0)){
                            // This is the live order of others[1]'s card, not a stored state. At
                            // 1, exactly one outstanding card outranks it, and the lowest card is
                            // played instead of the top.
                            int prevStateTop = getTopOrder(cardType, others[1].mPlayedCard);
                            if(prevStateTop==1){
                                playIndex = getLowerCard(cardType,0);
                            } else {
                                playIndex = getTopCardIndex(cardType, 0);
                            }
                            break;
                        }
                    } else {
                        if(others[2].mPlayedCard.mCardNumber == 3){
                            playIndex = getLowerCard(cardType,  0);
                            break;
                        } else if( (stateHasTop(cardType, 0) && (prevState[3] == 1 || prevState[3] == 2 )) 
                                || prevState[3] == 100  ){
                            // The default is the lowest card of the led type. The loop then moves
                            // up to the first card that beats others[2]'s card. For example,
                            // holding 4, 10 and 12 against a 9, the 10 is played.
                            playIndex = getLowerCard(cardType,  0);
                            for(int i=0; i < mCardCount[cardType]; i++){
                                Card tempCard = cards.get(getLowerCard(cardType, i));
                                if(compareCard(tempCard,others[2].mPlayedCard, cardType) > 0){
                                    playIndex = getLowerCard(cardType,i);
                                    break;
                                }
                            }
                            break;
                        } else if(hasTopCard(cardType, 0)){
                            playIndex = getTopCardIndex(cardType, 0);
                            break;
                        } 
                    }
                    
                    // every remaining case ends up on the highest card of the suit
                    playIndex = getTopCardIndex(cardType, 0);
                }
                
                break;
            } else if( mCardCount[3] > 0){
                
                // This branch runs when the player has no card of the led type but holds type 3.
                if(mCountBid == 0){
                    //adjust variance
                    int[] typeCount = new int[3]; //['h','d','c']
    
                    for(int i=0; i < 3; i++){
                        typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                        
                        if(mCardCount[i] != 0 ){
                            maxCount = typeCount[i];
                            emptyType = i;
                            break;
                        }
                        
                    }
                    
                    for(int i=0; i < 3; i++){
                        if(maxCount < typeCount[i] && mCardCount[i]!=0){
                            maxCount = typeCount[i];
                            emptyType = i;
                        }
                    }
                    
                    if(emptyType != -1){
                        playIndex = getLowerCard(emptyType,  0);
                        if(playIndex != -1){
                            emptyType = cards.get(playIndex).mCardType;
                        }
                    }
                        
                } else {
                    // When others[1]'s card ranks below others[2]'s, the highest type 3 card is
                    // played. getTopCardIndex cannot return -1 here, because mCardCount[3] is
                    // positive.
                    if(compareCard(others[1].mPlayedCard, others[2].mPlayedCard, cardType) < 0 ){
                            playIndex = getTopCardIndex(3, 0);
                            break;
                    } 
                }
                
                if(playIndex == -1){
                    // Index 0 is the lowest card in the hand. In the zero-bid case with only type
                    // 3 held, that is the lowest type 3 card.
                    playIndex = 0;
                }
                break;
            } else {
                //adjust variance
                int[] typeCount = new int[3]; //['h','d','c']
                
                // The player holds neither the led type nor type 3, so the same discard selection
                // as in phases 0 and 1 is used.
                for(int i=0; i < 3; i++){
                    typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                    
                    if(mCardCount[i] != 0 ){
                        maxCount = typeCount[i];
                        emptyType = i;
                        break;
                    }
                    
                }
                
                for(int i=0; i < 3; i++){
                    if(maxCount < typeCount[i] && mCardCount[i]!=0){
                        maxCount = typeCount[i];
                        emptyType = i;
                    }
                }
                
                if(emptyType != -1){
                    playIndex = getLowerCard(emptyType,  0);
                    if(playIndex != -1){
                        emptyType = cards.get(playIndex).mCardType;
                    }
                }
                
                if(playIndex == -1){
                    playIndex = 0;
                }
                break;
                
            }
        // Phase 3 plays last, and all three others' cards are on the table.
        case 3:
            if(mCardCount[cardType] > 0){
                
                if(mCountBid == 0){
                    for(int i=0; i < mCardCount[cardType]; i++){
                        Card tempCard = cards.get(getLowerCard(cardType,i));
                        if(compareCard(tempCard, others[0].mPlayedCard, cardType) > 0 
                                || compareCard(tempCard, others[1].mPlayedCard, cardType) > 0 
                                || compareCard(tempCard, others[2].mPlayedCard, cardType) > 0 
                                ){
                            if(i==0){
                                playIndex = getLowerCard(cardType,i);
                            } else{
                                playIndex = getLowerCard(cardType,i-1);
                            }
                            break;
                        }
                    }
                }
                if(playIndex!=-1){
                    break;
                }
                
                // unless others[1] already beats both opponents, take the lowest card that beats them
                if(compareCard(others[1].mPlayedCard, others[0].mPlayedCard, cardType) <= 0 
                        || compareCard(others[1].mPlayedCard, others[2].mPlayedCard, cardType) <= 0){
                    // Only others[0]'s and others[2]'s cards have to be beaten; others[1]'s card
                    // is left out of this test. The first held card that beats both is the lowest
                    // such card.
                    for(int i=0; i < mCardCount[cardType]; i++){
                        Card tempCard = cards.get(getLowerCard(cardType, i));
                        if(compareCard(tempCard,others[0].mPlayedCard, cardType) > 0 && 
                                compareCard(tempCard,others[2].mPlayedCard, cardType) > 0 ){
                            playIndex = getLowerCard(cardType, i);
                            break;
                        }
                    }
                } else {
                    playIndex = getLowerCard(cardType,  0);
                }
                
                if(playIndex == -1){
                    // This covers the case where no held card beats both, or every held card does
                    // not.
                    playIndex = getLowerCard(cardType,  0);
                }
                break;
            } else if( mCardCount[3] > 0){
                // This branch runs when the player has no card of the led type but holds type 3.
                if(mCountBid == 0){
                    //adjust variance
                    int[] typeCount = new int[3]; //['h','d','c']
                    
                    for(int i=0; i < 3; i++){
                        typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                        
                        if(mCardCount[i] != 0 ){
                            maxCount = typeCount[i];
                            emptyType = i;
                            break;
                        }
                        
                    }
                    
                    for(int i=0; i < 3; i++){
                        if(maxCount < typeCount[i] && mCardCount[i]!=0){
                            maxCount = typeCount[i];
                            emptyType = i;
                        }
                    }
                    
                    if(emptyType != -1){
                        playIndex = getLowerCard(emptyType,  0);
                        if(playIndex != -1){
                            emptyType = cards.get(playIndex).mCardType;
                        }
                    }
                    
                } else if(compareCard(others[1].mPlayedCard, others[0].mPlayedCard, cardType) < 0  || 
                        compareCard(others[1].mPlayedCard, others[2].mPlayedCard, cardType) < 0  ){
                    // Within type 3 cards, compareCard ranks by mCardNumber, and a type 3 card
                    // beats any other type. So this finds the lowest type 3 card above any type 3
                    // card that others[0] or others[2] played, or the lowest one when neither did.
                    for(int i=0; i < mCardCount[3]; i++){
                        Card tempCard = cards.get(getLowerCard(3, i));
                        if(compareCard(tempCard,others[0].mPlayedCard, cardType) > 0 && 
                                compareCard(tempCard,others[2].mPlayedCard, cardType) > 0 ){
                            playIndex = getLowerCard(3, i);
                            break;
                        }
                    }
                }
                
                if(playIndex == -1){
                    // If no type 3 card qualifies, index 0 is played, which is the lowest card in
                    // the hand whatever its type.
                    playIndex = 0;
                }
                break;
            } else {
                //adjust variance
                int[] typeCount = new int[3]; //['h','d','c']
                
                // The player holds neither the led type nor type 3, so a card from a held type
                // among 0..2 is discarded.
                for(int i=0; i < 3; i++){
                    typeCount[i] = mCardCount[i] + mPlayedCardCount[i];
                    
                    if(mCardCount[i] != 0 ){
                        maxCount = typeCount[i];
                        emptyType = i;
                        break;
                    }
                    
                }
                
                for(int i=0; i < 3; i++){
                    if(maxCount < typeCount[i] && mCardCount[i]!=0){
                        maxCount = typeCount[i];
                        emptyType = i;
                    }
                }
                
                if(emptyType != -1){
                    playIndex = getLowerCard(emptyType,  0);
                    if(playIndex != -1){
                        emptyType = cards.get(playIndex).mCardType;
                    }
                }
                
                if(playIndex == -1){
                    playIndex = 0;
                }
                break;
            }

        default:
            break;
        }

        // autoPlay goes straight to playCard and does not check isPossiblePlay. On phase 0 the
        // chosen card's type becomes the led type.
        playCard(playIndex, phase);
        return playIndex;
    }
    
    /**
     * Recomputes the bid from the current hand. One is added for each type 0..2 in which a card
     * equal by mId to Card(i, 12) or Card(i, 11) is held, plus half of the type 3 count.
     */
    public void bid(){
        mCountBid = 0;
        for(int i=0; i < 3; i++){
            if(hasCard(new Card(i, 12))){
                mCountBid++;
            } 
            if(hasCard(new Card(i, 11))){
                mCountBid++;
            }
        }
        // Integer division rounds down, so five type 3 cards add 2 and one card adds 0.
        mCountBid += mCardCount[3] / 2;
        mCountWin = 0;
       
    }
    
    /**
     * Ranks two cards for a trick led in cardType. A null card ranks below any card, and two
     * nulls tie. Cards of the same type are compared by mCardNumber. A type 3 card beats any other
     * type, and a card of the led type beats an off-type one. Two off-type cards that are not type
     * 3 tie at 0, so a result of 0 does not mean the cards are equal.
     */
    private int compareCard(Card card1, Card card2, int cardType){
        
        if(card1 ==null && card2 ==null){
            return 0;
        } else if(card1 == null) {
            return -1;
        } else if (card2 == null){
            return 1;
        }
        
        if( (card1.mCardType == 3 && card2.mCardType == 3) || 
                (cardType == card1.mCardType && cardType == card2.mCardType)){
            if(card1.mCardNumber > card2.mCardNumber)
                return 1;
            else if(card1.mCardNumber == card2.mCardNumber)
                return 0;
            else 
                return -1;
        } 
        
        if(card1.mCardType == 3){
            return 1;
        } else if(card2.mCardType == 3){
            return -1;
        } 
        
        if(cardType == card1.mCardType || cardType == card2.mCardType){
            if(cardType == card1.mCardType){
                return 1;
            } else if(cardType == card2.mCardType){
                return -1;
            }
        } 
            
        return 0;
    }
    
    /**
     * Returns the first type among 0..2 with no held cards, or -1 when all three are held. Type 3
     * is never reported.
     */
    protected int emptycardType(){
        for(int i=0; i < 3; i++){
            if(mCardCount[i] == 0){
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Records how each of the four played cards ranked in the led type. It needs all four
     * mPlayedCard values of the trick, so it belongs after the last play and before anyone plays
     * again. Off-type cards are stored as 100.
     */
    protected void finishTurn(){
        int cardType = mGame.getCardType();
        // playCard has already taken the card out of this hand, so its order counts only the
        // outranking cards that are still held or were played by others.
        mPrevCardState[cardType][0] = getTopOrder(cardType,mPlayedCard);
        mPrevCardState[cardType][1] = getTopOrder(cardType,others[0].mPlayedCard);
        mPrevCardState[cardType][2] = getTopOrder(cardType,others[1].mPlayedCard);
        mPrevCardState[cardType][3] = getTopOrder(cardType,others[2].mPlayedCard);
    }
    
    public int getBid(){
        return mCountBid;
    }
    
    /**
     * Returns the live list, so a caller that changes it also affects mCardCount consistency.
     */
    public ArrayList<Card> getCards(){
        return cards;
    }
    
    
    /**
     * Builds a new list on each call, keeping the hand's order. It scans every card, whatever the
     * grouping.
     */
    private ArrayList<Card> getCards(int cardType){
        ArrayList<Card> result = new ArrayList<Card>();
        for(int i=0; i < cards.size(); i++){
            Card currCard = cards.get(i);
            
            if(currCard.mCardType == cardType){
                result.add(currCard);
            }
        }
        return result;
    }
    
    /**
     * Returns the index of the card at rank orderIndex, counting from the lowest card of the type.
     * The index is the number of held cards of lower types plus orderIndex. With counts 3, 2, 4,
     * 1, getLowerCard(2, 0) is 5.
     */
    protected int getLowerCard(int type, int orderIndex){
        int count = 0;
        
        // Only an absent type yields -1. orderIndex is not checked against the count, so callers
        // keep it below mCardCount[type], as the loops in autoPlay do.
        if(mCardCount[type] == 0){
            return -1;
        }
        
        for(int i=0; i < type; i++){
            count+=mCardCount[i];
        }
        
        return count+orderIndex;
    }
    
    public int getPlayerId(){
        return mPlayerId;
    }
    
    /**
     * Counts down from the highest card of the type. The index is the number of cards up to and
     * including the type, minus 1, minus orderIndex. With counts 3, 2, 4, 1, getTopCardIndex(2, 0)
     * is 8 and getTopCardIndex(2, 1) is 7. It returns -1 when orderIndex is not below the count.
     */
    protected int getTopCardIndex(int type, int orderIndex){
        
        if(mCardCount[type] <= orderIndex){
            return -1;
        }
        
        int count = -1;
        
        for(int i=0; i <= type; i++){
            count+=mCardCount[i];
        }
        return count-orderIndex;
    }
    
    /**
     * Returns mPlayedCard while one is set, or null if that card is off-type. Only with no played
     * card does it return the highest held card of the type, or null when none is held.
     */
    protected Card getTopNumber(int cardType){
        if(mPlayedCard != null){
            if(mPlayedCard.mCardType == cardType){
                return mPlayedCard;
            } else 
                return null;
        } else {
            if(mCardCount[cardType] == 0)
                return null;
        }
        
        int numIndex = -1;
        
        for(int i=0; i <= cardType; i++){
            numIndex+=mCardCount[i];
        }
        
        return cards.get(numIndex);
    }
    
    /**
     * Returns 100 for a card off the led type. Otherwise it counts the cards of that type that
     * outrank mycard in this hand, in each other hand, and among the others' played cards. So 0
     * means nothing outstanding beats it. For example, a card with two higher cards still held
     * elsewhere scores 2.
     */
    protected int getTopOrder(int cardType, Card mycard){
        
        int count = 0 ;
        
        if(mycard.mCardType != cardType){
            return 100;
        }
        
        // getCards(cardType) builds a new list each time it is called here, so this loop rescans
        // the hand on every step.
        for(int i=0; i < getCards(cardType).size(); i++ ){
            if(compareCard(mycard, getCards(cardType).get(i), cardType) < 0){
                count++;
            }
        }
        
        for(int i=0; i < 3; i++ ){
            for(int y=0; y < others[i].getCards(cardType).size(); y++ ){
                if(compareCard(mycard, others[i].getCards(cardType).get(y), cardType) < 0){
                    count++;
                }
            }
            
            // A null played card compares below mycard, so a seat that has not played adds
            // nothing.
            if(compareCard(mycard, others[i].mPlayedCard, cardType) < 0){
                count++;
            }
        }
        return count;
    }
    
    public int getWons(){
        return mCountWin;
    }
    
    /**
     * Matches by mId only, so the probe card just needs the same id as a held card.
     */
    private boolean hasCard(Card card){
        for(int i =0; i < cards.size(); i++){
            if(card.mId == cards.get(i).mId){
                return true;
            }
        }
        
        return false;
    }
    
    protected boolean hasSpades(){
        return mCardCount[3] != 0;
    }
    
    /**
     * Computes the same outranking count as getTopOrder, but for getTopNumber's card, and tests it
     * against checkWithIndex. With 0 the card is the best outstanding one; with 1 exactly one card
     * beats it. A null top card always gives false.
     */
    protected boolean hasTopCard(int cardType, int checkWithIndex){
        Card topNumber = getTopNumber(cardType);
        int count = 0 ;
        
        for(int i=0; i < getCards(cardType).size(); i++ ){
            if(compareCard(topNumber,getCards(cardType).get(i), cardType) < 0){
                count++;
            }
        }
        
        for(int i=0; i < 3; i++ ){
            for(int y=0; y < others[i].getCards(cardType).size(); y++ ){
                if(compareCard(topNumber,others[i].getCards(cardType).get(y), cardType) < 0){
                    count++;
                }
            }
            
            if(compareCard(topNumber,others[i].mPlayedCard, cardType) < 0){
                count++;
            }
        }
        
        return (count == checkWithIndex) && topNumber !=null;
    }
    
    public boolean isPossiblePlay(int cardIndex){
        
        int cardType = mGame.getCardType();
        
        Card card = cards.get(cardIndex);
        
        // When mGame.mCurrentPlayer % 4 is 0 the play counts as a lead, and a type 3 card may be
        // led only once isBreak() is true or when the player holds nothing else. Otherwise the
        // player must follow the led type while holding any card of it. A player holding none
        // may play any card.
        if(this.mGame.mCurrentPlayer %4 == 0 ){
            if(card.mCardType == 3){
                if(mGame.isBreak() == false && mCardCount[3] != cards.size())
                    return false;
            }  
            
        } else {
            if(mCardCount[cardType] != 0){
                if(card.mCardType != cardType){
                    return false;
                }
            }
        }
    
        return true;
    }
    
    /**
     * True when the player can play type 3 because it holds none of the given type.
     */
    protected boolean isTrump(int type){
        return hasSpades() && mCardCount[type] == 0;
    }
    
    /**
     * Plays the card only if isPossiblePlay accepts it. On false, nothing is changed.
     */
    protected boolean play(int cardIndex, int phase){
        
        if(isPossiblePlay(cardIndex)){
            playCard(cardIndex, phase);
            return true;
        } 
        
        return false;
    }
    
    /**
     * The card is read before it is removed, so cardIndex still points at it. On phase 0 the led
     * type is set before turnCount is indexed by it. mCardCount and mPlayedCardCount change
     * together with the removal, which keeps the index arithmetic aligned with cards.
     */
    private void playCard(int cardIndex, int phase){
        mPlayedCard = cards.get(cardIndex);
   
        if(phase == 0){
            mGame.setCardType(mPlayedCard.mCardType);
            mGame.turnCount[mGame.getCardType()]++;
        }
        
        mCardCount[mPlayedCard.mCardType]--;
        mPlayedCardCount[mPlayedCard.mCardType]++;
        cards.remove(cardIndex);
        
    }
    
    /**
     * Clears the hand and the per-game tracking: played counts, the last played card and every
     * mPrevCardState entry. mCardCount, the bid and the win count are left as they are.
     */
    protected void prepairGame(){
        for(int i=0; i < 4; i++){
            mPlayedCardCount[i] = 0;
        }
        mPlayedCard = null;
        
        for(int i=0; i < mPrevCardState.length; i++){
            for(int y=0; y< mPrevCardState[i].length; y++){
                mPrevCardState[i][y] = 0 ;
            }
        }
        
        cards.clear();
    }

    /**
     * Sets the bid directly instead of deriving it as bid() does. The win count is reset either
     * way.
     */
    public void setBid(int count) {
        mCountBid = count;
        mCountWin = 0;   
    }

    /**
     * The slot order matters: autoPlay's phases and finishTurn's columns 1 to 3 read others[0],
     * others[1] and others[2] by position.
     */
    protected void setPlayer(Player player1, Player player2, Player player3) {
        this.others[0] = player1;
        this.others[1] = player2;
        this.others[2] = player3;
    }

    /**
     * Counts one more trick taken. bid and setBid reset it to 0.
     */
    protected void setWinner() {
       mCountWin++;
    }
    
    /**
     * True if any of the four stored orders for the type equals value. After prepairGame every
     * entry is 0, so stateHasTop(type, 0) is true for a type that has not been led yet.
     */
    private boolean stateHasTop(int type, int value){
        for(int i=0; i < 4; i++){
            if(mPrevCardState[type][i] == value){
                return true;
            }
        }
        
        return false;
    }
    
    
    
}
