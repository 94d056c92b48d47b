/*
 * Base layer that stretches its content from the design size in Spades.winSize to the real window,
 * scaling each axis on its own from the bottom-left corner.
 */
package com.zalrorio.nodes;

import com.zalrorio.spades.Spades;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public abstract class LandscapeScene extends CCLayer {

    private final float SCALE_WIDTH;
    private final float SCALE_HEIGHT;


    protected LandscapeScene() {
        super();

        setAnchorPoint(0.0f, 0.0f);
        CGSize size = CCDirector.sharedDirector().winSize();
        // E.g. a window 1280 wide over a design 640 wide gives 2.
        SCALE_WIDTH = size.width / Spades.winSize.width;
        SCALE_HEIGHT = size.height / Spades.winSize.height;
        setScaleX(SCALE_WIDTH);
        setScaleY(SCALE_HEIGHT);
    }
}
