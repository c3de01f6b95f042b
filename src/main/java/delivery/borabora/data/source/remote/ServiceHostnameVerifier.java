/*
 * Exposes the hostname check in ServiceConfigs as a HostnameVerifier, so a TLS connection accepts
 * the host only when that check returns true.
 */
package delivery.borabora.data.source.remote;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class ServiceHostnameVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        return ServiceConfigs.verifyHostname(str, sSLSession);
    }
}
