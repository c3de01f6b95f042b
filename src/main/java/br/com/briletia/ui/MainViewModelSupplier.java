package br.com.briletia.ui;

import kotlin.jvm.functions.Function0;

/**
 * {@link Function0} bound to a {@link MainViewModel}; {@code kind} selects
 * which static hook of the model is invoked.
 */
public final class MainViewModelSupplier implements Function0 {

  public final int kind;

  public final MainViewModel model;

  public MainViewModelSupplier(MainViewModel model, int kind) {
    this.kind = kind;
    this.model = model;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return MainViewModel.userLocalDataSourceOf(model);
      default:
        return MainViewModel.userSessionFlowOf(model);
    }
  }
}
