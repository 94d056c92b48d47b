/*
 * Base layer with touches off and its anchor at the bottom-left corner.
 */
package com.zalrorio.nodes;

import org.cocos2d.layers.CCLayer;

public abstract class LandscapeLayer extends CCLayer {

    public LandscapeLayer() {
        super();
        setIsTouchEnabled(false);
        setAnchorPoint(0.0f, 0.0f);
    }
}
