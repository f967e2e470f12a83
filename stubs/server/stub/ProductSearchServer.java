// Stand-in for the product-search service (LiveSearches' signed ItemSearch request; the service is
// gone): checks the request's signature, finds the items of stubs/data/help/catalogue.txt whose title or
// artist holds the keywords, answers the item-search XML, and serves the items' small images and pages.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ProductSearchServer {

	static final String CATALOGUE = "stubs/data/help/catalogue.txt";
	/** The account's key id and secret key: the ones the app signs with. */
	static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
	static final String SECRET_KEY = "YOUR_SECRET_KEY";

	public static int start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/onca/xml", ProductSearchServer::search);
		server.createContext("/images/", ProductSearchServer::image);
		server.createContext("/dp/", ProductSearchServer::page);
		server.start();
		return server.getAddress().getPort();
	}

	/** The catalogue's items: id, artist, title, price, rating, colour, text. */
	static List<String[]> items() throws IOException {
		List<String[]> items = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(CATALOGUE), StandardCharsets.UTF_8)) {
			if (line.length() > 0 && !line.startsWith("#")) {
				items.add(line.split("\t"));
			}
		}
		return items;
	}

	private static void search(HttpExchange exchange) throws IOException {
		String raw = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = query(raw);
		String signature = params.remove("Signature");
		StringBuilder canonical = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			canonical.append(canonical.length() > 0 ? "&" : "").append(encode(param.getKey())).append('=')
					.append(encode(param.getValue()));
		}
		String toSign = "GET\n" + exchange.getRequestHeaders().getFirst("Host").toLowerCase(Locale.US) + "\n"
				+ exchange.getRequestURI().getPath() + "\n" + canonical;
		// Only the Timestamp's presence is checked here; the real Product Advertising API also
		// refused a signed request whose Timestamp was too far from its own clock.
		if (signature == null || !ACCESS_KEY_ID.equals(params.get("AWSAccessKeyId")) || params.get("Timestamp") == null
				|| !MessageDigest.isEqual(hmac(toSign).getBytes(StandardCharsets.UTF_8),
						signature.getBytes(StandardCharsets.UTF_8))) {
			answer(exchange, 403, "text/xml", "<?xml version=\"1.0\"?><ItemSearchErrorResponse><Error><Code>"
					+ "SignatureDoesNotMatch</Code><Message>The request signature does not match.</Message></Error>"
					+ "</ItemSearchErrorResponse>");
			return;
		}
		String keywords = params.get("Keywords") == null ? "" : params.get("Keywords").toLowerCase(Locale.US);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		StringBuilder found = new StringBuilder();
		int total = 0;
		// Every matching item goes into this one response and any ItemPage parameter is ignored,
		// while the real ItemSearch returned at most ten items per page together with TotalPages.
		for (String[] item : items()) {
			String where = (item[1] + " " + item[2]).toLowerCase(Locale.US);
			boolean holds = keywords.trim().length() > 0;
			for (String word : keywords.trim().split("\\s+")) {
				holds &= where.contains(word);
			}
			if (holds && "ItemSearch".equals(params.get("Operation"))) {
				total++;
				// The same item elements are written whatever ResponseGroup the request names,
				// while the real service chose the returned elements by its ResponseGroup
				// parameter.
				found.append("<Item><ASIN>").append(item[0]).append("</ASIN><DetailPageURL>").append(base)
						.append("/dp/").append(item[0]).append("</DetailPageURL><SmallImage><URL>").append(base)
						.append("/images/").append(item[0]).append(".png</URL></SmallImage><ItemAttributes><Artist>")
						.append(xml(item[1])).append("</Artist><Title>").append(xml(item[2]))
						.append("</Title><ListPrice><FormattedPrice>").append(xml(item[3]))
						.append("</FormattedPrice></ListPrice></ItemAttributes><CustomerReviews><AverageRating>")
						.append(item[4]).append("</AverageRating></CustomerReviews><EditorialReviews><EditorialReview>")
						.append("<Content>").append(xml(item[6])).append("</Content></EditorialReview>")
						.append("</EditorialReviews></Item>");
			}
		}
		answer(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ItemSearchResponse xmlns="
				+ "\"http://webservices.amazon.com/AWSECommerceService/2009-03-31\"><Items><TotalResults>" + total
				+ "</TotalResults>" + found + "</Items></ItemSearchResponse>");
	}

	/** A 75x75 PNG in the item's colour. */
	private static void image(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
		for (String[] item : items()) {
			if (item[0].equals(id)) {
				BufferedImage picture = new BufferedImage(75, 75, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 75; x++) {
					for (int y = 0; y < 75; y++) {
						picture.setRGB(x, y, Integer.parseInt(item[5], 16));
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(picture, "png", png);
				send(exchange, 200, "image/png", png.toByteArray());
				return;
			}
		}
		answer(exchange, 404, "text/plain", "No such image.");
	}

	private static void page(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().replaceAll(".*/", "");
		for (String[] item : items()) {
			if (item[0].equals(id)) {
				answer(exchange, 200, "text/html", "<html><body><h1>" + xml(item[2]) + "</h1><p>" + xml(item[1])
						+ ", " + xml(item[3]) + "</p><p>" + xml(item[6]) + "</p></body></html>");
				return;
			}
		}
		answer(exchange, 404, "text/plain", "No such item.");
	}

	/** The decoded parameters of a raw query, sorted by name. */
	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String hmac(String text) throws IOException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
