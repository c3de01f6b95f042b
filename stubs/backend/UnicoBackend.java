// Stand-in for the liveness analysis server (folders, media uploads, analyses), a server that can't be had. One JDK
// HttpServer on 127.0.0.1 keeps what it receives in memory and answers the paths OzForensicsService calls. A test points
// OzLivenessSDK.connection (OzConnection.baseUrl) at url() and gives each analysis its outcome with finishAnalysis:
// until then an analysis carries no state and no resolution. Nothing here is a fixed address.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UnicoBackend {
  private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
  private static final Pattern PAYLOAD =
      Pattern.compile("name=\"payload\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

  private final Gson gson = new Gson();
  private final HttpServer server;
  /** folder id -> the media uploaded into it, as the server answers them. */
  public final Map<String, List<JsonObject>> folders = Collections.synchronizedMap(new LinkedHashMap<>());
  /** analyse id -> the analysis, as the server answers it. */
  public final Map<String, JsonObject> analyses = Collections.synchronizedMap(new LinkedHashMap<>());
  /** media id -> the upload request's body as received. */
  public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
  /** X-Forensic-Access-Token of each request, in order (null when absent). */
  public final List<String> tokens = Collections.synchronizedList(new ArrayList<>());

  public UnicoBackend() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
  }

  public UnicoBackend start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** Base URL of the analysis server, ending with a slash. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** Gives an analysis its outcome: state, resolution and the spoofing confidence of its results. */
  public void finishAnalysis(String analyseId, String state, String resolution, Double confidenceSpoofing) {
    JsonObject analysis = analyses.get(analyseId);
    if (analysis == null) {
      throw new IllegalArgumentException("no analysis " + analyseId);
    }
    synchronized (analysis) {
      analysis.addProperty("state", state);
      analysis.addProperty("resolution", resolution);
      JsonObject results = new JsonObject();
      results.addProperty("confidence_spoofing", confidenceSpoofing);
      analysis.add("results_data", results);
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
      byte[] body = exchange.getRequestBody().readAllBytes();
      tokens.add(exchange.getRequestHeaders().getFirst("X-Forensic-Access-Token"));
      if (path.length == 2 && path[0].equals("api") && path[1].equals("folders") && method.equals("POST")) {
        String folderId = UUID.randomUUID().toString();
        folders.put(folderId, Collections.synchronizedList(new ArrayList<>()));
        JsonObject answer = new JsonObject();
        answer.addProperty("folder_id", folderId);
        send(exchange, 200, answer);
      } else if (path.length >= 3 && path[0].equals("api") && path[1].equals("folders")) {
        String folderId = path[2];
        List<JsonObject> media = folders.get(folderId);
        if (media == null) {
          send(exchange, 404, error("no folder " + folderId));
        } else if (path.length == 3 && method.equals("GET")) {
          JsonObject answer = new JsonObject();
          answer.addProperty("folder_id", folderId);
          answer.add("media", gson.toJsonTree(media));
          send(exchange, 200, answer);
        } else if (path.length == 4 && path[3].equals("media") && method.equals("POST")) {
          send(exchange, 200, addMedia(media, body));
        } else if (path.length == 4 && path[3].equals("analyses") && method.equals("GET")) {
          send(exchange, 200, analysesOf(folderId));
        } else if (path.length == 4 && path[3].equals("analyses") && method.equals("POST")) {
          send(exchange, 200, addAnalyses(folderId, body));
        } else {
          send(exchange, 404, error("unknown path"));
        }
      } else if (path.length == 3 && path[0].equals("api") && path[1].equals("analyses") && method.equals("GET")) {
        JsonObject analysis = analyses.get(path[2]);
        send(exchange, analysis == null ? 404 : 200, analysis == null ? error("no analysis " + path[2]) : analysis);
      } else {
        send(exchange, 404, error("unknown path"));
      }
    } catch (RuntimeException e) {
      send(exchange, 400, error(String.valueOf(e.getMessage())));
    }
  }

  /** Stores an uploaded media: its file name and the tag of the payload part; answers the list holding it. */
  private JsonArray addMedia(List<JsonObject> media, byte[] body) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    String mediaId = UUID.randomUUID().toString();
    JsonObject record = new JsonObject();
    record.addProperty("media_id", mediaId);
    Matcher name = FILE_NAME.matcher(text);
    if (name.find()) {
      record.addProperty("original_name", name.group(1));
    }
    Matcher payload = PAYLOAD.matcher(text);
    JsonArray tags = new JsonArray();
    if (payload.find()) {
      JsonElement tag = JsonParser.parseString(payload.group(1)).getAsJsonObject().get("tag");
      if (tag != null && !tag.isJsonNull()) {
        tags.add(tag.getAsString());
      }
    }
    record.add("tags", tags);
    media.add(record);
    uploads.put(mediaId, body);
    JsonArray answer = new JsonArray();
    answer.add(record);
    return answer;
  }

  /** Starts the requested analyses on the folder's media; answers them as stored. */
  private JsonArray addAnalyses(String folderId, byte[] body) {
    JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    JsonArray answer = new JsonArray();
    for (JsonElement element : request.getAsJsonArray("analyses")) {
      JsonObject wanted = element.getAsJsonObject();
      JsonObject analysis = new JsonObject();
      String analyseId = UUID.randomUUID().toString();
      analysis.addProperty("analyse_id", analyseId);
      analysis.addProperty("folder_id", folderId);
      analysis.add("type", wanted.get("type"));
      analysis.add("meta_data", wanted.get("meta_data"));
      JsonArray sources = new JsonArray();
      for (JsonElement mediaId : wanted.getAsJsonArray("source_media")) {
        JsonObject source = new JsonObject();
        source.add("media_id", mediaId);
        sources.add(source);
      }
      analysis.add("source_media", sources);
      analyses.put(analyseId, analysis);
      answer.add(analysis);
    }
    return answer;
  }

  private JsonArray analysesOf(String folderId) {
    JsonArray answer = new JsonArray();
    synchronized (analyses) {
      for (JsonObject analysis : analyses.values()) {
        if (folderId.equals(analysis.get("folder_id").getAsString())) {
          answer.add(analysis);
        }
      }
    }
    return answer;
  }

  private static JsonObject error(String message) {
    JsonObject answer = new JsonObject();
    answer.addProperty("error_message", message);
    return answer;
  }

  private void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
    byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
