/*
 * An OkHttp interceptor that hands every intercepted chain to one of two static handlers in
 * Interceptors, fixed for each instance by kind.
 */
package app.http.interceptors;

import delivery.borabora.data.source.remote.okhttp.Interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DelegatingInterceptor implements Interceptor {

  /**
   * Selects the {@link Interceptors} handler: {@code 0} picks the first one, any other value the second.
   */
  public final int kind;

  public DelegatingInterceptor(int kind) {
    this.kind = kind;
  }

  /**
   * The handler's response is returned as it is, and any IOException it throws reaches OkHttp
   * unchanged.
   */
  @Override public final Response intercept(Chain chain) throws IOException {
    switch (kind) {
      case 0: return Interceptors.interceptAuth(chain);
      default: return Interceptors.interceptAuthAndGeo(chain);
    }
  }
}
