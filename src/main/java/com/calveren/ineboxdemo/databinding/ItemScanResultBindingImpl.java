/*
 * Drives one scan result row from the four LiveData values of its BoxViewHolder. name and address
 * become text, isFav is handed to visibleOrGone for the delete icon, and enabled picks normal or
 * disabled colors for every text and icon and sets the enabled state of the name label. Each value
 * is watched in its own observed slot, 0 to 3, and a change sets its own dirty bit. setViewholder
 * sets 0x10, and the first pass uses 0x20. executeBindings copies and clears the bits, reads again
 * only the values whose bit, 0x10 or 0x20 is set, and then writes only to the views those values
 * feed.
 */
package com.calveren.ineboxdemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter;
import com.calveren.ineboxdemo.utils.BindingAdapters;

public class ItemScanResultBindingImpl extends ItemScanResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the guideline is mapped by id. The constructor reads slots 0 to 6, the root and the
        // bound views, without id entries, giving the eight slots requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemScanResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 sizes the array for slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemScanResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves one observed slot each for name, isFav, enabled and address.
        super(bindingComponent, root, 4
            , (AppCompatImageView) bindings[6]
            , (Guideline) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.delete.setTag(null);
        this.imageView.setTag(null);
        this.itemAdress.setTag(null);
        this.itemName.setTag(null);
        this.itemNameLabel.setTag(null);
        // The root row has no public field; it is kept here only so its tag can be cleared.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView5.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones start value of mDirtyFlags with 0x20 before any pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the initial-binding bit 0x20. Every value mask in executeBindings
                // includes it, so the first pass reads all four values.
                mDirtyFlags = 0x20L;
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
        // variable id of viewholder
        if (1 == variableId) {
            setViewholder((MyIneboxRecyclerViewAdapter.BoxViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs in 0x10, and each value mask also includes 0x10, so a new holder makes the next pass
     * read and register all four LiveData again. With a null holder every value is null: texts get
     * null, and safeUnbox turns both booleans into false, giving disabled colors and false for
     * visibleOrGone.
     */
    public void setViewholder(@Nullable MyIneboxRecyclerViewAdapter.BoxViewHolder Viewholder) {
        this.mViewholder = Viewholder;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls in executeBindings: 0 is
        // name, 1 isFav, 2 enabled and 3 address.
        switch (localFieldId) {
            case 0 :
                return onChangeViewholderName((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewholderIsFav((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewholderEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewholderAddress((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole object changed
    private boolean onChangeViewholderName(MutableLiveData<String> ViewholderName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewholderIsFav(MutableLiveData<Boolean> ViewholderIsFav, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewholderEnabled(MutableLiveData<Boolean> ViewholderEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewholderAddress(MutableLiveData<String> ViewholderAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a LiveData change that arrives during
            // the pass sets a new bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewholderEnabledGetValue = false;
        boolean viewholderIsFavGetValue = false;
        int deleteColor = 0;
        int imageViewColor = 0;
        int itemAdressColor = 0;
        int itemNameColor = 0;
        int itemNameLabelColor = 0;
        int textView5Color = 0;
        MyIneboxRecyclerViewAdapter.BoxViewHolder viewholder = mViewholder;
        String viewholderAddressGetValue = null;
        String viewholderNameGetValue = null;
        Boolean viewholderIsFavGetValue1 = null;
        Boolean viewholderEnabledGetValue1 = null;
        MutableLiveData<String> viewholderName = null;
        MutableLiveData<Boolean> viewholderIsFav = null;
        MutableLiveData<Boolean> viewholderEnabled = null;
        MutableLiveData<String> viewholderAddress = null;

        // 0x3f is the union of all six bits, so this block runs on any change.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is name 0x1 plus holder 0x10 plus initial 0x20. The same pattern follows with
            // 0x32, 0x34 and 0x38 for isFav, enabled and address. For example, a name change alone
            // (0x1) skips the other three reads.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewholder != null) {
                        // read viewholder.name
                        viewholderName = viewholder.getName();
                    }
                    // Registering on every pass keeps the row observing the current holder's
                    // LiveData. Passing null drops the old observer when there is no holder or it
                    // returns no name.
                    updateLiveDataRegistration(0, viewholderName);

                    if (viewholderName != null) {
                        // read viewholder.name.getValue()
                        viewholderNameGetValue = viewholderName.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewholder != null) {
                        // read viewholder.isFav
                        viewholderIsFav = viewholder.isFav();
                    }
                    updateLiveDataRegistration(1, viewholderIsFav);

                    if (viewholderIsFav != null) {
                        // read viewholder.isFav.getValue()
                        viewholderIsFavGetValue1 = viewholderIsFav.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewholder.isFav.getValue())
                    viewholderIsFavGetValue = ViewDataBinding.safeUnbox(viewholderIsFavGetValue1);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewholder != null) {
                        // read viewholder.enabled
                        viewholderEnabled = viewholder.getEnabled();
                    }
                    updateLiveDataRegistration(2, viewholderEnabled);

                    if (viewholderEnabled != null) {
                        // read viewholder.enabled.getValue()
                        viewholderEnabledGetValue1 = viewholderEnabled.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewholder.enabled.getValue())
                    viewholderEnabledGetValue = ViewDataBinding.safeUnbox(viewholderEnabledGetValue1);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewholderEnabledGetValue) {
                            dirtyFlags |= 0x2aa80L;
                    }
                    else {
                            dirtyFlags |= 0x15540L;
                    }
                }
                    // read viewholder.enabled.getValue() ? @color/text_color : @color/onBackgroundDisabled
                    textView5Color = ((viewholderEnabledGetValue) ? (getColorFromResource(textView5, R.color.text_color)) : (getColorFromResource(textView5, R.color.onBackgroundDisabled)));
                    // Each color is resolved through its own view's context, but all six follow
                    // the one enabled choice, so the row switches colors as a whole.
                    itemNameColor = ((viewholderEnabledGetValue) ? (getColorFromResource(itemName, R.color.text_color)) : (getColorFromResource(itemName, R.color.onBackgroundDisabled)));
                    imageViewColor = ((viewholderEnabledGetValue) ? (getColorFromResource(imageView, R.color.text_color)) : (getColorFromResource(imageView, R.color.onBackgroundDisabled)));
                    itemAdressColor = ((viewholderEnabledGetValue) ? (getColorFromResource(itemAdress, R.color.text_color)) : (getColorFromResource(itemAdress, R.color.onBackgroundDisabled)));
                    itemNameLabelColor = ((viewholderEnabledGetValue) ? (getColorFromResource(itemNameLabel, R.color.text_color)) : (getColorFromResource(itemNameLabel, R.color.onBackgroundDisabled)));
                    deleteColor = ((viewholderEnabledGetValue) ? (getColorFromResource(delete, R.color.text_color)) : (getColorFromResource(delete, R.color.onBackgroundDisabled)));
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewholder != null) {
                        // read viewholder.address
                        viewholderAddress = viewholder.getAddress();
                    }
                    updateLiveDataRegistration(3, viewholderAddress);

                    if (viewholderAddress != null) {
                        // read viewholder.address.getValue()
                        viewholderAddressGetValue = viewholderAddress.getValue();
                    }
            }
        }
        // Runs on an enabled change, a new holder or the first pass. For example, with enabled
        // false every tint and text color becomes onBackgroundDisabled and the name label is
        // disabled.
        if ((dirtyFlags & 0x34L) != 0) {

            // setImageTintList exists only from API 21. Below that, the two icons keep their tint
            // while the text colors still change.
            if (getBuildSdkInt() >= 21) {

                this.delete.setImageTintList(Converters.convertColorToColorStateList(deleteColor));
            }
            if (getBuildSdkInt() >= 21) {

                this.imageView.setImageTintList(Converters.convertColorToColorStateList(imageViewColor));
            }
            this.itemAdress.setTextColor(itemAdressColor);
            this.itemName.setTextColor(itemNameColor);
            this.itemNameLabel.setTextColor(itemNameLabelColor);
            this.itemNameLabel.setEnabled(viewholderEnabledGetValue);
            this.textView5.setTextColor(textView5Color);
        }
        // Only isFav feeds the delete icon, through the app's visibleOrGone adapter.
        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapters.visibleOrGone(this.delete, viewholderIsFavGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null address, from a missing holder or an unset LiveData, is passed on to setText
            // as null.
            TextViewBindingAdapter.setText(this.itemAdress, viewholderAddressGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs only for name, holder or first-pass bits, so an address or enabled change
            // leaves the name text untouched.
            TextViewBindingAdapter.setText(this.itemName, viewholderNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewholder.name
        0x2L: viewholder.isFav
        0x4L: viewholder.enabled
        0x8L: viewholder.address
        0x10L: viewholder
        0x20L: initial binding
    flag mapping end*/
}
