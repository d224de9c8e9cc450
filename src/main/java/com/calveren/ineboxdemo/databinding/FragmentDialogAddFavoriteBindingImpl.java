/*
 * Binds the add-favorite dialog to an AddFavoriteViewModel in both directions. Changes of the
 * viewmodel's pinCode, pinCodeEnabled and boxName LiveData each set a bit in mDirtyFlags.
 * executeBindings clears those bits under a lock and writes only the matching views. Edits typed
 * into the two text fields flow back through inverse listeners into the same LiveData, and the
 * button calls the viewmodel's onClick(). Text watchers and the click listener are attached only
 * on a full rebind, which the constructor requests through invalidateAll.
 */
package com.calveren.ineboxdemo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel;
import com.calveren.ineboxdemo.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that mCallback2 routes button clicks into
 * _internalCallbackOnClick.
 */
public class FragmentDialogAddFavoriteBindingImpl extends FragmentDialogAddFavoriteBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views: they land in bindings slots 5 to 7 and have no expressions, so nothing
        // here updates them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView_title, 5);
        sViewsWithIds.put(R.id.textView6, 6);
        sViewsWithIds.put(R.id.box_name_lyt, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created in the constructor with id 1 and attached to button only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Writes the edited box name back into viewmodel.boxName
    private androidx.databinding.InverseBindingListener boxNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString gives the field's current text as a String; a null viewmodel or a null
            // boxName LiveData discards the edit.
            java.lang.String viewmodelBoxNameAndroidTextStr = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(boxName);
            AddFavoriteViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelBoxName = viewmodel.getBoxName();
                if (viewmodelBoxName != null) {
                    viewmodelBoxName.setValue(((java.lang.String) (viewmodelBoxNameAndroidTextStr)));
                }
            }
        }
    };
    // Writes the edited pin code back into viewmodel.pinCode
    private androidx.databinding.InverseBindingListener boxPinCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path as the name field, with the text going into pinCode instead.
            java.lang.String viewmodelPinCodeAndroidTextStr = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(boxPinCode);
            AddFavoriteViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelPinCode = viewmodel.getPinCode();
                if (viewmodelPinCode != null) {
                    viewmodelPinCode.setValue(((java.lang.String) (viewmodelPinCodeAndroidTextStr)));
                }
            }
        }
    };

    /**
     * All bits set until the constructor's invalidateAll replaces them with the full-rebind bit
     * 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentDialogAddFavoriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 to 4 hold the bound views, with the root at 0, and 5 to 7 hold the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDialogAddFavoriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots, matching localFieldId 0 to 2 in
        // onFieldChange; boxNameLyt comes from an id-only slot, so unlike boxPinCodeLyt its
        // enabled state is never bound.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags of the bound views once they have been stored.
        this.boxName.setTag(null);
        this.boxPinCode.setTag(null);
        this.boxPinCodeLyt.setTag(null);
        this.button.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Queues the first bind, which also attaches the text watchers and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting just 0x10 is enough because each mask tested in executeBindings contains
                // 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the viewmodel; other ids return false, and a value that is not an
        // AddFavoriteViewModel fails the cast.
        if (2 == variableId) {
            setViewmodel((com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x8 is in the masks 0x19, 0x1a and 0x1c, so a new viewmodel causes all three
            // LiveData to be re-read and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateLiveDataRegistration calls: 0 is pinCode, 1 is
        // pinCodeEnabled and 2 is boxName.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelPinCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelPinCodeEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodelBoxName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelPinCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelPinCode, int fieldId) {
        // Only a change of the LiveData value itself (fieldId 0) marks the pin code dirty and asks
        // for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPinCodeEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelPinCodeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelBoxName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelBoxName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock keeps a change that arrives mid-pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelPinCodeValue = null;
        boolean viewmodelPinCodeEnabledValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelBoxName = null;
        java.lang.String viewmodelBoxNameValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelPinCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelPinCodeEnabled = null;
        com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel viewmodel = mViewmodel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: the user types in boxName, the inverse listener sets boxName, and
            // onFieldChange slot 2 sets 0x4. Here 0x4 & 0x19 and 0x4 & 0x1a are 0 while 0x4 & 0x1c
            // is 0x4, so only boxName is read and written back to its field.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.pinCode
                        viewmodelPinCode = viewmodel.getPinCode();
                    }
                    // Keeps slot 0 observing whichever pinCode LiveData the current viewmodel
                    // returns; with no viewmodel, null is passed.
                    updateLiveDataRegistration(0, viewmodelPinCode);


                if (viewmodelPinCode != null) {
                    // read viewmodel.pinCode.value
                    viewmodelPinCodeValue = viewmodelPinCode.getValue();
                }
            }
            // pinCodeEnabled goes through safeUnbox, so a null or unset value gives false and the
            // pin layout ends up disabled.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.pinCodeEnabled
                        viewmodelPinCodeEnabled = viewmodel.getPinCodeEnabled();
                    }
                    updateLiveDataRegistration(1, viewmodelPinCodeEnabled);


                    // read viewmodel.pinCodeEnabled.value
                    viewmodelPinCodeEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelPinCodeEnabled != null ? viewmodelPinCodeEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.boxName
                        viewmodelBoxName = viewmodel.getBoxName();
                    }
                    updateLiveDataRegistration(2, viewmodelBoxName);


                if (viewmodelBoxName != null) {
                    // read viewmodel.boxName.value
                    viewmodelBoxNameValue = viewmodelBoxName.getValue();
                }
            }
        }
        // Writing the text back after a user edit does not loop, because
        // TextViewBindingAdapter.setText leaves the field alone when its contents have not
        // changed.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boxName, viewmodelBoxNameValue);
        }
        // Watchers and the click listener are attached only on a full rebind, not on every value
        // change.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.boxName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, boxNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.boxPinCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, boxPinCodeandroidTextAttrChanged);
            this.button.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boxPinCode, viewmodelPinCodeValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Only the pin's TextInputLayout is enabled or disabled; the edit field inside it is
            // not touched here.
            this.boxPinCodeLyt.setEnabled(viewmodelPinCodeEnabledValue);
        }
    }
    /**
     * Runs on a button click; sourceId is not checked because mCallback2, with id 1, is the only
     * callback here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        AddFavoriteViewModel viewmodel = mViewmodel;
        boolean viewmodelJavaLangObjectNull = false;



        // With no viewmodel the click does nothing.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {




            viewmodel.onClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewmodel.pinCode
        flag 1 (0x2L): viewmodel.pinCodeEnabled
        flag 2 (0x4L): viewmodel.boxName
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): full rebind
    flag mapping end*/
}
