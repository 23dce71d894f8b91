// 替身：代替 OpenAI 兼容的 chat-completions 服务（这里连不到真实服务）。
// 只监听 127.0.0.1 上给定的端口，回答 POST <baseUrl>/chat/completions（"stream": true），以 SSE 流式返回。
// 回复由请求算出：一个 JSON 对象，message 为 "[<模型> · <消息数> messages] <最后一条用户消息>"；
// 最后一条用户消息含 "run:" 且系统消息列出了 execute_command 时，再带一个 execute_command 操作，
// 其 command 为 "run:" 之后到行尾的文字。
package standin;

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

public final class ChatCompletionsServer {
  private static final int CHUNK_SIZE = 16;

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", ChatCompletionsServer::handle);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.parseInt(args[0]));
    System.out.println("替身 chat-completions 服务: http://127.0.0.1:" + server.getAddress().getPort() + "/v1");
  }

  private static void handle(HttpExchange exchange) throws IOException {
    // Never reads the Authorization header, so any key or none is accepted, unlike the hosted API.
    if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().endsWith("/chat/completions")) {
      exchange.sendResponseHeaders(404, -1);
      return;
    }
    JsonObject request = JsonParser.parseString(
        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    String model = request.get("model").getAsString();
    // The reply is echoed from the request, not generated by a model.
    String reply = reply(model, request.getAsJsonArray("messages")).toString();

    // Always streams SSE and ignores the request's stream field; the real API returns one JSON
    // body when that field is false.
    exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
    exchange.sendResponseHeaders(200, 0);
    try (OutputStream out = exchange.getResponseBody()) {
      for (int i = 0; i < reply.length(); i += CHUNK_SIZE) {
        JsonObject delta = new JsonObject();
        delta.addProperty("content", reply.substring(i, Math.min(reply.length(), i + CHUNK_SIZE)));
        send(out, chunk(model, delta, null));
      }
      send(out, chunk(model, new JsonObject(), "stop"));
      out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
    }
  }

  private static JsonObject reply(String model, JsonArray messages) {
    String system = "";
    String user = "";
    for (JsonElement element : messages) {
      JsonObject message = element.getAsJsonObject();
      switch (message.get("role").getAsString()) {
        case "system" -> system = message.get("content").getAsString();
        case "user" -> user = message.get("content").getAsString();
        default -> { }
      }
    }

    JsonObject reply = new JsonObject();
    reply.addProperty("message", "[" + model + " · " + messages.size() + " messages] " + user);
    int run = user.indexOf("run:");
    if (run >= 0 && system.contains("execute_command")) {
      JsonObject params = new JsonObject();
      params.addProperty("command", user.substring(run + 4).split("\n", 2)[0].strip());
      JsonObject action = new JsonObject();
      action.addProperty("name", "execute_command");
      action.add("params", params);
      JsonArray actions = new JsonArray();
      actions.add(action);
      reply.add("action", actions);
    }
    return reply;
  }

  private static JsonObject chunk(String model, JsonObject delta, String finishReason) {
    JsonObject choice = new JsonObject();
    choice.addProperty("index", 0);
    choice.add("delta", delta);
    choice.addProperty("finish_reason", finishReason);
    JsonArray choices = new JsonArray();
    choices.add(choice);
    JsonObject chunk = new JsonObject();
    // Every chunk of every request carries this fixed id, unlike the unique ids of real
    // completions.
    chunk.addProperty("id", "chatcmpl-standin");
    chunk.addProperty("object", "chat.completion.chunk");
    chunk.addProperty("created", System.currentTimeMillis() / 1000);
    chunk.addProperty("model", model);
    chunk.add("choices", choices);
    return chunk;
  }

  private static void send(OutputStream out, JsonObject chunk) throws IOException {
    out.write(("data: " + chunk + "\n\n").getBytes(StandardCharsets.UTF_8));
    out.flush();
  }
}
