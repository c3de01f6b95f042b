/*
 * Shows batch-scanned barcodes in a bottom sheet as a vertical list with the newest first, plus
 * swipe-left deletion, clear and submit buttons and an item counter. Clicks, swipes and sheet
 * state changes are passed to the IBatchBarcodeListView.ViewModel. updateState collects the view
 * model's barcodes flow and pushes each reversed snapshot into the ListAdapter, the empty view,
 * the buttons and the counter. attachViewModel must run before any click, swipe or sheet change,
 * because those handlers read the lateinit viewModel. Colors and texts from the setters are stored
 * on the adapter and used when rows are created or bound.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@SuppressLint("ViewConstructor")
class BatchBarcodeListView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IBatchBarcodeListView {
    private val barcodeItemAdapterVertical: BarcodeItemVerticalAdapter
    private var itemCountTextPlaceholder: String? = null
    private lateinit var viewModel: IBatchBarcodeListView.ViewModel
    /**
     * Mirrors the exact list given to the adapter, in the same order that is shown on screen.
     */
    private var currentList: List<BarcodeItem> = emptyList()
    internal var listBinding: GalleroSdkBatchBarcodeListViewBinding
    private var bottomSheetBehavior: BottomSheetBehavior<View>

    companion object {
        // Alpha on the 0–255 scale, so 100 makes the color roughly 39% opaque.
        private const val DISABLED_BUTTON_ALPHA = 100
        private const val IMAGE_BARCODE_ALPHA = 100

        /** The clear button's click, as BatchBarcodeListClickListener (action 0) routes it. */
        @JvmStatic
        fun onClearClick(listView: BatchBarcodeListView, view: View) = listView.viewModel.clearClick()

        /** The submit button's click, as BatchBarcodeListClickListener routes it. */
        @JvmStatic
        fun onSubmitClick(listView: BatchBarcodeListView, view: View) = listView.viewModel.submitButtonClick()
    }

    init {
        // Inflating with attachToParent true makes the layout root a child of this FrameLayout.
        listBinding = GalleroSdkBatchBarcodeListViewBinding.inflate(LayoutInflater.from(context), this, true)

        // viewModel is lateinit, so a click before attachViewModel throws
        // UninitializedPropertyAccessException.
        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.clearClick() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.submitButtonClick() }

        val verticalRecyclerView = listBinding.batchBarcodeVerticalRecyclerView
        // reverseLayout is false, so index 0 is the top row, and the reversed list puts the newest
        // barcode there.
        verticalRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        barcodeItemAdapterVertical = BarcodeItemVerticalAdapter(context).also { adapter ->
            verticalRecyclerView.adapter = adapter
        }

        // allow to swipe left to delete a scanned barcode
        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT
        ) {

            // Returning false refuses every move, and the drag flags of 0 above turn dragging off,
            // so only left swipes are handled.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Positions follow the list the adapter shows: for barcodes [A, B, C] it is [C, B,
                // A], and swiping the top row (position 0) deletes C. Nothing is removed here; the
                // row goes away once the view model emits a list without the item.
                val position = viewHolder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                viewModel.deleteScannedBarcode(barcodeItemAdapterVertical.currentList[position])
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // Every holder comes from BarcodeItemVerticalAdapter as a BarcodeItemViewHolder,
                // so the cast holds. Resetting only swipeableView undoes the swipe translation on
                // the moving part.
                val foregroundView = (viewHolder as SwipeableViewHolder).swipeableView
                getDefaultUIUtil().clearView(foregroundView)
            }

            override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                // Only swipeableView is offset by dX, so the rest of the item root stays in place
                // behind the sliding foreground.
                getDefaultUIUtil().onDraw(canvas, recyclerView, (viewHolder as SwipeableViewHolder).swipeableView, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onChildDrawOver(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                getDefaultUIUtil().onDrawOver(canvas, recyclerView, (viewHolder as SwipeableViewHolder).swipeableView, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // only the swipeable part of the item is used as the selected view
                viewHolder?.also { getDefaultUIUtil().onSelected((it as SwipeableViewHolder).swipeableView) }
            }
        }

        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(verticalRecyclerView)

        // scroll vertical list to position 0 if a new barcode is inserted
        barcodeItemAdapterVertical.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // This runs for any insertion, not only at index 0. New barcodes arrive at the top
                // after reversal, so jumping to position 0 keeps them visible.
                verticalRecyclerView.scrollToPosition(0)
            }
        })

        // get the BottomSheetBehavior from the CoordinatorLayout params inflated from xml
        bottomSheetBehavior = (listBinding.batchBarcodeBottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        // Only the expanded, hidden and collapsed states are reported. Dragging, settling and
        // half-expanded states reach neither view model callback.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    viewModel.detailsOpened()
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    viewModel.detailsClosed()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no op
            }
        })
    }

    override fun attachViewModel(viewModel: IBatchBarcodeListView.ViewModel) {
        this.viewModel = viewModel
        // If the view has no lifecycle owner in its view tree yet, updateState returns without
        // collecting. In that case the list is not filled by this call.
        updateState()
    }

    /**
     * Handles onBackPressed event and returns `true` if bottom sheet was not collapsed and has just been collapsed
     *
     * @return `true` if bottom sheet was not collapsed and has just been collapsed
     */
    fun onBackPressed(): Boolean {
        // Any state other than collapsed counts, including expanded, hidden and dragging. Setting
        // collapsed then fires detailsClosed through the sheet callback.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }

        return false
    }

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        listBinding.batchBarcodeBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
        // The adapter reads backgroundColor only in onCreateViewHolder, and nothing is refreshed
        // here.
        barcodeItemAdapterVertical.backgroundColor = color
    }

    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        // A ColorStateList uses the first matching entry. The negated state_enabled entry matches
        // disabled buttons, and the empty array matches everything else. For 0xFF2196F3, the
        // disabled text is 0x642196F3: the same RGB at alpha 100.
        listBinding.batchBarcodeClearButton.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    Color.argb(DISABLED_BUTTON_ALPHA, Color.red(color), Color.green(color), Color.blue(color)),
                    color
                )
            ))
        listBinding.batchBarcodeBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)

        barcodeItemAdapterVertical.primaryColor = color
        // This requests a rebind of every row. The adapter applies primaryColor to row views in
        // onCreateViewHolder and onBindViewHolder.
        barcodeItemAdapterVertical.notifyDataSetChanged()
    }

    fun setItemsCountTextColor(@ColorInt color: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(color)
    }

    /**
     * Sets a placeholder for the barcode items count text view that shows the amount of scanned barcodes.
     * The placeholder should contain %d for the number substitution, for example "%d codes detected"
     */
    fun setItemsCountTextPlaceholder(placeholder: String) {
        // The placeholder is read only when updateState's collector handles the next barcodes
        // emission. The current count text is not rewritten here.
        itemCountTextPlaceholder = placeholder
    }

    /**
     * Sets a text for the barcode item's subtitle view that is shown when the value has not been fetched yet.
     */
    fun setItemsLoadingText(text: String) {
        // onBindViewHolder reads this text for items whose formattedData is still null.
        barcodeItemAdapterVertical.itemLoadingText = text
    }

    fun updateState() {
        // The collector runs in the owner's lifecycleScope and is cancelled when that lifecycle is
        // destroyed. Each call launches a new collector.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        // Each emission is reversed into a new list so the newest scan comes first. The same list
        // drives the adapter and the counter.
        viewModel.barcodes.onEach { barcodes ->
            currentList = barcodes.reversed().toList()
            barcodeItemAdapterVertical.submitList(currentList)

            // The empty view and the disabled buttons track the emitted list; an empty emission
            // also leaves the adapter with no rows.
            if (barcodes.isEmpty()) {
                listBinding.batchBarcodeVerticalEmptyView.visibility = View.VISIBLE
                listBinding.batchBarcodeSubmitButton.isEnabled = false
                listBinding.batchBarcodeClearButton.isEnabled = false
            } else {
                listBinding.batchBarcodeVerticalEmptyView.visibility = View.GONE
                listBinding.batchBarcodeSubmitButton.isEnabled = true
                listBinding.batchBarcodeClearButton.isEnabled = true
            }

            // With a placeholder such as "%d codes detected" and 3 items, the text is "3 codes
            // detected". Without a placeholder, the plural resource is chosen by the count, and
            // the count is also passed as its format argument.
            listBinding.batchBarcodeCodesCount.text = itemCountTextPlaceholder
                ?.let { String.format(it, currentList.size) }
                ?: context.resources.getQuantityString(
                    io.gallero.sdk.ui.base.R.plurals.batch_barcode_items_count,
                    currentList.size,
                    currentList.size
                )
        }.launchIn(scope)
    }

    /**
     * ListAdapter diffs each submitted list against the previous one with BarcodeItemDiffCallback
     * and dispatches only the changed rows.
     */
    class BarcodeItemVerticalAdapter(val context: Context) :
        ListAdapter<BarcodeItem, BarcodeItemViewHolder>(BarcodeItemDiffCallback()) {
        /**
         * Both colors are null until the setters run, which leaves the layout's own colors in
         * place.
         */
        var backgroundColor: Int? = null
        var primaryColor: Int? = null
        /**
         * The default loading text is read from resources once, when the adapter is constructed.
         */
        var itemLoadingText: String = context.getString(io.gallero.sdk.ui.base.R.string.batch_barcode_item_fetching)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeItemViewHolder {
            val inflater = LayoutInflater.from(context)
            val binding = GalleroSdkBarcodeItemVerticalBinding.inflate(inflater, parent, false)

            return BarcodeItemViewHolder(binding).also { viewHolder ->
                primaryColor?.run {
                    with(viewHolder.binding) {
                        title.setTextColor(this@run)
                        subtitle.setTextColor(this@run)

                        progress.indeterminateTintList = ColorStateList.valueOf(this@run)
                        image.backgroundTintList = ColorStateList.valueOf(
                            Color.argb(IMAGE_BARCODE_ALPHA, Color.red(this@run), Color.green(this@run), Color.blue(this@run))
                        )
                    }
                }
                backgroundColor?.also {
                    viewHolder.swipeableView.backgroundTintList =
                        ColorStateList.valueOf(it)
                }
            }
        }

        /**
         * If formattedData is present, its title and subtitle are shown and the spinner is hidden.
         * Otherwise the raw text, the loading text and the spinner are shown. INVISIBLE keeps the
         * spinner's space, so the row layout does not shift.
         */
        override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
            val barcodeItem = getItem(position)
            holder.binding.image.setImageBitmap(barcodeItem.image)

            primaryColor?.let { color ->
                with(holder.binding) {
                    title.setTextColor(color)
                    subtitle.setTextColor(color)

                    progress.indeterminateTintList = ColorStateList.valueOf(color)
                    image.backgroundTintList = ColorStateList.valueOf(
                        Color.argb(IMAGE_BARCODE_ALPHA, Color.red(color), Color.green(color), Color.blue(color))
                    )
                }
            }

            barcodeItem.formattedData?.run {
                holder.binding.progress.visibility = View.INVISIBLE
                holder.binding.title.text = title
                holder.binding.subtitle.text = subtitle
            } ?: run {
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.title.text = barcodeItem.text
                holder.binding.subtitle.text = itemLoadingText
            }
        }
    }

    class BarcodeItemViewHolder(val binding: GalleroSdkBarcodeItemVerticalBinding) : SwipeableViewHolder(binding)

    /**
     * swipeableView is the part of the row that slides during a swipe; the touch callback casts
     * holders to this type to reach it.
     */
    open class SwipeableViewHolder(viewBinding: GalleroSdkBarcodeItemVerticalBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val swipeableView: View = viewBinding.batchBarcodeSwipeable
    }

    class BarcodeItemDiffCallback : DiffUtil.ItemCallback<BarcodeItem>() {
        /**
         * Identity is text plus format. Two scans with the same text and format count as the same
         * row for diffing.
         */
        override fun areItemsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean =
            oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat

        /**
         * Including formattedData means that when formatted data arrives for an existing item, the
         * row is rebound instead of being treated as new.
         */
        override fun areContentsTheSame(oldItem: BarcodeItem, newItem: BarcodeItem): Boolean =
            oldItem.text == newItem.text && oldItem.barcodeFormat == newItem.barcodeFormat && oldItem.formattedData == newItem.formattedData
    }
}
