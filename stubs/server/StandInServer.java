/*
 * Stand-in for the app's servers, which can't be had here: www.appvendor.example (the update info
 * /update/updateInfo.xml, /data/video.xml and /data/paras.xml, served from the files under
 * stubs/server/www/) and app.example (/submit_suggestion_by_device.php, which records each
 * suggestion, one line each, in target/suggestions.txt). It listens on 127.0.0.1:80, the port of the
 * app's http:// addresses; stubs/hosts maps both host names to 127.0.0.1 for the JVM.
 *
 * Start: java stubs/server/StandInServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		Path www = Paths.get("stubs/server/www").toAbsolutePath().normalize();
		Path suggestions = Paths.get("target/suggestions.txt").toAbsolutePath();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> serveFile(exchange, www));
		server.createContext("/submit_suggestion_by_device.php", exchange -> recordSuggestion(exchange, suggestions));
		server.start();
		System.out.println("stand-in server on 127.0.0.1:80, files from " + www + ", suggestions to " + suggestions);
	}

	/** Answers a GET with the file under www at the request path, or 404. */
	static void serveFile(HttpExchange exchange, Path www) throws IOException {
		Path file = www.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (!file.startsWith(www) || !Files.isRegularFile(file)) {
			reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		reply(exchange, 200, file.toString().endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream",
				Files.readAllBytes(file));
	}

	/** Appends the time and the decoded query fields (name, device_model, ..., suggestion) as one line. */
	static synchronized void recordSuggestion(HttpExchange exchange, Path suggestions) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		StringBuilder line = new StringBuilder(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
		for (String field : (query == null ? "" : query).split("&")) {
			String[] kv = field.split("=", 2);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
			line.append('\t').append(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)).append('=')
					.append(value.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t"));
		}
		Files.createDirectories(suggestions.getParent());
		Files.writeString(suggestions, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		reply(exchange, 200, "text/plain; charset=utf-8", "recorded".getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
