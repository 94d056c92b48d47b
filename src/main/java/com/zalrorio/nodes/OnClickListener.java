/*
 * Callback that receives the index of the item that was clicked.
 */
package com.zalrorio.nodes;

public interface OnClickListener {
	void onClick(int itemIndex);
}
