/*
 * PathCheck specialization that tests a PackageRecord and yields a Boolean.
 */
package io.unico.sdk.capture;

public interface FileChecker extends PathCheck<PackageRecord, Boolean> {
}
