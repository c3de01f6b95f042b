/*
 * Click listener that routes each click to one of sixteen static handlers, passing the stored
 * target and the clicked view. The kind given at construction picks the handler and the type the
 * target is cast to, so one class serves dialogs, activities, navigation directions and a status
 * listener. No state changes between clicks, so every click on the same listener repeats the same
 * call.
 */
package app.ui.clicks;

import android.view.View;

import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.privora.acessobio_android.activities.SelfieXActivity;
import com.privora.acessobio_android.document.DocumentXActivity;
import com.github.talratra.sweetalertdialog.SweetAlertDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.instabug.bug.view.reporting.d_2;

import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding;
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog;
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog;
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialog;
import io.unico.internal.StatusListener;
import io.unico.internal.component18;
import io.unico.webapp.presentation.WebAppActivity;

public final class MultiTargetClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick. Values 0 to 14 pick a named handler, and every other value
     * reaches the WebAppActivity call.
     */
    public final int kind;
    /**
     * Cast in onClick to the type of the chosen branch. A mismatch with kind shows up as
     * ClassCastException on the first click, not when the listener is built.
     */
    public final Object target;

    public MultiTargetClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LicensePlateConfirmationDialog.c((LicensePlateConfirmationDialog) this.target, view);
                return;
            case 1:
                MedicalCertificateErrorDialog.b((MedicalCertificateErrorDialog) this.target, view);
                return;
            // Here the target is a NavDirections rather than a screen object, and the call goes
            // through Navigation with the clicked view.
            case 2:
                Navigation.a((NavDirections) this.target, view);
                return;
            case 3:
                SelfieXActivity.q((SelfieXActivity) this.target, view);
                return;
            case 4:
                DocumentXActivity.n((DocumentXActivity) this.target, view);
                return;
            case 5:
                SweetAlertDialog.c((SweetAlertDialog) this.target, view);
                return;
            case 6:
                MaterialDatePicker.b((MaterialDatePicker) this.target, view);
                return;
            case 7:
                d_2.c((d_2) this.target, view);
                return;
            case 8:
                com.instabug.survey.ui.survey.thankspage.a_2.c((com.instabug.survey.ui.survey.thankspage.a_2) this.target, view);
                return;
            case 9:
                com.instabug.survey.ui.survey.rateus.b.m((com.instabug.survey.ui.survey.rateus.b) this.target, view);
                return;
            case 10:
                IntercomCarouselActivity.k((IntercomCarouselActivity) this.target, view);
                return;
            case 11:
                IntercomArticleSearchActivity.l((IntercomArticleSearchActivity) this.target, view);
                return;
            // Kind 12 uses the same IntercomArticleSearchActivity class as kind 11, but expects
            // the view binding as target instead of the activity.
            case 12:
                IntercomArticleSearchActivity.m((IntercomActivityArticleSearchBinding) this.target, view);
                return;
            case 13:
                BarcodeConfirmationDialog.b((BarcodeConfirmationDialog) this.target, view);
                return;
            // The target only needs to be a StatusListener, while the static handler is declared
            // on component18.
            case 14:
                component18.k((StatusListener) this.target, view);
                return;
            default:
                WebAppActivity.k((WebAppActivity) this.target, view);
                return;
        }
    }
}
