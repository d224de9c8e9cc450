/*
 * Declares the single method through which an AddFavoriteDialogFragment receives its injected
 * members.
 */
package com.calveren.ineboxdemo.demo.favorite;

public interface AddFavoriteDialogFragment_GeneratedInjector {
  void injectAddFavoriteDialogFragment(AddFavoriteDialogFragment addFavoriteDialogFragment);
}
