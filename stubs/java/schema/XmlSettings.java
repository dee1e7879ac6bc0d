/*
 * Stands in for the generated XmlBeans binding of message settings; its Item entry is what
 * xml.model.XmlMessage.getState returns. No member of either is called.
 */
package schema;

import org.apache.xmlbeans.XmlObject;

public interface XmlSettings extends XmlObject {
    interface Item extends XmlObject {
    }
}
