/*
 * Shows the fields recognized in generic documents as a list inside a bottom sheet, with a
 * confidence badge, a fields count and clear and submit buttons. The view does nothing until
 * attachViewModel stores a view model and starts collecting its documents, averageConfidence and
 * detailsOpened flows in the view tree's lifecycle scope. Each documents emission is filtered
 * against the configuration and flattened into plain fields plus section-headed fields of child
 * documents, then handed to the adapter. Sheet state flows both ways: user expand or collapse is
 * reported through detailsOpened() and detailsClosed(), and the detailsOpened flow moves the
 * sheet. The adapter reads the same mutable configuration through a lambda, so colour changes made
 * here reach its rows.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentListViewBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Custom UI widget to display recognized fields of a [GenericDocument].
 * Should be embedded into your Activity/Fragment layout xml file.
 *
 * @param context - The Android [Context] to use with this view.
 * @param attrs   - the attribute set from XML.
 */
class GenericDocumentFieldListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
  IGenericDocumentFieldListView {
  private var viewModel: IGenericDocumentFieldListView.ViewModel? = null
  internal val binding: GalleroSdkGenericDocumentListViewBinding
  private val fieldAdapter: GenericDocumentFieldItemAdapter
  internal var configuration: GenericDocumentViewConfiguration
  private var bottomSheetBehavior: BottomSheetBehavior<View>

  init {
    val inflater = LayoutInflater.from(context)
    binding = GalleroSdkGenericDocumentListViewBinding.inflate(inflater, this, true)

    binding.genericDocumentConfidenceView.setOnClickListener { toggleDetails() }
    binding.genericDocumentBottomSheetPeekArrow.setOnClickListener { toggleDetails() }
    binding.genericDocumentClearButton.setOnClickListener { viewModel?.clearClick() }
    binding.genericDocumentSubmitButton.setOnClickListener { viewModel?.submitButtonClick() }

    configuration = GenericDocumentViewConfiguration.prepareDefault(context);
    binding.genericDocumentVerticalRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    // The adapter gets a lambda instead of the value, so it always reads the current configuration
    // property even after a setter changes it.
    fieldAdapter = GenericDocumentFieldItemAdapter(context) { configuration }
    binding.genericDocumentVerticalRecyclerView.adapter = fieldAdapter

    // The bottom sheet's layout params must be CoordinatorLayout params carrying a
    // BottomSheetBehavior, otherwise these casts throw during construction.
    val bottomSheetLayoutParams = binding.genericDocumentBottomSheet.layoutParams as CoordinatorLayout.LayoutParams
    bottomSheetBehavior = bottomSheetLayoutParams.behavior as BottomSheetBehavior<View>
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
      }

      // Both branches fade the count, but it is visible only when fully expanded; dragging and
      // settling hide it without telling the view model, which hears detailsClosed only on hidden
      // or collapsed.
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
          animateFieldsCount()
          binding.genericDocumentFieldsCount.visibility = View.VISIBLE
          viewModel?.detailsOpened()
        } else {
          animateFieldsCount()
          binding.genericDocumentFieldsCount.visibility = View.INVISIBLE

          if (newState == BottomSheetBehavior.STATE_HIDDEN ||
              newState == BottomSheetBehavior.STATE_COLLAPSED) {
            viewModel?.detailsClosed()
          }
        }
      }

      private fun animateFieldsCount() {
        val transition = Fade()
        transition.duration = FADE_ANIMATION_DURATION_MS

        val parent = binding.genericDocumentFieldsCount.parent as ViewGroup
        TransitionManager.beginDelayedTransition(parent, transition)
      }
    })
  }

  /**
   * Each call launches a new set of collectors in the lifecycle scope without stopping earlier
   * ones, and nothing is collected if the view has no view tree lifecycle owner yet.
   */
  override fun attachViewModel(viewModel: IGenericDocumentFieldListView.ViewModel) {
    this.viewModel = viewModel
    subscribeViews(viewModel)
  }

  private fun subscribeViews(viewModel: IGenericDocumentFieldListView.ViewModel) {
    // Without a view tree lifecycle owner nothing is observed
    val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
    viewModel.documents
      .onEach { documents ->
        val fields = documents.flatMap { it.fields }
          .filter(::shouldDisplayField)
          .map(::FieldViewModel)

        // Generate models for children documents and
        // add them to this list via headers
        val children = documents
          .flatMap { document -> document.children }

        // Combine all fields with the section-headed fields of the children documents
        val list = fields + extractChildrenFields(children)
        // The scroll to the top is passed as the submitList callback so it is tied to this new
        // list rather than issued before it.
        fieldAdapter.submitList(list) {
          // Scroll to the top
          binding.genericDocumentVerticalRecyclerView.scrollToPosition(0)
        }
        // Clear and submit stay disabled while there are no documents.
        binding.genericDocumentClearButton.isEnabled = documents.isNotEmpty()
        binding.genericDocumentFieldsCount.setTextColor(configuration.fieldsCountTextColor)
        // If the configured format string throws, for example with a specifier that doesn't match
        // an Int, the string resource is used with the same count.
        binding.genericDocumentFieldsCount.text =
          try {
            configuration.fieldsCountText.format(list.size)
          } catch (e: Throwable) {
            resources.getString(R.string.generic_document_fields_count, list.size)
          }
        binding.genericDocumentSubmitButton.isEnabled = documents.isNotEmpty()
      }.launchIn(lifecycleOwner.lifecycleScope)
    viewModel.averageConfidence
      .onEach { avgConfidence ->
        if (avgConfidence > 0) {
          binding.genericDocumentConfidenceView.text =
            try {
              // For example 0.873 gives 87.3, rounded to 87; being above 0.5 but not above 0.9 it
              // uses the moderate colour below.
              configuration.confidenceValue.format((avgConfidence * 100).roundToInt())
            } catch (e: Throwable) {
              resources.getString(R.string.generic_document_confidence_value, (avgConfidence * 100).roundToInt())
            }
          binding.genericDocumentConfidenceView.setBackgroundResource(R.drawable.gallero_rounded_corners)
          binding.genericDocumentConfidenceView.setTextColor(configuration.fieldConfidenceTextColor)
          val textColor = (
              when {
                avgConfidence > 0.9 -> configuration.fieldConfidenceHighColor
                avgConfidence > 0.5 -> configuration.fieldConfidenceModerateColor
                else                -> configuration.fieldConfidenceLowColor
              })
          binding.genericDocumentConfidenceView.backgroundTintList =
            ColorStateList.valueOf(textColor);
        } else {
          // The background is dropped here because only the positive branch sets the rounded
          // badge.
          binding.genericDocumentConfidenceView.text = configuration.noDataTitle
          binding.genericDocumentConfidenceView.setTextColor(configuration.primaryColor)
          binding.genericDocumentConfidenceView.background = null
        }
      }.launchIn(lifecycleOwner.lifecycleScope)
    viewModel.detailsOpened
      .onEach { opened ->
        val state = if (opened) {
          BottomSheetBehavior.STATE_EXPANDED
        } else {
          BottomSheetBehavior.STATE_COLLAPSED
        }
        // Writing the state only when it differs keeps an emission that merely mirrors the current
        // sheet state from starting another state change.
        if (state != bottomSheetBehavior.state) {
          bottomSheetBehavior.state = state
        }
      }.launchIn(lifecycleOwner.lifecycleScope)
  }

  /**
   * Walks the child tree depth first; for A with child B and grandchild C, a call with [B] yields
   * header "B", B's fields, then header "B — C" and C's fields, since the header names only the
   * immediate parent. A child with no displayable fields gets no header, but its descendants are
   * still added.
   */
  private fun extractChildrenFields(
    childrenDocuments: List<GenericDocument>,
    parent: GenericDocument? = null
  ): MutableList<GenericDocumentListViewModel> {
    val fields: MutableList<GenericDocumentListViewModel> = ArrayList()

    // Loop through all these documents and
    // get all fields from them
    for (document in childrenDocuments) {
      val displayableFields = document.fields
        .filter(::shouldDisplayField)
        .map(::FieldViewModel)

      // Extract the children fields as well
      val additionalFields = extractChildrenFields(document.children, document)

      // Only add a section header if there are fields
      if (displayableFields.isNotEmpty()) {
        // Add the header section
        fields.add(
          SectionViewModel(
            text = if (parent == null) {
              getDocumentDisplayName(document)
            } else {
              "${getDocumentDisplayName(parent)} — ${getDocumentDisplayName(document)}"
            },
          )
        )

        // Add its own fields as well
        fields.addAll(displayableFields)
      }

      // Add grand-child fields to the same list as well
      fields.addAll(additionalFields)
    }

    return fields
  }

  private fun shouldDisplayField(field: Field): Boolean {
    // Check whether the field should be displayed or not
    val fieldProperties = configuration.fieldsDisplayMap[field.type.normalizedName]
    // Exclusion by normalized type name and Invalid validation win over any display state in the
    // map.
    return if (configuration.excludedFields.contains(field.type.normalizedName) ||
        field.validationStatus == ValidationStatus.Invalid) {
      // Field type is not to be presented
      false
    } else {
      // A field type missing from fieldsDisplayMap, or one with a null display state, falls to the
      // else branch and is hidden.
      when (fieldProperties?.defaultDisplayState) {
        FieldProperties.DisplayState.AlwaysVisible     -> true
        // A null value, null text or whitespace-only text all hide the field.
        FieldProperties.DisplayState.VisibleIfNotEmpty -> field.value?.text?.isNotBlank() == true
        else                                           -> false
      }
    }
  }

  private fun getDocumentDisplayName(document: GenericDocument): String {
    // Falls back to the raw type name when the map has no entry or its defaultDisplayText is null.
    return configuration.documentDisplayMap[document.type.normalizedName]?.defaultDisplayText
      ?: document.type.name
  }

  /**
   * Call this when the back button is pressed.
   * Collapses the item list if it is not collapsed yet and returns true in that case.
   */
  fun onBackPressed(): Boolean {
    // Any state other than collapsed, including expanded and hidden, is collapsed and the press is
    // reported as consumed.
    return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      true
    } else {
      false
    }
  }

  fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
    binding.genericDocumentBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
  }

  fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
    binding.genericDocumentBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
    binding.genericDocumentConfidenceView.setTextColor(color)

    // Stored so that later no-data renders and adapter rows use this colour as well.
    configuration.primaryColor = color

    // Rebinds every row so the adapter picks up the new primary colour through its configuration
    // lambda.
    fieldAdapter.notifyDataSetChanged()
  }

  private fun toggleDetails() {
    // Any state other than expanded, including collapsed, hidden or mid-drag, toggles to expanded.
    bottomSheetBehavior.state =
      if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
        BottomSheetBehavior.STATE_COLLAPSED
      else
        BottomSheetBehavior.STATE_EXPANDED
  }

  companion object {
      // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in init.
      @JvmStatic
      fun onClearButtonClick(owner: GenericDocumentFieldListView, view: View) {
          owner.viewModel?.clearClick()
      }

      @JvmStatic
      fun onSubmitButtonClick(owner: GenericDocumentFieldListView, view: View) {
          owner.viewModel?.submitButtonClick()
      }

      @JvmStatic
      fun onConfidenceViewClick(owner: GenericDocumentFieldListView, view: View) {
          owner.toggleDetails()
      }

      @JvmStatic
      fun onPeekArrowClick(owner: GenericDocumentFieldListView, view: View) {
          owner.toggleDetails()
      }

    private const val DISABLED_BUTTON_ALPHA = 100
    /**
     * Duration of the fade applied to the fields count when the sheet state changes.
     */
    private const val FADE_ANIMATION_DURATION_MS = 100L
  }
}
