/*
 * Shows the recognized fields' list: a section title, or a field's name and recognized text.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * configuration is a function that is called on each bind. Changes made to the view configuration
 * therefore show on the next bind without replacing the adapter.
 */
class GenericDocumentFieldItemAdapter(
    private val context: Context,
    private val configuration: () -> GenericDocumentViewConfiguration,
) : ListAdapter<GenericDocumentListViewModel, GenericDocumentFieldItemAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * 12 dp is converted to pixels and truncated. At density 2.0 this gives 24 px left and
         * right and 12 px top and bottom.
         */
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return Holder(TextView(context).apply {
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val config = configuration()
        // Typeface and colour are set on every bind because a recycled holder may have shown the
        // other row kind.
        when (val item = getItem(position)) {
            is SectionViewModel -> holder.text.apply {
                text = item.text
                setTypeface(null, Typeface.BOLD)
                setTextColor(config.primaryColor)
            }
            is FieldViewModel -> holder.text.apply {
                // A configured display text wins; otherwise the field type's name is used. A field
                // with no value shows as, for example, "Surname: ".
                val name = config.fieldsDisplayMap[item.field.type.normalizedName]?.defaultDisplayText ?: item.field.type.name
                text = "$name: ${item.field.value?.text ?: ""}"
                setTypeface(null, Typeface.NORMAL)
                setTextColor(config.fieldsCountTextColor)
            }
        }
    }

    /**
     * Both checks use data-class equality. A field whose value changed therefore counts as a
     * different item, not an updated one.
     */
    private object Diff : DiffUtil.ItemCallback<GenericDocumentListViewModel>() {
        override fun areItemsTheSame(oldItem: GenericDocumentListViewModel, newItem: GenericDocumentListViewModel) =
            oldItem == newItem
        override fun areContentsTheSame(oldItem: GenericDocumentListViewModel, newItem: GenericDocumentListViewModel) =
            oldItem == newItem
    }
}
