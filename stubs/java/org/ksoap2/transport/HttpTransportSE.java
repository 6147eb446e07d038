// A small stand-in for the ksoap2-android members this app calls, written for this project.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Posts a SOAP 1.1 envelope over HttpURLConnection and parses the reply into SoapObjects. */
public class HttpTransportSE {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        StringBuilder sb = new StringBuilder(xmlVersionTag)
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        if (envelope.bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) envelope.bodyOut;
            String tag = dotNet ? so.getName() : "n0:" + so.getName();
            sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                    .append(esc(so.getNamespace())).append("\">");
            writeProperties(sb, so);
            sb.append("</").append(tag).append('>');
        }
        byte[] body = sb.append("</soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            con.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + con.getResponseMessage());
            }
            try (InputStream in = con.getInputStream()) {
                envelope.bodyIn = parse(in);
            }
        } finally {
            con.disconnect();
        }
    }

    private static void writeProperties(StringBuilder sb, SoapObject so) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String n = so.getPropertyName(i);
            // Every value, a nested SoapObject included, goes out as escaped String.valueOf text
            // with no type attribute; ksoap2 instead writes a nested SoapObject as child elements.
            sb.append('<').append(n).append('>').append(esc(String.valueOf(so.getProperty(i))))
                    .append("</").append(n).append('>');
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Returns the first element inside soap:Body, parsed; null when the body is empty. */
    private static Object parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory f = XmlPullParserFactory.newInstance();
        f.setNamespaceAware(true);
        XmlPullParser p = f.newPullParser();
        p.setInput(in, null);
        for (int e = p.next(); !(e == XmlPullParser.START_TAG && "Body".equals(p.getName())); e = p.next()) {
            if (e == XmlPullParser.END_DOCUMENT) {
                throw new IOException("no soap:Body in reply");
            }
        }
        if (p.nextTag() != XmlPullParser.START_TAG) {
            return null;
        }
        boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
        Object result = read(p);
        // A Fault element makes call throw an IOException carrying the fault's parsed text,
        // whereas ksoap2 stores a SoapFault in bodyIn and leaves throwing to getResponse.
        if (fault) {
            throw new IOException("SOAP fault: " + result);
        }
        return result;
    }

    /** Reads the element at the parser's START_TAG up to its END_TAG. */
    private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        SoapObject so = null;
        StringBuilder text = new StringBuilder();
        for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(ns, name);
                }
                String child = p.getName();
                so.addProperty(child, read(p));
            } else if (e == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (e == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of reply");
            }
        }
        // Once an element has a child element, any text beside it is dropped, and a leaf's text
        // comes back as a plain String, where ksoap2 gives a SoapPrimitive.
        if (so != null) {
            return so;
        }
        // an empty element reads as an empty "anyType" object, as in ksoap2
        return text.length() == 0 ? new SoapObject(ns, "anyType") : text.toString();
    }
}
