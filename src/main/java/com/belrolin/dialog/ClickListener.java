package com.belrolin.dialog;

/**
 * The listener interface for receiving dialog button clicks.
 */
public interface ClickListener {

	/**
	 * When the click happens.
	 */
	public void onClick();
}
