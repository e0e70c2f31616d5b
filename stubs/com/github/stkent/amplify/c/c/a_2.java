/*
 * Stand-in for the rating prompt library, which no registry here serves: a setting that the
 * application hands to the prompt.
 */
package com.github.stkent.amplify.c.c;

public class a_2 {
}
