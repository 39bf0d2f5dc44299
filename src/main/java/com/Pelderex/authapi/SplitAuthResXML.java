/*
 * Reads an authentication response XML into an AuthResponse, taking the attributes ret, code, txn,
 * err, ts, actn and info from AuthRes elements. Both overloads parse into a DOM with DOCTYPE
 * declarations rejected. When several AuthRes elements occur, each replaces the previous result,
 * so the last one wins; with none, the result is null. The String overload logs through Log and
 * rethrows failures, while the stream overload prints them and returns null.
 */
package com.Pelderex.authapi;

import com.Pelderex.authapi.reponse.AuthResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SplitAuthResXML {
	
	
	public AuthResponse splitAuthXML(String xml) throws Exception {
		AuthResponse objAuthResponse = null;
		// Starting at 0 means that if ConfigDetails throws, the catch's Log.Write writes nothing.
		int logStatus = 0;
		try {
			
			ConfigDetails obj = new ConfigDetails();
			logStatus = obj.getLogStatus();
			
			InputSource xmlSB = new InputSource(new StringReader(xml));
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			disallowDoctype(dbFactory);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(xmlSB);

			doc.getDocumentElement().normalize();

			// Matches AuthRes at any depth, in document order, including the root element itself.
			NodeList nList = doc.getElementsByTagName("AuthRes");

			Log.Write("XML Node list length " + nList.getLength(), logStatus);

			for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);

				Log.Write("\nCurrent Element :" + nNode.getNodeName(), logStatus);
				System.out.println("\nCurrent Element :" + nNode.getNodeName());
				

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					// Attributes missing from the element come back from getAttribute as empty
					// strings, not null.
					objAuthResponse = new AuthResponse();		
					objAuthResponse.setRet(eElement.getAttribute("ret"));
					objAuthResponse.setCode(eElement.getAttribute("code"));
					objAuthResponse.setTxn(eElement.getAttribute("txn"));
					objAuthResponse.setErr(eElement.getAttribute("err"));
					objAuthResponse.setTs(eElement.getAttribute("ts"));
					objAuthResponse.setActn(eElement.getAttribute("actn"));
					objAuthResponse.setInfo(eElement.getAttribute("info"));
				}
				

			}

		} catch (Exception ex) 
		{
			Log.Write(ex.getMessage(), logStatus);
			// Callers get a plain Exception carrying only the original message; the original
			// exception is not attached as its cause.
			throw new Exception(ex.getMessage());
			
		}
		
		

		return objAuthResponse;
	}

	/**
	 * Same parsing with no Log output. On failure the message is printed and null is returned,
	 * unless an AuthRes element had already been read.
	 */
	public



    AuthResponse splitAuthXML(InputStream xmlSB)
	{

		AuthResponse objAuthResponse = null;

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			disallowDoctype(dbFactory);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(xmlSB);

			doc.getDocumentElement().normalize();



			NodeList nList = doc.getElementsByTagName("AuthRes");


			for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);
				System.out.println("\nCurrent Element :" + nNode.getNodeName());

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    objAuthResponse = new AuthResponse();
					Element eElement = (Element) nNode;
					objAuthResponse.setRet(eElement.getAttribute("ret"));
					objAuthResponse.setCode(eElement.getAttribute("code"));
					objAuthResponse.setTxn(eElement.getAttribute("txn"));
					objAuthResponse.setErr(eElement.getAttribute("err"));
					objAuthResponse.setTs(eElement.getAttribute("ts"));
					objAuthResponse.setActn(eElement.getAttribute("actn"));
					objAuthResponse.setInfo(eElement.getAttribute("info"));
				}

			}

		} catch (Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		return objAuthResponse;
	}

	// Rejects DOCTYPE declarations so external entities are never resolved;
	// parsers that do not know the feature are left as they are.
	private static void disallowDoctype(DocumentBuilderFactory dbFactory) {
		try {
			// If the feature is accepted, a document with a DOCTYPE makes parse throw, which each
			// overload handles as a parse failure.
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}

	/**
	 * readLine strips line terminators, so the lines are joined with no separators, and bytes are
	 * decoded with the platform default charset. A read error is printed, and the text read so far
	 * is returned.
	 */
	private static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}
}
