/*
 * Packages one of two deferred float writes as a Runnable so it can be run later or on another
 * thread. One passes a float and a string key to SharedPrefManager.persistFloat, and the other
 * passes a float to component17.z along with its target. The constructor that is called fixes the
 * case id. run() then casts the stored target and argument back to the types that case expects.
 */
package delivery.borabora.data.source.local;

import io.unico.internal.component17;
import io.unico.internal.getABConfigForKey;

public final class DeferredTask implements Runnable {
    public final Object argument;
    // Selects which task run() performs, set by the constructor used
    public final int caseId;
    public final Object target;
    public final float value;

    public DeferredTask(SharedPrefManager target, String argument, float value) {
        this.caseId = 0;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    public DeferredTask(getABConfigForKey target, float value, component17 argument) {
        this.caseId = 1;
        this.target = target;
        this.value = value;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                SharedPrefManager.persistFloat((SharedPrefManager) this.target, (String) this.argument, this.value);
                return;
            default:
                float floatValue = this.value;
                component17.z((getABConfigForKey) this.target, floatValue, (component17) this.argument);
                return;
        }
    }
}
