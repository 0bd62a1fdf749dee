// Replacement for the XmlToJson library (not served), written for this app: converts an XML text to
// an org.json object the way the protocols read it.
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each element becomes a key of its parent. Attributes and child elements become keys of the
 * element's object, and its text goes under "content"; an element with only text becomes that
 * string. Repeated elements of one name become an array; one alone stays an object unless its path
 * (e.g. "/camera/menu") was given to forceList. toJson() is null when the text is no XML.
 */
public class XmlToJson {
    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    public static class Builder {
        private final String xml;
        private final Set<String> forceListPaths = new HashSet<>();

        public Builder(String xml) {
            this.xml = xml;
        }

        public Builder forceList(String path) {
            forceListPaths.add(path);
            return this;
        }

        public XmlToJson build() {
            try {
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Parse errors are thrown, not printed.
                documentBuilder.setErrorHandler(new DefaultHandler());
                Element root = documentBuilder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
                JSONObject json = new JSONObject();
                String path = "/" + root.getTagName();
                put(json, root.getTagName(), convert(root, path), path);
                return new XmlToJson(json);
            } catch (Exception e) {
                return new XmlToJson(null);
            }
        }

        private Object convert(Element element, String path) throws JSONException {
            JSONObject object = new JSONObject();
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                object.put(attribute.getNodeName(), attribute.getNodeValue());
            }
            StringBuilder text = new StringBuilder();
            NodeList children = element.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    String name = child.getNodeName();
                    put(object, name, convert((Element) child, path + "/" + name), path + "/" + name);
                } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(child.getNodeValue());
                }
            }
            String content = text.toString().trim();
            if (object.length() == 0) {
                return content;
            }
            if (!content.isEmpty()) {
                object.put(CONTENT, content);
            }
            return object;
        }

        private void put(JSONObject parent, String name, Object value, String path) throws JSONException {
            Object existing = parent.opt(name);
            if (existing instanceof JSONArray) {
                ((JSONArray) existing).put(value);
            } else if (existing != null) {
                parent.put(name, new JSONArray().put(existing).put(value));
            } else if (forceListPaths.contains(path)) {
                parent.put(name, new JSONArray().put(value));
            } else {
                parent.put(name, value);
            }
        }
    }
}
