/*
 * Shows an editable image with a polygon overlay and a row of buttons. It sends what the user does
 * to an IEditPolygonView.ViewModel and draws that view model's flows back onto the child views.
 * Rotate, reset, detect and done first check the SapManager license status; when it is invalid
 * they report onLicenseInvalid and do nothing else. Cancel is never gated. attachViewModel stores
 * the view model and collects its flows in the view tree's lifecycle scope, and while isProcessing
 * is true, editing and all buttons are disabled.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), IEditPolygonView {

    /**
     * Inflated with attachToParent true, so the layout's children become direct children of this
     * RelativeLayout.
     */
    internal val binding: GalleroSdkPolygonViewBinding =
        GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set only by attachViewModel, and every listener dereferences it, so a view model must be
     * attached before the user can interact.
     */
    private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel

    private val sapManager: SapManager = SapSingleton.getInstance()

    init {
        initViews()
    }

    private fun initViews() {
        // When an animated change of the image finishes, the rotate button becomes clickable
        // again.
        binding.image.setEditPolygonAnimationEndListener { enableRotateButton(this) }
        binding.image.setEditPolygonDragListener { selected -> notifySelectedPolygonStateChanged(this, selected) }

        binding.rotate.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onRotateClick()
        }
        binding.reset.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onResetClick()
        }
        binding.detect.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onDetectClick()
        }
        // After any drag-state change, the polygon is read back from the image, so the view model
        // holds the user's edited polygon rather than the last one it emitted.
        binding.image.setEditPolygonDragStateListener { dragging -> notifyPolygonUpdated(this, dragging) }
        // Unlike the other buttons, cancel is not gated on the license.
        binding.cancel.setOnClickListener {
            editPolygonViewModel.onCancelClick()
        }
        binding.done.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onSaveClick()
        }
    }

    private fun subscribeViews(viewModel: IEditPolygonView.ViewModel) {
        // If no lifecycle owner is found, nothing is collected and nothing retries later, so the
        // view must already be in a tree with an owner when this runs.
        findViewTreeLifecycleOwner()?.run {
            // Inside run, this is lifecycleScope, so launchIn(this) and launchIn(lifecycleScope)
            // are the same scope, and all collectors stop when that lifecycle is destroyed.
            lifecycleScope.run {
                viewModel.image.onEach { image ->
                    binding.image.setImageBitmap(image)
                }.launchIn(lifecycleScope)

                // combine emits only after both horizontal and vertical have emitted at least
                // once, then again whenever either one changes.
                viewModel.horizontal.combine(viewModel.vertical) { x, y ->
                    binding.image.setLines(x, y)
                }.launchIn(this)

                viewModel.rotation.onEach { rotation ->
                    val rotate = rotation.degrees.toFloat()
                    // Rotation is animated only while the view is attached; otherwise it is set
                    // directly. For example, rotation.degrees 90 becomes 90f.
                    if (isAttachedToWindow) binding.image.setRotationAnimated(rotate) else binding.image.rotation = rotate
                }.launchIn(lifecycleScope)

                viewModel.image.onEach { image ->
                    binding.image.setImageBitmap(image)
                    binding.magnifier.setupMagnifier(binding.image)
                }.launchIn(lifecycleScope)

                viewModel.polygon.onEach { polygon ->
                    binding.image.setPolygon(polygon)
                }.launchIn(lifecycleScope)

                // Reset and detect alternate: a fully selected polygon shows detect and hides
                // reset, and a partial selection does the reverse. A disabled button is skipped,
                // so its visibility stays as it is.
                viewModel.fullPolygonSelected.onEach { selected ->
                    if (binding.reset.isEnabled) {
                        binding.reset.visibility = if (selected) View.GONE else View.VISIBLE
                        binding.reset.isClickable = true
                    }
                    if (binding.detect.isEnabled) {
                        binding.detect.visibility = if (selected) View.VISIBLE else View.GONE
                        binding.detect.isClickable = true
                    }
                }.launchIn(lifecycleScope)

                // While processing, points cannot be dragged, the five buttons ignore clicks, and
                // the progress view and fade animation run; a false value undoes all of this.
                viewModel.isProcessing.onEach { isProcessing ->
                    binding.image.isPointsDraggable = !isProcessing
                    binding.rotate.isClickable = !isProcessing
                    binding.detect.isClickable = !isProcessing
                    binding.cancel.isClickable = !isProcessing
                    binding.reset.isClickable = !isProcessing
                    binding.done.isClickable = !isProcessing
                    binding.progress.visibility = if (isProcessing) View.VISIBLE else View.GONE
                    if (isProcessing) binding.fadeAnimationView.startProgressAnimation()
                    else binding.fadeAnimationView.stopProgressAnimation()
                }.launchIn(this)
            }
        }
    }

    /**
     * Each call adds a new set of collectors without cancelling earlier ones.
     */
    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        editPolygonViewModel = viewModel
        // The licence is checked once the view model can hear it: init runs before it is attached.
        if (!sapManager.licenseStatus.isValid) {
            editPolygonViewModel.onLicenseInvalid()
        }
        subscribeViews(viewModel)
    }

    /**
     * This method will swap top and bottom buttons, positions.
     */
    fun swapButtons() {
        // Only the first child of each bar moves, and it is appended after any children left in
        // its new bar; calling this twice restores bars that each hold a single child.
        val top = binding.topBar.getChildAt(0)
        val below = binding.bottomBar.getChildAt(0)

        binding.topBar.removeView(top)
        binding.bottomBar.removeView(below)

        binding.topBar.addView(below)
        binding.bottomBar.addView(top)
    }

    companion object {
        /** The editor's listeners set in initViews (EditPolygonViewListener calls them by these names). */
        @JvmStatic
        fun notifySelectedPolygonStateChanged(owner: EditPolygonView, selected: Boolean) =
            owner.editPolygonViewModel.onSelectedPolygonStateChanged(selected)

        @JvmStatic
        fun notifyPolygonUpdated(owner: EditPolygonView, dragging: Boolean) =
            owner.editPolygonViewModel.onPolygonUpdated(owner.binding.image.getPolygon())

        @JvmStatic
        fun enableRotateButton(owner: EditPolygonView) {
            owner.binding.rotate.isClickable = true
        }

        // Statics named by the shrinker-merged click dispatcher; each runs the listener body set in initViews.
        private fun EditPolygonView.licensed(action: IEditPolygonView.ViewModel.() -> Unit) {
            if (!sapManager.licenseStatus.isValid) editPolygonViewModel.onLicenseInvalid() else editPolygonViewModel.action()
        }

        @JvmStatic
        fun dispatchRotateClick(owner: EditPolygonView, view: View) = owner.licensed { onRotateClick() }

        @JvmStatic
        fun dispatchResetClick(owner: EditPolygonView, view: View) = owner.licensed { onResetClick() }

        @JvmStatic
        fun dispatchDetectClick(owner: EditPolygonView, view: View) = owner.licensed { onDetectClick() }

        @JvmStatic
        fun dispatchCancelClick(owner: EditPolygonView, view: View) = owner.editPolygonViewModel.onCancelClick()

        @JvmStatic
        fun dispatchSaveClick(owner: EditPolygonView, view: View) = owner.licensed { onSaveClick() }
    }
}
