/*
 * XmlBeans element interface adding three no-argument clear calls to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeTextPath extends XmlObject {
    void clearTextPath();

    void clearLock();

    void clearSpacing();
}
