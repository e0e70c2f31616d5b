/*
 * Stand-in for the rating prompt library, which no registry here serves: one rule for when the
 * prompt may be shown.
 */
package com.github.stkent.amplify.a;

public class c implements d {
}
