// Stand-in for the rider app's backend (BFF user and delivery, order management, pulling, telemetries), a server
// that can't be had. One JDK HttpServer on 127.0.0.1 answers every service's paths from in-memory state: riders and
// their tokens, offered orders and what happened to them, pending pulling events, stored locations and FCM tokens.
// Callers point the app's base URLs at url() through the Remote Config setting; nothing here is a fixed address.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RiderBackend {
  private final Gson gson = new Gson();
  private final HttpServer server;
  /** access token -> rider (the BFF's user info). */
  public final Map<String, JsonObject> riders = Collections.synchronizedMap(new LinkedHashMap<>());
  /** order id -> order; "situacaoBackend" tells offered, rendered, accepted or rejected. */
  public final Map<Long, JsonObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
  /** access token -> FCM token sent by the app. */
  public final Map<String, String> fcmTokens = Collections.synchronizedMap(new LinkedHashMap<>());
  /** Locations received, each with the path it came by ("source"). */
  public final List<JsonObject> locations = Collections.synchronizedList(new ArrayList<>());
  /** Pulling events not yet acknowledged, oldest first. */
  public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
  /** notification id -> order id, for each order offered. */
  private final Map<String, Long> notifications = Collections.synchronizedMap(new LinkedHashMap<>());
  private int sequence;

  public RiderBackend() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
  }

  public RiderBackend start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** Base URL of every service, ending with a slash. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** Adds a rider who signs in with this access token. */
  public void addRider(String token, JsonObject info) {
    riders.put(token, info);
  }

  /** Offers an order: it is stored and a pulling event carries it to the app. */
  public synchronized JsonObject offerOrder(JsonObject order, String actionName, int secondsToShow) {
    order.addProperty("situacaoBackend", "offered");
    orders.put(order.get("id").getAsLong(), order);
    JsonObject message = new JsonObject();
    message.add("pedidoPoolModel", order);
    message.addProperty("pedidoId", order.get("id").getAsLong());
    message.addProperty("tempoEmSegundosDeExibicaoDaPopUp", secondsToShow);
    message.addProperty("notificacaoId", "n" + order.get("id").getAsLong());
    notifications.put("n" + order.get("id").getAsLong(), order.get("id").getAsLong());
    return addEvent(actionName, message);
  }

  /** Queues a pulling event with a fresh ack code. */
  public synchronized JsonObject addEvent(String actionName, JsonElement message) {
    JsonObject event = new JsonObject();
    event.addProperty("sequence", ++sequence);
    event.addProperty("actionName", actionName);
    event.addProperty("ackCode", UUID.randomUUID().toString());
    event.add("message", message);
    events.add(event);
    return event;
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getPath();
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      String body = read(exchange.getRequestBody());
      String token = bearer(exchange);
      if (path.equals("/usuarioLocalizacao") && method.equals("POST")) {
        storeLocation(path, body);
        send(exchange, 200, "{}");
        return;
      }
      if (token == null || !riders.containsKey(token)) {
        send(exchange, 401, result(true, "Unauthorized", null));
        return;
      }
      switch (method + " " + path) {
        case "GET /info":
          send(exchange, 200, result(false, null, riders.get(token)));
          break;
        case "POST /auth/refresh-token": {
          String fresh = UUID.randomUUID().toString();
          riders.put(fresh, riders.remove(token));
          JsonObject refreshed = new JsonObject();
          refreshed.addProperty("token", fresh);
          send(exchange, 200, result(false, null, refreshed));
          break;
        }
        case "POST /fcm-token":
          fcmTokens.put(token, query.get("token"));
          send(exchange, 200, result(false, null, gson.toJsonTree("OK")));
          break;
        case "POST /geolocation":
        case "POST /api/app/receberLocalizacao":
          storeLocation(path, body);
          send(exchange, 200, result(false, null, gson.toJsonTree("OK")));
          break;
        case "POST /api/app/aceitarpedido":
          answerOrder(exchange, body, "accepted");
          break;
        case "POST /api/app/recusarpedido":
          answerOrder(exchange, body, "rejected");
          break;
        case "POST /api/app/pedidorenderizado":
          answerOrder(exchange, body, "rendered");
          break;
        case "GET /": {
          JsonObject pulling = new JsonObject();
          synchronized (events) {
            pulling.addProperty("containsMoreMessages", false);
            pulling.add("messages", gson.toJsonTree(new ArrayList<>(events)));
          }
          send(exchange, 200, gson.toJson(pulling));
          break;
        }
        case "PUT /ack": {
          String ackCode = query.get("ackCode");
          boolean removed;
          synchronized (events) {
            removed = events.removeIf(e -> e.get("ackCode").getAsString().equals(ackCode));
          }
          send(exchange, removed ? 200 : 404, "{}");
          break;
        }
        default:
          send(exchange, 404, result(true, "Not found: " + method + " " + path, null));
      }
    } catch (RuntimeException e) {
      send(exchange, 400, result(true, String.valueOf(e.getMessage()), null));
    }
  }

  private void answerOrder(HttpExchange exchange, String body, String state) throws IOException {
    JsonObject request = JsonParser.parseString(body).getAsJsonObject();
    // "rendered" names the order by the notification that offered it
    JsonObject order = orders.get(request.has("pedidoId") ? request.get("pedidoId").getAsLong()
        : notifications.getOrDefault(request.get("notificacaoId").getAsString(), -1L));
    if (order == null) {
      send(exchange, 404, result(true, "Pedido não encontrado", null));
      return;
    }
    String current = order.get("situacaoBackend").getAsString();
    if (current.equals("accepted") || current.equals("rejected")) {
      send(exchange, 409, result(true, "Pedido já " + (current.equals("accepted") ? "aceito" : "recusado"), null));
      return;
    }
    order.addProperty("situacaoBackend", state);
    if (!state.equals("rendered")) {
      synchronized (events) {
        // an answered order is offered no more
        events.removeIf(e -> e.get("message").isJsonObject() && e.getAsJsonObject("message").has("pedidoId")
            && e.getAsJsonObject("message").get("pedidoId").getAsLong() == order.get("id").getAsLong());
      }
    }
    send(exchange, 200, result(false, null, state.equals("accepted") ? order : gson.toJsonTree("OK")));
  }

  private void storeLocation(String path, String body) {
    JsonObject location = JsonParser.parseString(body).getAsJsonObject();
    location.addProperty("source", path);
    locations.add(location);
  }

  private String result(boolean error, String message, JsonElement data) {
    JsonObject result = new JsonObject();
    result.addProperty("erro", error);
    result.addProperty("mensagemErro", message);
    result.add("dataResult", data);
    return gson.toJson(result);
  }

  private static String bearer(HttpExchange exchange) {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> map = new LinkedHashMap<>();
    if (raw == null) return map;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
          URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return map;
  }

  private static String read(InputStream in) throws IOException {
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  private static void send(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
