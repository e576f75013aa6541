/*
 * Declares a public class with no members of its own.
 */
package com.pelmevia.android.frame.datalayer;

public class Loader$ {
}
