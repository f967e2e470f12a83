// Stand-in for the app maker's feedback server (ReportError's report address, which can't be had):
// takes a report, keeps it in target/feedback-reports.txt and answers a reply made from it.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Map;

public final class FeedbackServer {

	static final String KEPT = "target/feedback-reports.txt";
	static final String[] FIELDS = { "req", "appname", "sub", "msg" };
	private static int received = 0;

	public static int start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/demo1/Feedback_applications/Reports_Suggestions.php", FeedbackServer::report);
		server.start();
		return server.getAddress().getPort();
	}

	private static void report(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			ProductSearchServer.answer(exchange, 405, "text/plain", "Reports are sent by POST.");
			return;
		}
		Map<String, String> params = ProductSearchServer.query(exchange.getRequestURI().getRawQuery());
		for (String field : FIELDS) {
			String value = params.get(field);
			if (value == null || value.trim().length() == 0) {
				ProductSearchServer.answer(exchange, 400, "text/plain", "Report not sent: " + field + " is missing.");
				return;
			}
		}
		int number;
		synchronized (FeedbackServer.class) {
			number = ++received;
			new File(KEPT).getParentFile().mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(KEPT, true), "UTF-8");
			try {
				out.write(new Date() + "\t" + params.get("appname") + "\t" + params.get("req") + "\t"
						+ params.get("sub") + "\t" + params.get("msg").replace("\n", "\\n") + "\n");
			} finally {
				out.close();
			}
		}
		ProductSearchServer.answer(exchange, 200, "text/plain", "Thank you. Your report \"" + params.get("sub")
				+ "\" (" + params.get("req") + ") about " + params.get("appname") + " was received as number "
				+ number + ".");
	}
}
