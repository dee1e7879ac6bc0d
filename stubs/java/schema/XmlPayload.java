/*
 * Stands in for the generated XmlBeans binding of a message payload (xml.model.XmlMessage.getConfig);
 * no member of it is called.
 */
package schema;

import org.apache.xmlbeans.XmlObject;

public interface XmlPayload extends XmlObject {
}
