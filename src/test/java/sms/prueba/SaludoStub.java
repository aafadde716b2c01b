package sms.prueba;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;

/**
 * Stub de Axis2 de prueba, como los que genera una aplicación para su servicio web.
 */
public class SaludoStub extends Stub {

	public SaludoStub() throws AxisFault {
		_serviceClient = new ServiceClient();
	}

	public String saludar(String nombre) throws AxisFault {
		OMElement peticion = OMAbstractFactory.getOMFactory().createOMElement(new QName("urn:prueba", "saludar"));
		peticion.setText(nombre);
		try {
			// The returned element is the first child of the SOAP body, here the saludo element.
			return _serviceClient.sendReceive(peticion).getText();
		} finally {
			// This runs in finally so the transport is released even when the call fails.
			_serviceClient.cleanupTransport();
		}
	}
}
