/*
 * Registers the app's own layout mapper, so DataBindingUtil consults it when binding.
 */
package androidx.databinding;

/**
 * Loaded by DataBindingUtil: the mappers of this app's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.calveren.ineboxdemo.DataBinderMapperImpl());
  }
}
