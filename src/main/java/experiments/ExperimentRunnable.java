package experiments;

import com.instabug.library.experiments.b;

import java.util.List;

/**
 * {@link Runnable} that passes a list to one of two static hooks of
 * {@code com.instabug.library.experiments.b}; {@code kind} selects the hook.
 */
public final class ExperimentRunnable implements Runnable {

  public final int kind;

  public final b experiment;

  public final List items;

  public ExperimentRunnable(b experiment, List items, int selector) {
    this.kind = selector;
    this.experiment = experiment;
    this.items = items;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        b.f(experiment, items);
        break;
      default:
        b.e(experiment, items);
        break;
    }
  }
}
