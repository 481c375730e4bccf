// Stand-in integration server: one node of a configuration file, read from its XML element.
package stubs.tdi;

import com.ibm.di.config.interfaces.*;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node has a kind (the element name), attributes and child nodes, and answers for whichever
 * configuration interface the caller sees it as (see stubs/configs for the kinds used).
 */
public class ConfigNode implements MetamergeConfig, AssemblyLineConfig, ConnectorConfig, ParserConfig,
        ContainerConfig, ExposedProperty, OperationConfig, SchemaConfig, SchemaItemConfig, SolutionInterface,
        Serializable {
    final String kind;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<ConfigNode> children = new ArrayList<>();

    ConfigNode(String kind) { this.kind = kind; }

    static ConfigNode read(File f) throws Exception {
        return read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement());
    }

    private static ConfigNode read(Element e) {
        ConfigNode n = new ConfigNode(e.getTagName());
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) n.attrs.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element) n.children.add(read((Element) c));
        return n;
    }

    String attr(String name, String dflt) { return attrs.getOrDefault(name, dflt); }

    int intAttr(String name, int dflt) { return Integer.parseInt(attr(name, "" + dflt)); }

    List<ConfigNode> all(String kind) {
        List<ConfigNode> l = new ArrayList<>();
        for (ConfigNode c : children) if (c.kind.equals(kind)) l.add(c);
        return l;
    }

    /** The first child of that kind (any kind when null) and name (any when null), or null. */
    ConfigNode child(String kind, Object name) {
        for (ConfigNode c : children)
            if ((kind == null || c.kind.equals(kind)) && (name == null || name.equals(c.getName()))) return c;
        return null;
    }

    private ConfigNode list(String kind) {
        ConfigNode n = new ConfigNode(kind + "s");
        n.children.addAll(all(kind));
        return n;
    }

    private ConfigNode orEmpty(String kind) {
        ConfigNode c = child(kind, null);
        return c == null ? new ConfigNode(kind) : c;
    }

    public String getName() { return attrs.get("name"); }
    public String getShortName() { return getName(); }
    public boolean getEnabled() { return !"false".equals(attrs.get("enabled")); }
    public String toString() { return getName(); }

    public AssemblyLineConfig getAssemblyLine(String name) { return child("AssemblyLine", name); }
    public SolutionInterface getSolutionInterface() { return orEmpty("Solution"); }

    public String getUserComment() { return attrs.get("comment"); }
    public int getConnectorCount() { return all("Connector").size(); }
    public ConnectorConfig getConnector(int i) { return all("Connector").get(i); }
    public ContainerConfig getOperations() { return list("Operation"); }
    public OperationConfig getOperation(String name) { return child("Operation", name); }
    public SchemaConfig getPublishedInitParams() { return child("InitParams", null); }

    public String getMode() { return attrs.get("mode"); }
    public String getState() { return attr("state", getEnabled() ? "Enabled" : "Disabled"); }
    public String getInheritsFromRef() { return attrs.get("inherits"); }
    public ParserConfig getParserConfig() { return child("Parser", null); }

    public int size() { return children.size(); }
    public BaseConfiguration getConfig(int i) { return children.get(i); }

    public List getChildNames() {
        List<String> l = new ArrayList<>();
        for (ConfigNode c : children) l.add(c.getName());
        return l;
    }

    public List getAttributeNames() { return getChildNames(); }

    public String getStoreName() { return attrs.get("store"); }
    public String getPropertyName() { return getName(); }

    public SchemaConfig getSchema(boolean input) { return orEmpty(input ? "Input" : "Output"); }
    public ContainerConfig getAttributeMap(boolean input) { return orEmpty(input ? "InputMap" : "OutputMap"); }

    public List getItemNames() { return getChildNames(); }
    public SchemaItemConfig getItem(Object name) { return child(null, name); }
    public String getAttributeName() { return getName(); }

    public String getInstanceID() { return attrs.get("id"); }
    public ContainerConfig getExposedAssemblyLines() { return list("Line"); }
    public ContainerConfig getExposedProperties() { return list("Property"); }
    public String getHealthAssemblyLine() { return attrs.get("health"); }
    public int getHealthPollInterval() { return intAttr("interval", 0); }
}
