/*
 * Stand-in for the Twitter and Vine APIs, which can't be reached here: one HTTPS server on
 * 127.0.0.1:443 for both host names (stubs/api/hosts points them here, keystore.p12 is its
 * certificate). Twitter search is a small working replacement over the tweets in tweets.json;
 * Twitter's OAuth and Vine's log-in are plain sign-in stand-ins that remember what they issued but
 * check no signature. Run it alone with `java stubs/api/ApiStandIn.java`, or call start() in-process.
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStandIn {
   private static final String DIR = "stubs/api/";
   private static final char[] PASSWORD = "standin".toCharArray();
   private static HttpsServer server;

   /** one status a line, as tweets.json keeps them */
   private static final List<String> tweets = new ArrayList<String>();
   /** request token to the callback it was issued for, and to its verifier once authorized */
   private static final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
   private static final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
   private static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

   public static void main(String[] args) throws Exception {
      start();
      System.out.println("API stand-in serving https://api.twitter.com and https://api.vineapp.com on 127.0.0.1:443");
   }

   public static synchronized void start() throws Exception {
      if (server != null) {
         return;
      }
      tweets.clear();
      for (String line : Files.readAllLines(Paths.get(DIR + "tweets.json"), StandardCharsets.UTF_8)) {
         if (line.startsWith("{")) {
            tweets.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
         }
      }
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      try (FileInputStream in = new FileInputStream(DIR + "keystore.p12")) {
         keyStore.load(in, PASSWORD);
      }
      KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keys.init(keyStore, PASSWORD);
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(keys.getKeyManagers(), null, null);
      server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
      server.setHttpsConfigurator(new HttpsConfigurator(ssl));
      server.createContext("/", ApiStandIn::handle);
      server.start();
   }

   public static synchronized void stop() {
      if (server != null) {
         server.stop(0);
         server = null;
      }
   }

   /** Issues an access token that search accepts; the OAuth exchange ends here. */
   public static String issueAccessToken() {
      String token = "at-" + UUID.randomUUID();
      accessTokens.add(token);
      return token;
   }

   private static void handle(HttpExchange exchange) throws IOException {
      try {
         Map<String, String> params = params(exchange);
         String path = exchange.getRequestURI().getPath();
         if (path.equals("/1.1/search/tweets.json")) {
            search(exchange, params);
         } else if (path.equals("/oauth/request_token")) {
            String token = "rt-" + UUID.randomUUID();
            callbacks.put(token, params.getOrDefault("oauth_callback", "oob"));
            send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=rs-" + token + "&oauth_callback_confirmed=true");
         } else if (path.equals("/oauth/authorize")) {
            String token = params.get("oauth_token");
            String callback = token == null ? null : callbacks.get(token);
            if (callback == null) {
               send(exchange, 401, "Unknown request token");
               return;
            }
            // Twitter shows the user a sign-in page at this step; this stub approves at once and
            // redirects to the callback with a fresh verifier.
            String verifier = "v-" + UUID.randomUUID();
            verifiers.put(token, verifier);
            exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                  + "oauth_token=" + token + "&oauth_verifier=" + verifier);
            send(exchange, 302, "");
         } else if (path.equals("/oauth/access_token")) {
            String token = params.get("oauth_token");
            String verifier = params.get("oauth_verifier");
            if (token == null || verifier == null || !verifier.equals(verifiers.remove(token))) {
               send(exchange, 401, "Invalid request token or verifier");
               return;
            }
            callbacks.remove(token);
            String access = issueAccessToken();
            // The user id and screen name are fixed here for every exchange, while Twitter returns
            // those of the user who authorized.
            send(exchange, 200, "oauth_token=" + access + "&oauth_token_secret=as-" + access + "&user_id=1001&screen_name=mika_sato");
         } else if (path.equals("/users/authenticate")) {
            String username = params.getOrDefault("username", "");
            // Any non-empty username and password succeed here, whereas the real log-in checks the
            // credentials.
            if (username.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
               send(exchange, 401, "{\"success\": false, \"code\": 101, \"error\": \"Username and password are required.\", \"data\": \"\"}");
            } else {
               send(exchange, 200, "{\"success\": true, \"code\": \"\", \"error\": \"\", \"data\": {\"username\": " + quote(username)
                     + ", \"key\": \"" + UUID.randomUUID() + "\"}}");
            }
         } else {
            send(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
         }
      } catch (RuntimeException e) {
         send(exchange, 500, String.valueOf(e));
      }
   }

   /** Every word of q in the text or an expanded URL, ignoring case; lang filters, count caps, newest first. */
   private static void search(HttpExchange exchange, Map<String, String> params) throws IOException {
      if (!accessTokens.contains(params.getOrDefault("oauth_token", ""))) {
         send(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
         return;
      }
      // Each word must appear as a plain substring of the text or an expanded URL. Unlike Twitter
      // search, operators such as OR, quotes or a leading minus have no effect, and max_id,
      // since_id and result_type are ignored.
      String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
      String lang = params.get("lang");
      // count has no upper bound here, while Twitter's search caps it at 100.
      int count = Integer.parseInt(params.getOrDefault("count", "15"));
      List<String> found = new ArrayList<String>();
      for (String tweet : tweets) {
         StringBuilder searched = new StringBuilder(field(tweet, "text"));
         for (Matcher m = Pattern.compile("\"expanded_url\":\"([^\"]*)\"").matcher(tweet); m.find();) {
            searched.append(' ').append(m.group(1));
         }
         String haystack = searched.toString().toLowerCase(Locale.ROOT);
         boolean match = lang == null || lang.equals(field(tweet, "lang"));
         for (String word : words) {
            match &= haystack.contains(word);
         }
         if (match) {
            found.add(tweet);
         }
      }
      found.sort(Comparator.comparing((String tweet) -> Long.parseLong(field(tweet, "id"))).reversed());
      found = found.subList(0, Math.min(count, found.size()));
      long maxId = found.isEmpty() ? 0 : Long.parseLong(field(found.get(0), "id"));
      send(exchange, 200, "{\"statuses\":[" + String.join(",", found) + "],\"search_metadata\":{\"completed_in\":0.01,\"max_id\":"
            + maxId + ",\"max_id_str\":\"" + maxId + "\",\"query\":" + quote(params.getOrDefault("q", "")) + ",\"refresh_url\":\"?since_id="
            + maxId + "\",\"count\":" + count + ",\"since_id\":0,\"since_id_str\":\"0\"}}");
   }

   /** A status's own top-level string or number field, as text. */
   private static String field(String tweet, String name) {
      Matcher m = Pattern.compile("^\\{.*?\"" + name + "\":(\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(tweet);
      if (!m.find()) {
         return "";
      }
      return m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\") : m.group(3);
   }

   /** The query, the form body and the OAuth Authorization header's parameters, all in one map. */
   private static Map<String, String> params(HttpExchange exchange) throws IOException {
      Map<String, String> params = new HashMap<String, String>();
      decode(params, exchange.getRequestURI().getRawQuery(), "&");
      decode(params, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      if (auth != null && auth.startsWith("OAuth ")) {
         decode(params, auth.substring(6).replace("\"", ""), ",");
      }
      return params;
   }

   private static void decode(Map<String, String> params, String text, String separator) {
      if (text == null || text.isEmpty()) {
         return;
      }
      for (String pair : text.split(separator)) {
         int eq = pair.indexOf('=');
         if (eq > 0) {
            params.put(URLDecoder.decode(pair.substring(0, eq).trim(), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
   }

   private static String quote(String text) {
      return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
   }

   private static void send(HttpExchange exchange, int status, String body) throws IOException {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }
}
