/*
 * Stand-in for the rating prompt library, which no registry here serves: where feedback goes,
 * an email address.
 */
package com.github.stkent.amplify.a;

public class b {
	private final String email;

	public b(String email) {
		this.email = email;
	}
}
