/*
 * XmlBeans element interface with two no-argument unset calls added to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeFill extends XmlObject {
    void unsetFill();

    void unsetStroke();
}
