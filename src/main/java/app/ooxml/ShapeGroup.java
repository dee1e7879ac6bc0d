/*
 * XmlBeans element interface giving access to one ShapeObject and one ShapeType, with its
 * SchemaType resolved once from the shared type-system name.
 */
package app.ooxml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface ShapeGroup extends XmlObject {
    public static final SchemaType groupType =
            (SchemaType) XmlBeans.typeSystemForClassLoader(
                    ShapeGroup.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2"
            ).resolveHandle("ctgroup2b13type");

    ShapeObject getShape();

    ShapeType getShapeType();
}
