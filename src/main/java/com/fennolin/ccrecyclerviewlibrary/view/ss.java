/*
 * Declares an empty public class with no fields or methods.
 */
package com.fennolin.ccrecyclerviewlibrary.view;

public class ss {
}
