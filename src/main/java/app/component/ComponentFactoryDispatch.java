/*
 * Adapts two different component-creation helpers to the single ComponentFactory interface: the
 * constructor stores a name, a target and a kind, and create picks the helper from the kind and
 * casts target to the type that helper expects.
 */
package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

/** Component factory that forwards to one of two targets, chosen by kind. */
public final class ComponentFactoryDispatch implements ComponentFactory {
  public final int kind;
  public final String name;
  public final Object target;

  public ComponentFactoryDispatch(String name, Object target, int kind) {
    this.kind = kind;
    this.name = name;
    this.target = target;
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    // Kind 0 requires target to be a Component. Any other kind requires a
    // LibraryVersionComponent.VersionExtractor, so a mismatched pair fails with
    // ClassCastException.
    switch(this.kind) {
      case 0:
        return ComponentMonitor.a(this.name, (Component) this.target, componentContainer);
      default:
        return LibraryVersionComponent.a(this.name, (LibraryVersionComponent.VersionExtractor) this.target, componentContainer);
    }
  }
}
