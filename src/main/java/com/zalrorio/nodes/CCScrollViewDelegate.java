/*
 * Callbacks a scroll view makes after its content scrolls or zooms.
 */
package com.zalrorio.nodes;

public interface CCScrollViewDelegate {

    public void scrollViewDidScroll(CCScrollView view);

    public void scrollViewDidZoom(CCScrollView view);
}
