/*
 * XmlBeans element interface adding a single clearPath operation to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapePath extends XmlObject {
    void clearPath();
}
