/*
 * Adapts the platform location callback interface to a coroutine producer: each single-location
 * update is handed, together with the stored scope, to a static emitter, while batch updates,
 * flush, provider and status callbacks keep the interface defaults.
 */
package app.briletia.location;

import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;

import java.util.List;

import kotlinx.coroutines.channels.ProducerScope;

/* Forwards location updates into a producer scope; other callbacks use the defaults. */
public final class ProducerLocationListener implements LocationListenerCompat {
    /**
     * Captured at construction and passed unchanged on every emit, so all updates from one
     * listener go to the same producer.
     */
    public final ProducerScope scope;

    @Override
    public final void onFlushComplete(int i) {
        LocationListenerCompat.super.onFlushComplete(i);
    }

    @Override
    public final void onLocationChanged(List<Location> list) {
        LocationListenerCompat.super.onLocationChanged(list);
    }

    @Override
    public final void onProviderDisabled(String str) {
        LocationListenerCompat.super.onProviderDisabled(str);
    }

    @Override
    public final void onProviderEnabled(String str) {
        LocationListenerCompat.super.onProviderEnabled(str);
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
        LocationListenerCompat.super.onStatusChanged(str, i, bundle);
    }

    public ProducerLocationListener(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    /**
     * Each update is forwarded as it arrives; the listener does no filtering or buffering of its
     * own.
     */
    @Override
    public final void onLocationChanged(Location location) {
        SharedLocationManager$_locationUpdates$1.emitLocation(this.scope, location);
    }
}
