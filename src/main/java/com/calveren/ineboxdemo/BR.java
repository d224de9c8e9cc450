/*
 * Values must stay distinct, because the mapper turns each one back into its name.
 */
package com.calveren.ineboxdemo;

/**
 * Ids of the layouts' binding variables.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewholder = 1;

  public static final int viewmodel = 2;
}
