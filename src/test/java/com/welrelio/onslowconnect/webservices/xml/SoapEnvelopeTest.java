/*
 * Parses the XML that SoapEnvelope writes with a standard DOM parser, so malformed output makes
 * the test throw, and checks that an attribute added after a self-closing node lands on that node.
 */
package com.welrelio.onslowconnect.webservices.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;

/** The envelopes SoapEnvelope writes are well-formed XML. */
public class SoapEnvelopeTest {

	@Test
	public void attributeGoesInsideASelfClosingNode() throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetAssessment");
		env.addClosedSoapNode("classid");
		env.addAttribute("nil", "true");
		// The default factory is not namespace-aware, so the element is found by its full prefixed
		// tag name.
		Element classid = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(env.getXmlData()))).getElementsByTagName("tem:classid").item(0);
		assertEquals("true", classid.getAttribute("nil"));
	}
}
