/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: the marker on its classes.
 */
package com.google.android.gms.internal;

public @interface bgg {
}
