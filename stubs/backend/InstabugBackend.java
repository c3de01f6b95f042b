// Stand-in for the Instabug API server, which can't be had. One JDK HttpServer on 127.0.0.1 keeps what the SDK's
// calls send (gzipped JSON, as the SDK sends it): crash and fatal-hang reports, and feature-request comments, which make up each feature's timeline.
// Callers point the SDK's base URL settings at url(); nothing here is a fixed address. Given an SSLContext it answers
// over TLS, for the SDK calls whose base is always https (first_seen: the first time each app version was seen).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class InstabugBackend {
  private static final Pattern FEATURE = Pattern.compile("/feature_reqs/(\\d+)/(timeline|comment)");
  private final HttpServer server;
  /** Bodies of the crash reports received (paths under /crashes), in order. */
  public final List<JSONObject> crashes = Collections.synchronizedList(new ArrayList<>());
  /** Comments received, each with its "feature_id" and "id". */
  public final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<>());
  /** When each app version (the app-version header) was first seen, in milliseconds. */
  public final Map<String, Long> firstSeen = new ConcurrentHashMap<>();

  public InstabugBackend() throws IOException {
    this(null);
  }

  public InstabugBackend(SSLContext tls) throws IOException {
    InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
    if (tls == null) {
      server = HttpServer.create(loopback, 0);
    } else {
      HttpsServer https = HttpsServer.create(loopback, 0);
      https.setHttpsConfigurator(new HttpsConfigurator(tls));
      server = https;
    }
    server.createContext("/", this::handle);
  }

  public InstabugBackend start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** Base URL, without a trailing slash. */
  public String url() {
    return (server instanceof HttpsServer ? "https://" : "http://") + "127.0.0.1:" + server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    byte[] raw = exchange.getRequestBody().readAllBytes();
    if (raw.length > 0 && "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
    }
    String body = new String(raw, StandardCharsets.UTF_8);
    Matcher feature = FEATURE.matcher(path);
    String answer;
    try {
      if (path.endsWith("/first_seen") && "GET".equals(exchange.getRequestMethod())) {
        String version = exchange.getRequestHeaders().getFirst("app-version");
        answer = new JSONObject().put("first_seen", firstSeen.computeIfAbsent(version, v -> System.currentTimeMillis())).toString();
      } else if (path.startsWith("/crashes/") && "POST".equals(exchange.getRequestMethod())) {
        crashes.add(new JSONObject(body));
        answer = new JSONObject().put("id", crashes.size()).toString();
      } else if (feature.matches() && "timeline".equals(feature.group(2))) {
        JSONArray timeline = new JSONArray();
        synchronized (comments) {
          for (JSONObject comment : comments) {
            if (comment.getLong("feature_id") == Long.parseLong(feature.group(1))) {
              timeline.put(new JSONObject().put("id", comment.getLong("id")).put("type", "comment").put("body", comment.optString("body")));
            }
          }
        }
        answer = new JSONObject().put("timeline", timeline).toString();
      } else if (feature.matches() && "POST".equals(exchange.getRequestMethod())) {
        JSONObject comment = new JSONObject(body).put("feature_id", Long.parseLong(feature.group(1))).put("id", comments.size() + 1);
        comments.add(comment);
        answer = new JSONObject().put("id", comment.getLong("id")).toString();
      } else {
        reply(exchange, 404, "{}");
        return;
      }
    } catch (Exception e) {
      reply(exchange, 400, "{}");
      return;
    }
    reply(exchange, 200, answer);
  }

  private static void reply(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
