// A stand-in for the app maker's two servers (VerifyUser.aspx and WebServiceLogCred.asmx),
// for runs and tests on this machine. Every answer is computed from the request and the data file.
package vaveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VaveServer {
    private static final String DECL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final String[] COLUMNS = {"ID", "DEVICE_CODE", "VEHICLENO", "DRIVERNAME", "EVENTID", "SPEED",
            "CUM_DISTANCE", "LOCATION", "GPSDATE", "GPSTIME", "IGN", "lat", "long"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/fleet.txt");
        start(port, data);
        System.out.println("VaveServer listening on http://127.0.0.1:" + port + "/ (data " + data.toAbsolutePath() + ")");
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vaveapi/VerifyUser.aspx", ex -> {
            try {
                reply(ex, 200, verifyUser(ex.getRequestURI().getRawQuery(), read(dataFile)));
            } catch (Exception e) {
                reply(ex, 500, DECL + "<USER><STATUS>" + esc(String.valueOf(e)) + "</STATUS></USER>");
            }
        });
        server.createContext("/service/WebServiceLogCred.asmx", ex -> {
            try {
                reply(ex, 200, soap(ex.getRequestBody().readAllBytes(), read(dataFile)));
            } catch (Exception e) {
                reply(ex, 500, envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                        + esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
            }
        });
        server.start();
        return server;
    }

    /** The data file's lines, read at each request, split on '|' with empty fields kept. */
    private static List<String[]> read(Path dataFile) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isBlank()) {
                out.add(line.split("\\|", -1));
            }
        }
        return out;
    }

    /** device lines of that user: device|UserId|ID|...|days before today|GPSTIME|IGN|lat|long */
    private static List<String[]> devices(List<String[]> data, String userId) {
        List<String[]> out = new ArrayList<>();
        for (String[] f : data) {
            if (f[0].equals("device") && f[1].equals(userId)) {
                out.add(f);
            }
        }
        return out;
    }

    private static String verifyUser(String rawQuery, List<String[]> data) {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        for (String[] f : data) { // user|name|password|UserId
            if (f[0].equals("user") && f[1].equals(q.get("UserName")) && f[2].equals(q.get("password"))) {
                return DECL + "<USER><STATUS>Valid user</STATUS><UserId>" + esc(f[3]) + "</UserId><totaldevices>"
                        + devices(data, f[3]).size() + "</totaldevices></USER>";
            }
        }
        return DECL + "<USER><STATUS>Userid or Password is wrong.</STATUS></USER>";
    }

    private static String soap(byte[] request, List<String[]> data) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element body = (Element) dbf.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                .getElementsByTagNameNS("*", "Body").item(0);
        Element call = null;
        for (Node n = body == null ? null : body.getFirstChild(); n != null && call == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                call = (Element) n;
            }
        }
        String method = call == null ? "" : call.getLocalName();
        if (!method.equals("GetActiveDevices_App")) {
            throw new IllegalArgumentException("Unknown web method " + method + ".");
        }
        NodeList ids = call.getElementsByTagNameNS("*", "userid");
        String userId = ids.getLength() == 0 ? "" : ids.item(0).getTextContent().trim();

        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The result holds only the diffgram, whereas a DataSet returned by an ASP.NET web service
        // also carries an inline xs:schema element ahead of it.
        StringBuilder sb = new StringBuilder("<GetActiveDevices_AppResponse xmlns=\"http://tempuri.org/\">"
                + "<GetActiveDevices_AppResult><diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
        int row = 0;
        for (String[] f : devices(data, userId)) {
            String date = LocalDate.now().minusDays(Long.parseLong(f[10].trim())).format(dmy);
            String[] values = {f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], date, f[11], f[12], f[13], f[14]};
            row++;
            sb.append("<Table diffgr:id=\"Table").append(row).append("\" msdata:rowOrder=\"").append(row - 1).append("\">");
            for (int i = 0; i < COLUMNS.length; i++) {
                String c = COLUMNS[i];
                sb.append(values[i].isEmpty() ? "<" + c + " />" : "<" + c + ">" + esc(values[i]) + "</" + c + ">");
            }
            sb.append("</Table>");
        }
        return envelope(sb.append("</NewDataSet></diffgr:diffgram></GetActiveDevices_AppResult>"
                + "</GetActiveDevices_AppResponse>").toString());
    }

    private static String envelope(String body) {
        return DECL + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void reply(HttpExchange ex, int code, String xml) throws IOException {
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
