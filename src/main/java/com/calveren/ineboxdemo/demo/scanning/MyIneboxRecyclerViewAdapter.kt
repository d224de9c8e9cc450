/*
 * Shows a mixed list of section titles and scanned boxes, choosing one of two layouts per item by
 * its ScanListItem subtype. Each view holder exposes LiveData fields that its data-binding layout
 * observes through the adapter's lifecycle owner, and bind only posts new values into them. Box
 * rows forward delete clicks and row clicks to ScanningViewModel. List diffing is delegated to
 * detectedBoxItemCallback.
 */
package com.calveren.ineboxdemo.demo.scanning

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.databinding.ItemScanResultBinding
import com.calveren.ineboxdemo.databinding.ItemScanTitleBinding

/**
 * [RecyclerView.Adapter] that displays a list of [ScanListItem]s: section titles and detected boxes.
 */
class MyIneboxRecyclerViewAdapter(
    val viewModel:ScanningViewModel,
    private val lifecycleOwner:LifecycleOwner,
) : ListAdapter<ScanListItem, RecyclerView.ViewHolder>(detectedBoxItemCallback) {

    /**
     * View type ids; getItemViewType and onCreateViewHolder must agree on them, and the casts in
     * onBindViewHolder rely on that pairing.
     */
    private companion object {
        const val TITLE = 0
        const val BOX = 1
    }
    override fun getItemViewType(position: Int)= when(val item = getItem(position)) {
        is ScanListItem.DetectedBox -> BOX
        is ScanListItem.TitleItem -> TITLE
        null ->  throw IllegalStateException("not handled")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TITLE -> {
                val binding = ItemScanTitleBinding.inflate(inflater, parent, false)
                val vh = TitleViewHolder(binding)
                // The layout reads its LiveData from the holder and needs a lifecycle owner to
                // observe later changes.
                binding.viewholder = vh
                binding.lifecycleOwner = lifecycleOwner
                vh
            }
            BOX -> {
                val vh = BoxViewHolder(ItemScanResultBinding.inflate(inflater, parent, false), viewModel)
                vh.binding.viewholder = vh
                vh.binding.lifecycleOwner = lifecycleOwner
                vh
            }
            else -> throw IllegalStateException("not handled")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(val item =getItem(position)) {
            is ScanListItem.DetectedBox -> (holder as BoxViewHolder).bind(item)
            is ScanListItem.TitleItem -> (holder as TitleViewHolder).bind(item)
        }
    }



    /**
     * title starts as the favorites heading id and keeps it until the value posted by bind reaches
     * the main thread, since postValue updates asynchronously.
     */
    inner class TitleViewHolder (binding : ItemScanTitleBinding): RecyclerView.ViewHolder(binding.root) {
        val title : MutableLiveData<Int> = MutableLiveData(R.string.BOX_LIST_FAVORITES)
        fun bind(item: ScanListItem.TitleItem) {
            title.postValue(item.title)
        }
    }

    inner class BoxViewHolder(val binding:ItemScanResultBinding, val viewModel:ScanningViewModel) : RecyclerView.ViewHolder(binding.root) {
        var box : ScanListItem.DetectedBox?= null
        val name : MutableLiveData<String> = MutableLiveData()
        val address : MutableLiveData<String> = MutableLiveData()
        val enabled : MutableLiveData<Boolean> = MutableLiveData()
        val isFav : MutableLiveData<Boolean> = MutableLiveData()



        fun bind(box: ScanListItem.DetectedBox) {
            this.box= box
            // An absent or empty stored name shows the fixed text "In&box". The row is enabled
            // only when the scan produced a builder, that is, when inebox is not null.
            name.postValue(box.properties?.name?.takeIf { it.isNotEmpty() } ?: "In&box")
            address.postValue(box.id)
            enabled.postValue(box.inebox != null)
            isFav.postValue(box.isFav)

            // Listeners are replaced on every bind, so a recycled holder acts on the box it
            // currently shows, captured in the lambda rather than read from the box field.
            binding.delete.setOnClickListener {
                viewModel.removeFavorite(box)
            }
            binding.root.setOnClickListener {

                viewModel.onBoxClick(box)
            }
        }

    }
}
