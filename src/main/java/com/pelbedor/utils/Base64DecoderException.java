/*
 * Checked exception that carries an optional message and adds nothing else to Exception.
 */
package com.pelbedor.utils;

public class Base64DecoderException extends Exception {

	public Base64DecoderException() {
		super();
	}

	public Base64DecoderException(String s) {
		super(s);
	}
}
