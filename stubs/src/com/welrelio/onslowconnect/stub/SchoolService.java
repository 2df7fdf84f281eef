package com.welrelio.onslowconnect.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A stand-in for the school's SOAP service and its upload/download endpoints, for tests and
 * local runs, answering in the shapes the app's parsers read. JDK only. Bound to 127.0.0.1.
 * <ul>
 * <li>POST {@value #SOAP_PATH}: SOAP; the first element in soapenv:Body names the operation, its
 * children are the parameters (by local name). Unknown operations answer Error true.</li>
 * <li>POST {@value #UPLOAD_PATH}: headers modulename, filename, CLength; body = the file bytes.
 * Kept in memory under "modulename/filename"; answers "Success".</li>
 * <li>GET /files/&lt;path&gt;: an upload by its key, else dataDir/files/&lt;path&gt;; 404 when absent.</li>
 * </ul>
 * Areas of operations live in their own classes with a static {@code register(SchoolService)},
 * listed once in {@link #AREAS}. Data: dataDir/&lt;table&gt;.tsv via {@link #table}; changes stay in
 * memory for this instance's life.
 */
public final class SchoolService {

	/** The answer of one operation: the inner XML of {@code <OpResult>} (see {@link Soap}). */
	public interface Operation {
		/** Throw {@link Soap.Fault} (or anything) to answer Error true with its message. */
		String answer(Map<String, String> params) throws Exception;
	}

	/** An area's {@code register} method. */
	public interface Area {
		void register(SchoolService s) throws Exception;
	}

	/** Every area, one line each: add {@code XxxOps::register,} and write XxxOps.java. */
	static final Area[] AREAS = {
			LoginOps::register,
			ClassOps::register,
			EContentOps::register,
			AssessmentOps::register,
			BlogOps::register,
			HandoutOps::register,
			HomeworkOps::register,
			CalendarOps::register,
			AnnouncementOps::register,
	};

	public static final String SOAP_PATH = "/knectservice/knectdatabaseservice.asmx";
	public static final String UPLOAD_PATH = "/KNECTService/uploadfiles.aspx";
	public static final String FILES_PATH = "/files/";

	private final Path dataDir;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Operation> ops = new HashMap<>();
	private final Map<String, Table> tables = new HashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private volatile boolean refuseUploads;

	private SchoolService(int port, Path dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "SchoolService");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext(SOAP_PATH, this::soap);
		http.createContext(UPLOAD_PATH, this::upload);
		http.createContext(FILES_PATH, this::download);
	}

	/** Starts on port (0 = any free port) with data from dataDir. */
	public static SchoolService start(int port, Path dataDir) throws IOException {
		SchoolService s = new SchoolService(port, dataDir);
		try {
			for (Area a : AREAS) {
				a.register(s);
			}
		} catch (Exception e) {
			s.http.stop(0);
			s.pool.shutdownNow();
			throw e instanceof IOException ? (IOException) e : new IOException("registering areas: " + e, e);
		}
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:&lt;port&gt;". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public String serviceUrl() {
		return baseUrl() + SOAP_PATH;
	}

	public String uploadUrl() {
		return baseUrl() + UPLOAD_PATH;
	}

	/**
	 * The absolute URL a client downloads a stored file from: path relative to dataDir/files, or an
	 * upload key "modulename/filename". "" stays "", absolute http(s) URLs are returned as given.
	 */
	public String fileUrl(String path) {
		if (path == null || path.isBlank()) {
			return "";
		}
		String lower = path.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return path;
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			return new URI("http", null, "127.0.0.1", port(), FILES_PATH + path, null, null).toASCIIString();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	public Path dataDir() {
		return dataDir;
	}

	/** The table in dataDir/&lt;name&gt;.tsv, loaded on first use, one copy per instance. */
	public synchronized Table table(String name) {
		return tables.computeIfAbsent(name, n -> {
			try {
				return Table.load(dataDir.resolve(n + ".tsv"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	/** Adds an operation; the name is the request element, e.g. "CheckLogin". Twice is an error. */
	public synchronized void register(String opName, Operation op) {
		if (ops.putIfAbsent(opName, op) != null) {
			throw new IllegalStateException("operation registered twice: " + opName);
		}
	}

	/** Runs one operation as the SOAP endpoint does; returns the inner XML of its Result. */
	public synchronized String answer(String opName, Map<String, String> params) {
		Operation op = ops.get(opName);
		if (op == null) {
			return Soap.error("Unknown operation: " + opName);
		}
		try {
			return op.answer(params);
		} catch (Soap.Fault f) {
			return Soap.error(f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return Soap.error("Stand-in failed in " + opName + ": " + e);
		}
	}

	/** Uploaded files by key "modulename/filename", live (DeleteFile may remove from it). */
	public Map<String, byte[]> uploads() {
		return uploads;
	}

	/** While true, every upload is refused (answered without "Success"). */
	public void refuseUploads(boolean refuse) {
		refuseUploads = refuse;
	}

	// ---- HTTP handlers ----

	private void soap(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "POST a SOAP envelope");
				return;
			}
			String xml = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			String op = parseRequest(xml, params);
			if (op == null) {
				send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
						+ "<faultstring>No operation in a well-formed soap:Body</faultstring></soap:Fault>"));
				return;
			}
			String result = answer(op, params);
			send(ex, 200, "text/xml; charset=utf-8", envelope("<" + op + "Response xmlns=\"http://tempuri.org/\"><"
					+ op + "Result>" + result + "</" + op + "Result></" + op + "Response>"));
		}
	}

	/**
	 * Parses the envelope as XML, as the school's service does, so a request that is not well-formed
	 * gets the fault. Returns the local name of the first element in the Body, its child elements
	 * put into params by local name, or null.
	 */
	static String parseRequest(String xml, Map<String, String> params) {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			body = firstChild(doc.getDocumentElement(), "Body");
		} catch (Exception notXml) {
			return null;
		}
		Element op = body == null ? null : firstChild(body, null);
		if (op == null) {
			return null;
		}
		for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				params.put(n.getLocalName(), n.getTextContent());
			}
		}
		return op.getLocalName();
	}

	/** The first child element of parent with this local name (any name for null). */
	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private void upload(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "POST the file bytes");
				return;
			}
			byte[] data = ex.getRequestBody().readAllBytes();
			String module = ex.getRequestHeaders().getFirst("modulename");
			String name = ex.getRequestHeaders().getFirst("filename");
			String clength = ex.getRequestHeaders().getFirst("CLength");
			String refusal = null;
			if (refuseUploads) {
				refusal = "uploads are switched off";
			} else if (module == null || module.isBlank() || name == null || name.isBlank()) {
				refusal = "modulename and filename headers are required";
			} else if (clength == null || !clength.trim().equals(String.valueOf(data.length))) {
				refusal = "CLength " + clength + " but " + data.length + " bytes received";
			}
			if (refusal != null) {
				// Must not contain "success" in any form: the app looks for that word.
				send(ex, 200, "text/plain", "Upload refused: " + refusal + "\r\n");
				return;
			}
			synchronized (this) {
				uploads.put(module + "/" + name, data);
			}
			send(ex, 200, "text/plain", "Success\r\n");
		}
	}

	private void download(HttpExchange ex) throws IOException {
		try (ex) {
			String method = ex.getRequestMethod();
			if (!"GET".equals(method) && !"HEAD".equals(method)) {
				send(ex, 405, "text/plain", "GET only");
				return;
			}
			String rel = ex.getRequestURI().getPath().substring(FILES_PATH.length());
			byte[] data = uploads.get(rel);
			if (data == null) {
				Path root = dataDir.resolve("files").toAbsolutePath().normalize();
				Path f = root.resolve(rel).normalize();
				if (f.startsWith(root) && Files.isRegularFile(f)) {
					data = Files.readAllBytes(f);
				}
			}
			if (data == null) {
				send(ex, 404, "text/plain", "No such file: " + rel);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(rel);
			ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			ex.getResponseHeaders().set("Connection", "close");
			if ("HEAD".equals(method)) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
				ex.sendResponseHeaders(200, -1);
			} else {
				ex.sendResponseHeaders(200, data.length);
				ex.getResponseBody().write(data);
			}
		}
	}

	/** Connection: close, so no pooled connection outlives a restart. */
	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** java -cp target/test-classes com.welrelio.onslowconnect.stub.SchoolService [port [dataDir]] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
		SchoolService s = start(port, data);
		System.out.println("SchoolService on " + s.baseUrl() + " (data " + data.toAbsolutePath() + ")");
		System.out.println("  SOAP   " + s.serviceUrl());
		System.out.println("  upload " + s.uploadUrl());
		System.out.println("  files  " + s.baseUrl() + FILES_PATH + "<path>");
		System.out.println("Ctrl-C stops it.");
	}
}
