/*
 * View binding of the bottom sheet that lists the recognized fields.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.genericdocument.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds direct references to the seven views of the gallero_sdk_generic_document_list_view layout,
 * so callers avoid repeated id lookups. Instances come only from bind, reached directly or through
 * either inflate overload. Every field is final and set once the constructor returns.
 */
public final class GalleroSdkGenericDocumentListViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is typed CoordinatorLayout because bind casts the view it is
   * given to that class, and it is exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout genericDocumentBottomSheet;

  @NonNull
  public final ImageView genericDocumentBottomSheetPeekArrow;

  @NonNull
  public final Button genericDocumentClearButton;

  @NonNull
  public final TextView genericDocumentConfidenceView;

  @NonNull
  public final TextView genericDocumentFieldsCount;

  @NonNull
  public final Button genericDocumentSubmitButton;

  @NonNull
  public final RecyclerView genericDocumentVerticalRecyclerView;

  /**
   * Private, so bind is the only path that builds a binding, and it calls this only after every
   * lookup has found its view.
   */
  private GalleroSdkGenericDocumentListViewBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout genericDocumentBottomSheet, @NonNull ImageView genericDocumentBottomSheetPeekArrow, @NonNull Button genericDocumentClearButton, @NonNull TextView genericDocumentConfidenceView, @NonNull TextView genericDocumentFieldsCount, @NonNull Button genericDocumentSubmitButton, @NonNull RecyclerView genericDocumentVerticalRecyclerView) {
    this.rootView = rootView;
    this.genericDocumentBottomSheet = genericDocumentBottomSheet;
    this.genericDocumentBottomSheetPeekArrow = genericDocumentBottomSheetPeekArrow;
    this.genericDocumentClearButton = genericDocumentClearButton;
    this.genericDocumentConfidenceView = genericDocumentConfidenceView;
    this.genericDocumentFieldsCount = genericDocumentFieldsCount;
    this.genericDocumentSubmitButton = genericDocumentSubmitButton;
    this.genericDocumentVerticalRecyclerView = genericDocumentVerticalRecyclerView;
  }

  /**
   * Returns the same CoordinatorLayout that was handed to bind. The ViewBinding return type is
   * narrowed, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater has no container
   * to build layout params from, so the root's own layout attributes do not take effect until some
   * container adds it.
   */
  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. If attachToParent is true, parent must be non-null,
   * or the addView call below throws a NullPointerException.
   */
  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater builds layout params that fit it. Attachment is
    // always false here and done by hand below, so the view handed to bind is the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child by id beneath rootView and stops at the first one that is missing.
   * rootView must itself be a CoordinatorLayout, or the cast at the end throws a
   * ClassCastException.
   */
  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching. A break out of this block therefore leaves id
    // holding exactly the view that was not found, and the single throw after the block serves all
    // seven lookups.
    missingId: {
      id = R.id.generic_document_bottom_sheet;
      LinearLayout genericDocumentBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomSheet == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet_peek_arrow;
      ImageView genericDocumentBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.generic_document_clear_button;
      Button genericDocumentClearButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentClearButton == null) {
        break missingId;
      }

      id = R.id.generic_document_confidence_view;
      TextView genericDocumentConfidenceView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentConfidenceView == null) {
        break missingId;
      }

      id = R.id.generic_document_fields_count;
      TextView genericDocumentFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldsCount == null) {
        break missingId;
      }

      id = R.id.generic_document_submit_button;
      Button genericDocumentSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentSubmitButton == null) {
        break missingId;
      }

      id = R.id.generic_document_vertical_recycler_view;
      RecyclerView genericDocumentVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentVerticalRecyclerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view, so every field of the new binding is
      // non-null.
      return new GalleroSdkGenericDocumentListViewBinding((CoordinatorLayout) rootView, genericDocumentBottomSheet, genericDocumentBottomSheetPeekArrow, genericDocumentClearButton, genericDocumentConfidenceView, genericDocumentFieldsCount, genericDocumentSubmitButton, genericDocumentVerticalRecyclerView);
    }
    // Turns the int id back into its resource name, of the form package:id/entry, so the message
    // names the view. Lookups run in field-name order, so if both generic_document_fields_count
    // and generic_document_submit_button are absent, only the fields count id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
