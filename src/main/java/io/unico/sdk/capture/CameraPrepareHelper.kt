/*
 * Prepares the camera screen for a document type id. One call picks the centering instruction text
 * for the type. The other shows the matching frame drawable and reports which drawable it used.
 */
package io.unico.sdk.capture

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.acessobio_android.R
import com.privora.acessobio_android.onboarding.types.DocumentType

object CameraPrepareHelper {
    @JvmStatic
    fun setDocumentText(
        textView: TextView,
        type: Int,
        customText: String?
    ) {
        // An id that matches no branch leaves the text unchanged, and NONE gets the generic text.
        when (type) {
            DocumentType.RG_FRENTE.id -> textView.setText(R.string.str_centralize_rg_frente)
            DocumentType.RG_VERSO.id -> textView.setText(R.string.str_centralize_rg_verso)
            DocumentType.CNH.id -> textView.setText(R.string.str_centralize_cnh)
            DocumentType.CNH_FRENTE.id -> textView.setText(R.string.str_centralize_cnh_frente)
            DocumentType.CNH_VERSO.id -> textView.setText(R.string.str_centralize_cnh_verso)
            DocumentType.CPF.id -> textView.setText(R.string.str_centralize_cpf)
            DocumentType.NONE.id -> textView.setText(R.string.str_generic_type)
        }

        // This runs after the when, so a non-empty customText always replaces the type text. A
        // null or empty customText keeps whatever the when set.
        if(customText != null && customText != ""){
            textView.setText(customText)
        }
    }


    /**
     * Returns the drawable id that was set on the frame so the caller can reuse it. Returns 0 when
     * the type has no frame.
     */
    @JvmStatic
    fun setDocumentFrame(frame: ImageView, type: Int):Int{
        var id:Int

        when (type) {
            DocumentType.RG_FRENTE.id ->{
                frame.setImageResource(R.drawable.frame_rg_frente)
                id = R.drawable.frame_rg_frente
            }
            DocumentType.RG_VERSO.id ->{
                frame.setImageResource(R.drawable.frame_rg_verso)
                id = R.drawable.frame_rg_verso
            }
            DocumentType.CNH.id ->{
                frame.setImageResource(R.drawable.frame_cnh)
                id = R.drawable.frame_cnh
            }
            DocumentType.CNH_FRENTE.id ->{
                frame.setImageResource(R.drawable.frame_cnh_frente)
                id = R.drawable.frame_cnh_frente
            }
            DocumentType.CNH_VERSO.id ->{
                frame.setImageResource(R.drawable.frame_cnh_verso)
                id = R.drawable.frame_cnh_verso
            }
            DocumentType.CPF.id ->{
                frame.setImageResource(R.drawable.frame_cpf)
                id = R.drawable.frame_cpf
            }
            else -> {
                // NONE and unknown ids land here: the frame's image is left as it was, and 0 is
                // returned.
                id = 0
            }
        }
        // The frame becomes visible even when no drawable was set, so in that case it keeps
        // showing whatever image it already had.
        frame.visibility = View.VISIBLE
        return id
    }
}
