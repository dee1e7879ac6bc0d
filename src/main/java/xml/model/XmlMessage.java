/*
 * Declares a message type on top of an XmlBeans XmlObject, exposing lifecycle operations, header,
 * payload and settings accessors, and byte-array views such as payload, checksum, digest and
 * signature; the interface itself fixes no call order.
 */
package xml.model;

import schema.XmlHeader;
import schema.XmlPayload;
import schema.XmlSettings;

import org.apache.xmlbeans.XmlObject;

public interface XmlMessage extends XmlObject
{
	void reset();

	int getIndex();

	int getOffset();

	XmlHeader getStatus();

	
	XmlPayload getConfig();
	
	void notifyChanged();
	
	void clearAll();

	XmlSettings.Item getState();

	long getTimestamp();

	void refresh();
	
	boolean validate();
	
	byte[] getPayload();

	byte[] getChecksum();

	byte[] getDigest();
	
	byte[] getSignature();
	
	int getSize();

	int getCount();
	
	void apply();
	
	void save();
	
	void begin();
	
	void finish();

	void sync();
	
	void dispose();
	
	void release();
}
