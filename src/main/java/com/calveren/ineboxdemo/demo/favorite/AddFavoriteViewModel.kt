/*
 * Backs the add-favorite dialog. It reads the box ids from the navigation arguments and prefills
 * the name and PIN from any box already stored under the long id. On click it saves a SavedBox
 * built from the current field values, then posts true to dismiss.
 */
package com.calveren.ineboxdemo.demo.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calveren.ineboxdemo.data.PropertyManager
import com.calveren.ineboxdemo.model.SavedBox
import com.calveren.ineboxdemo.utils.SingleLiveEvent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class AddFavoriteViewModel @Inject constructor(val propertyManager: PropertyManager, savedStateHandle:SavedStateHandle) : ViewModel() {
    private val args = AddFavoriteDialogFragmentArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * Null when no box is stored under this id; the fields below then fall back to an empty name
     * and a fixed PIN.
     */
    private val box = propertyManager.getBoxByLongId(args.longId)
    val boxName : MutableLiveData<String> = MutableLiveData(box?.name ?: "")
    val pinCode : MutableLiveData<String> = MutableLiveData(box?.pincode ?: "1234")
    val pinCodeEnabled : MutableLiveData<Boolean> = MutableLiveData(true)

    val dismiss : SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * dismiss is posted only after addBox returns without throwing.
     */
    fun onClick(): Job  = viewModelScope.launch{
        val box = SavedBox(args.longId, args.shortId, boxName.value ?: "", pinCode.value ?: "1234")
        propertyManager.addBox(box)
        dismiss.postValue(true)
    }
}
