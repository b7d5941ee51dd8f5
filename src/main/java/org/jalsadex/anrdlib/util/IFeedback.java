package org.jalsadex.anrdlib.util;

/**
 * Takes a dialog's answer back to the screen that asked.
 */
public interface IFeedback {
	void onFeedback(int code, String id, int pos);
}
