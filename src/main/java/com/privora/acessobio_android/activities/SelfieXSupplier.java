package com.privora.acessobio_android.activities;

import kotlin.jvm.functions.Function0;

/**
 * {@link Function0} bound to a {@link SelfieXActivity}; {@code kind}
 * selects which static hook of the activity is invoked.
 */
public final class SelfieXSupplier implements Function0 {

    public final int kind;
    public final SelfieXActivity activity;

    public SelfieXSupplier(SelfieXActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SelfieXActivity.callSetOrigin(activity);
            case 1:
                return SelfieXActivity.callFinishActivity(activity);
            case 2:
                return SelfieXActivity.callSecuritySetup(activity);
            default:
                return SelfieXActivity.callFinishWithTimeout(activity);
        }
    }
}
