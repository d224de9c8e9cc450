/*
 * Keeps the device detail screen in step with a DeviceViewModel. The constructor looks up the
 * views, and each later LiveData change sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits in one locked step. It re-reads only the
 * LiveData whose bit, or the viewmodel or full-rebind bit, is set, and pushes the values into the
 * battery text, status label, progress bar, switch and slide control. Data also flows back:
 * toggling the switch writes skipInflatorCheck, and tapping the button calls the viewmodel's
 * inflate(). With no viewmodel the read values fall back to null, false or 0, and the switch,
 * button and slide control end up disabled.
 */
package com.calveren.ineboxdemo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.detail.DeviceViewModel;
import com.calveren.ineboxdemo.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the single button callback comes back into
 * _internalCallbackOnClick, which reads the viewmodel at click time.
 */
public class FragmentDeviceBindingImpl extends FragmentDeviceBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; the number is their slot in the
        // bindings array that mapBindings fills, so card_mode lands in bindings[7] and is handed
        // to the superclass from there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_mode, 7);
        sViewsWithIds.put(R.id.textView2, 8);
        sViewsWithIds.put(R.id.switcher, 9);
    }
    // views
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView5;
    /**
     * Built once in the constructor and attached to mboundView5 only on a full rebind.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    // Writes the switch state back into viewmodel.skipInflatorCheck
    private androidx.databinding.InverseBindingListener switch1androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the switch's new state first; if the viewmodel or its skipInflatorCheck
            // LiveData is null, the toggle is not stored anywhere.
            boolean viewmodelSkipInflatorCheckValueChecked = switch1.isChecked();
            DeviceViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelSkipInflatorCheck = viewmodel.getSkipInflatorCheck();
                if (viewmodelSkipInflatorCheck != null) {
                    viewmodelSkipInflatorCheck.setValue(viewmodelSkipInflatorCheckValueChecked);
                }
            }
        }
    };

    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll narrows it to the full-rebind bit 0x80.
     */
    private long mDirtyFlags = -1L;

    public FragmentDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 10-slot array: slots 0 to 6 hold the views
        // with binding expressions, with the root at 0, and slots 7 to 9 hold the id-only views
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData slots this binding observes, matching localFieldId 0 to
        // 5 in onFieldChange; the view arguments must stay in the superclass constructor's order.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (com.ncorti.slidetoact.SlideToActView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.ViewSwitcher) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Clears each bound view's tag once the view has been found and stored.
        this.batteryValue.setTag(null);
        this.detailBox.setTag(null);
        this.inflatorLabel.setTag(null);
        this.mboundView5 = (com.google.android.material.button.MaterialButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.swipe.setTag(null);
        this.switch1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first bind; until it runs no view shows viewmodel data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: bit 0x80 alone is enough because every mask
                // tested in executeBindings includes 0x80, so all branches run.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the viewmodel variable; any other id returns false so the caller learns the
        // layout has no such variable, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (2 == variableId) {
            setViewmodel((com.calveren.ineboxdemo.demo.detail.DeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.calveren.ineboxdemo.demo.detail.DeviceViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x40 is in every per-value mask, so a new viewmodel makes all six LiveData be
            // fetched again and re-registered on the next pass.
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that property 2 changed before the rebind is queued.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so 0
        // is statusText, 1 skipInflatorCheck, 2 triggerEnabled and so on; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelStatusText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewmodelSkipInflatorCheck((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodelTriggerEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewmodelConnected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewmodelBatteryLevel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewmodelInflator((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelStatusText(androidx.lifecycle.LiveData<java.lang.Integer> ViewmodelStatusText, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; setting bit 0x1 and returning true
        // leads to a rebind that touches only inflatorLabel's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelSkipInflatorCheck(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelSkipInflatorCheck, int fieldId) {
        // Bit 0x2 later re-reads skipInflatorCheck and re-applies the switch's checked state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelTriggerEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelTriggerEnabled, int fieldId) {
        // Bit 0x4 re-reads triggerEnabled, which drives the button, the slide control and its
        // outer colour.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelConnected(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelConnected, int fieldId) {
        // Bit 0x8 refreshes the enabled state of the battery text and the switch, and the progress
        // bar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelBatteryLevel(androidx.lifecycle.LiveData<java.lang.String> ViewmodelBatteryLevel, int fieldId) {
        // Bit 0x10 refreshes only the battery text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelInflator(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelInflator, int fieldId) {
        // Bit 0x20 refreshes only the status label's start drawable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock: a LiveData change that lands while this method runs sets
        // a fresh bit in mDirtyFlags and is handled by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewmodelStatusTextValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelStatusText = null;
        int viewmodelTriggerEnabledBooleanCalverenRedViewmodelTriggerEnabledBooleanOnBackgroundDisabled = 0;
        boolean viewmodelConnectedBoolean0 = false;
        android.graphics.drawable.Drawable viewmodelInflatorBooleanDrawableAppCompatResourcesGetDrawableInflatorLabelGetContextViewmodelInflatorLabelGetContextR2drawableIcCheck48dpViewmodelInflatorLabelGetContextAppCompatResourcesGetDrawableInflatorLabelGetContextR2drawableIcClear48dp = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelSkipInflatorCheck = null;
        boolean javaLangBooleanFalseViewmodelConnectedBoolean0BooleanFalse = false;
        boolean viewmodelTriggerEnabledBoolean1 = false;
        java.lang.String viewmodelBatteryLevel = null;
        boolean viewmodelInflatorInt512Int256 = false;
        boolean viewmodelSkipInflatorCheckValue1 = false;
        // The viewmodel is read once into a local, so every value in this pass comes from the same
        // instance even if setViewmodel runs meanwhile.
        com.calveren.ineboxdemo.demo.detail.DeviceViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelTriggerEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelInflator = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelBatteryLevel1 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelConnected = null;

        // 0xff covers the six value bits plus the viewmodel and full-rebind bits; when none is
        // set, nothing is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask is one value bit plus 0x40 and 0x80. Example: only statusText changes, so
            // dirtyFlags is 0x1; 0x1 & 0xc1 is nonzero and statusText is read, while 0x1 & 0xc2,
            // 0xc4, 0xc8, 0xd0 and 0xe0 are all 0, so the other LiveData are left alone.
            if ((dirtyFlags & 0xc1L) != 0) {
                    viewmodelStatusText = ((viewmodel != null) ? viewmodel.getStatusText() : null);
                    // Points slot 0 at whichever LiveData the current viewmodel returns, so later
                    // changes of that object arrive through onFieldChange with localFieldId 0;
                    // with no viewmodel, null is passed.
                    updateLiveDataRegistration(0, viewmodelStatusText);

                // safeUnbox turns a null Integer into 0, so a missing viewmodel or an unset value
                // gives 0.
                viewmodelStatusTextValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelStatusText != null ? viewmodelStatusText.getValue() : null);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    viewmodelSkipInflatorCheck = ((viewmodel != null) ? viewmodel.getSkipInflatorCheck() : null);
                    updateLiveDataRegistration(1, viewmodelSkipInflatorCheck);

                viewmodelSkipInflatorCheckValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelSkipInflatorCheck != null ? viewmodelSkipInflatorCheck.getValue() : null);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    viewmodelTriggerEnabled = ((viewmodel != null) ? viewmodel.getTriggerEnabled() : null);
                    updateLiveDataRegistration(2, viewmodelTriggerEnabled);

                // A null or unset triggerEnabled unboxes to false, which disables the button and
                // slide control and picks the disabled colour.
                viewmodelTriggerEnabledBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelTriggerEnabled != null ? viewmodelTriggerEnabled.getValue() : null);
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewmodelTriggerEnabledBoolean1) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewmodel.triggerEnabled ? @color/calveren_red : @color/onBackgroundDisabled
                    viewmodelTriggerEnabledBooleanCalverenRedViewmodelTriggerEnabledBooleanOnBackgroundDisabled = viewmodelTriggerEnabledBoolean1?getColorFromResource(swipe, R.color.calveren_red):getColorFromResource(swipe, R.color.onBackgroundDisabled);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    viewmodelConnected = ((viewmodel != null) ? viewmodel.getConnected() : null);
                    updateLiveDataRegistration(3, viewmodelConnected);

                // connected is read once and then inverted for the progress bar: true gives false,
                // and a null value unboxes to false and so gives true.
                viewmodelConnectedBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelConnected != null ? viewmodelConnected.getValue() : null);

                    // read !viewmodel.connected
                    javaLangBooleanFalseViewmodelConnectedBoolean0BooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(!viewmodelConnectedBoolean0);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    viewmodelBatteryLevel1 = ((viewmodel != null) ? viewmodel.getBatteryLevel() : null);
                    updateLiveDataRegistration(4, viewmodelBatteryLevel1);


                // Unlike the other values the battery text is not unboxed; it stays null when the
                // LiveData or its value is null.
                if (viewmodelBatteryLevel1 != null) {
                    viewmodelBatteryLevel = viewmodelBatteryLevel1.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    viewmodelInflator = ((viewmodel != null) ? viewmodel.getInflator() : null);
                    updateLiveDataRegistration(5, viewmodelInflator);

                // A null or unset inflator unboxes to false, which selects ic_clear_48dp.
                viewmodelInflatorInt512Int256 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelInflator != null ? viewmodelInflator.getValue() : null);
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewmodelInflatorInt512Int256) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read viewmodel.inflator ? @drawable/ic_check_48dp : @drawable/ic_clear_48dp
                viewmodelInflatorBooleanDrawableAppCompatResourcesGetDrawableInflatorLabelGetContextViewmodelInflatorLabelGetContextR2drawableIcCheck48dpViewmodelInflatorLabelGetContextAppCompatResourcesGetDrawableInflatorLabelGetContextR2drawableIcClear48dp = viewmodelInflatorInt512Int256?androidx.appcompat.content.res.AppCompatResources.getDrawable(inflatorLabel.getContext(), R.drawable.ic_check_48dp):androidx.appcompat.content.res.AppCompatResources.getDrawable(inflatorLabel.getContext(), R.drawable.ic_clear_48dp);
            }
        }
        // Apply phase: each view is written only when its mask matches, and every mask here equals
        // the one used in the read phase, so a view never receives a value that was not read in
        // this pass.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.batteryValue.setEnabled(viewmodelConnectedBoolean0);
            // Passes the inverted connected flag, so the progress bar's visibility follows the
            // device not being connected.
            com.calveren.ineboxdemo.utils.BindingAdapters.visibleOrGone(this.mboundView6, javaLangBooleanFalseViewmodelConnectedBoolean0BooleanFalse);
            this.switch1.setEnabled(viewmodelConnectedBoolean0);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.batteryValue, viewmodelBatteryLevel);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // setText(int) treats the number as a string resource id, so statusText has to hold
            // resource ids rather than numbers for display.
            this.inflatorLabel.setText(viewmodelStatusTextValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            com.calveren.ineboxdemo.utils.BindingAdapters.setDrawableStart(this.inflatorLabel, viewmodelInflatorBooleanDrawableAppCompatResourcesGetDrawableInflatorLabelGetContextViewmodelInflatorLabelGetContextR2drawableIcCheck48dpViewmodelInflatorLabelGetContextAppCompatResourcesGetDrawableInflatorLabelGetContextR2drawableIcClear48dp);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.mboundView5.setEnabled(viewmodelTriggerEnabledBoolean1);
            this.swipe.setEnabled(viewmodelTriggerEnabledBoolean1);
            // The colour was resolved from swipe's resources during the read phase.
            com.calveren.ineboxdemo.utils.BindingAdapters.setOuterColor(this.swipe, viewmodelTriggerEnabledBooleanCalverenRedViewmodelTriggerEnabledBooleanOnBackgroundDisabled);
        }
        // Listeners are attached only on a full rebind, so they are set once after construction or
        // invalidateAll rather than on every value change.
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView5.setOnClickListener(mCallback1);
            // The inverse listener makes the switch two-way: a user toggle goes through
            // switch1androidCheckedAttrChanged into skipInflatorCheck, whose change returns
            // through onFieldChange slot 1 and re-applies the checked state below.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch1, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch1androidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch1, viewmodelSkipInflatorCheckValue1);
        }
    }
    /**
     * Runs when mboundView5 is clicked; sourceId is not checked because mCallback1, with id 1, is
     * the only callback created here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        DeviceViewModel viewmodel = mViewmodel;
        boolean viewmodelJavaLangObjectNull = false;



        // A null viewmodel drops the click without error.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {




            viewmodel.inflate();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewmodel.statusText
        flag 1 (0x2L): viewmodel.skipInflatorCheck
        flag 2 (0x4L): viewmodel.triggerEnabled
        flag 3 (0x8L): viewmodel.connected
        flag 4 (0x10L): viewmodel.batteryLevel
        flag 5 (0x20L): viewmodel.inflator
        flag 6 (0x40L): viewmodel
        flag 7 (0x80L): full rebind
        flag 8 (0x100L): viewmodel.inflator ? @drawable/ic_check_48dp : @drawable/ic_clear_48dp
        flag 9 (0x200L): viewmodel.inflator ? @drawable/ic_check_48dp : @drawable/ic_clear_48dp
        flag 10 (0x400L): viewmodel.triggerEnabled ? @color/calveren_red : @color/onBackgroundDisabled
        flag 11 (0x800L): viewmodel.triggerEnabled ? @color/calveren_red : @color/onBackgroundDisabled
    flag mapping end*/
}
