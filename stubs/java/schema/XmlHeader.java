/*
 * Stands in for the generated XmlBeans binding of a message header (xml.model.XmlMessage.getStatus);
 * no member of it is called.
 */
package schema;

import org.apache.xmlbeans.XmlObject;

public interface XmlHeader extends XmlObject {
}
