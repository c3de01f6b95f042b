/*
 * PathCheck specialization that tests a PackageRecord and yields a Boolean.
 */
package io.unico.sdk.capture;

import io.unico.internal.PackageRecord;

public interface FileChecker extends PathCheck<PackageRecord, Boolean> {
}
