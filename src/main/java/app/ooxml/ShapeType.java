/*
 * XmlBeans element interface for a shape type, parallel to ShapeObject: getters return child
 * bindings and a ShapeExtension, clear calls sit beside them, and the id can be read and replaced.
 */
package app.ooxml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

import shapeext.ShapeExtension;

public interface ShapeType extends XmlObject {
    /**
     * Built when the interface is initialised, in the same way as groupType and shapeType.
     */
    public final static SchemaType shapeTypeType =
            (SchemaType) XmlBeans.typeSystemForClassLoader(
                    ShapeType.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2"
            ).resolveHandle("ctshapetype5c6ftype");

    ShapeLock getCallout();

    ShapeExtension getExtension();

    void clearCallout();

    void clearPosition();

    void clearLine();

    ShapeCallout getPathHandles();

    ShapeGeometry getGeometry();

    ShapeTextBox getTextBox();

    String getId();

    void clearPicture();

    ShapeFillBox getTextPath();

    void setId(String id);
}
