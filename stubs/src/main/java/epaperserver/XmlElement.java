/* Part of the e-paper API server stand-in (see EPaperServer): the element tree of a request's XML. */
package epaperserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads elements, attributes and text; skips the prolog, comments and processing instructions.
 * Missing attributes read as "", as in the DOM.
 */
final class XmlElement {

    private final String tagName;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    final List<XmlElement> children = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    private XmlElement(String tagName) {
        this.tagName = tagName;
    }

    String getTagName() {
        return tagName;
    }

    String getAttribute(String name) {
        return attributes.getOrDefault(name, "");
    }

    boolean hasAttribute(String name) {
        return attributes.containsKey(name);
    }

    /**
     * Only this element's own text is returned, taken from outside its children. DOM
     * getTextContent, by contrast, joins the text of all descendants.
     */
    String getTextContent() {
        return text.toString();
    }

    static XmlElement parse(String xml) {
        int[] position = {skipMarkup(xml, 0)};
        XmlElement root = read(xml, position);
        if (skipMarkup(xml, position[0]) != xml.length()) {
            throw new IllegalArgumentException("content after the root element");
        }
        return root;
    }

    /** Skips white space, the prolog, comments and processing instructions. */
    private static int skipMarkup(String xml, int i) {
        while (true) {
            while (i < xml.length() && Character.isWhitespace(xml.charAt(i))) {
                i++;
            }
            if (xml.startsWith("<?", i)) {
                i = end(xml, i, "?>");
            } else if (xml.startsWith("<!--", i)) {
                i = end(xml, i, "-->");
            } else {
                return i;
            }
        }
    }

    private static int end(String xml, int from, String terminator) {
        int end = xml.indexOf(terminator, from);
        if (end < 0) {
            throw new IllegalArgumentException("unterminated " + xml.substring(from, Math.min(xml.length(), from + 10)));
        }
        return end + terminator.length();
    }

    private static XmlElement read(String xml, int[] position) {
        int i = position[0];
        if (!xml.startsWith("<", i) || xml.startsWith("</", i)) {
            throw new IllegalArgumentException("element expected at " + i);
        }
        int nameEnd = i + 1;
        while (nameEnd < xml.length() && !Character.isWhitespace(xml.charAt(nameEnd)) && "/>".indexOf(xml.charAt(nameEnd)) < 0) {
            nameEnd++;
        }
        XmlElement element = new XmlElement(xml.substring(i + 1, nameEnd));
        i = nameEnd;
        while (true) {
            while (i < xml.length() && Character.isWhitespace(xml.charAt(i))) {
                i++;
            }
            if (xml.startsWith("/>", i)) {
                position[0] = i + 2;
                return element;
            }
            if (xml.startsWith(">", i)) {
                i++;
                break;
            }
            int equals = xml.indexOf('=', i);
            if (equals < 0 || equals + 1 >= xml.length()) {
                throw new IllegalArgumentException("attribute expected at " + i);
            }
            char quote = xml.charAt(equals + 1);
            int valueEnd = xml.indexOf(quote, equals + 2);
            if ((quote != '"' && quote != '\'') || valueEnd < 0) {
                throw new IllegalArgumentException("quoted value expected at " + equals);
            }
            element.attributes.put(xml.substring(i, equals).trim(), decode(xml.substring(equals + 2, valueEnd)));
            i = valueEnd + 1;
        }
        // The end tag must match exactly, with nothing between the name and '>'. XML itself allows
        // white space there.
        String closing = "</" + element.tagName + ">";
        while (!xml.startsWith(closing, i)) {
            if (i >= xml.length()) {
                throw new IllegalArgumentException("missing " + closing);
            }
            if (xml.startsWith("<!--", i) || xml.startsWith("<?", i)) {
                i = skipMarkup(xml, i);
            } else if (xml.startsWith("<", i)) {
                position[0] = i;
                element.children.add(read(xml, position));
                i = position[0];
            } else {
                int next = xml.indexOf('<', i);
                next = next < 0 ? xml.length() : next;
                element.text.append(decode(xml.substring(i, next)));
                i = next;
            }
        }
        position[0] = i + closing.length();
        return element;
    }

    private static String decode(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int semicolon = c == '&' ? text.indexOf(';', i) : -1;
            if (semicolon < 0) {
                out.append(c);
                continue;
            }
            String entity = text.substring(i + 1, semicolon);
            switch (entity) {
                case "amp": out.append('&'); break;
                case "lt": out.append('<'); break;
                case "gt": out.append('>'); break;
                case "quot": out.append('"'); break;
                case "apos": out.append('\''); break;
                default:
                    out.appendCodePoint(entity.startsWith("#x") ? Integer.parseInt(entity.substring(2), 16)
                            : Integer.parseInt(entity.substring(1)));
            }
            i = semicolon;
        }
        return out.toString();
    }
}
