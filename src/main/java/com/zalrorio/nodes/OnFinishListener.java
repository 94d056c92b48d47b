/*
 * Callback with one no-argument method, invoked when something finishes.
 */
package com.zalrorio.nodes;

public interface OnFinishListener {
	abstract void onFinish();
}
