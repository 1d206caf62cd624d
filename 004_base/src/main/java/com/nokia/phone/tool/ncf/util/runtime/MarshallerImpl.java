/*
 * Writes one root content object as a complete XML document to a SAX, DOM or stream result. The
 * kind of result decides which ContentHandler receives the events. The object then sends its body
 * through a SerializerImpl between startDocument and endDocument. Every SAX, I/O or parser failure
 * leaves as a MarshalException.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.xml.bind.marshaller.DataWriter;
import com.sun.xml.bind.marshaller.SAX2DOMEx;
import com.sun.xml.bind.marshaller.XMLWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.bind.Element;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Writes root content objects as XML.
 */
class MarshallerImpl extends AbstractMarshallerImpl {

    public void marshal(Object pObject, Result pResult) throws JAXBException {
        // The object must be both a JAXB Element and XMLSerializable; anything else is refused
        // before any output is written.
        if (!(pObject instanceof Element) || !(pObject instanceof XMLSerializable)) {
            throw new MarshalException("not a root element of this context: " + pObject);
        }
        try {
            ContentHandler out;
            if (pResult instanceof SAXResult) {
                out = ((SAXResult) pResult).getHandler();
            } else if (pResult instanceof DOMResult) {
                DOMResult domResult = (DOMResult) pResult;
                // Without a node, SAX2DOMEx builds a new document. Writing it back with setNode
                // lets the caller read the result from the same DOMResult.
                SAX2DOMEx dom = domResult.getNode() == null ? new SAX2DOMEx() : new SAX2DOMEx(domResult.getNode());
                domResult.setNode(dom.getDOM());
                out = dom;
            } else if (pResult instanceof StreamResult) {
                StreamResult stream = (StreamResult) pResult;
                Writer writer = stream.getWriter();
                if (writer == null) {
                    // A Writer set on the StreamResult takes precedence. Otherwise the output
                    // stream is wrapped with the marshaller's encoding mapped to a Java charset
                    // name, and an unknown encoding ends up in the IOException branch.
                    writer = new OutputStreamWriter(stream.getOutputStream(), getJavaEncoding(getEncoding()));
                }
                // XMLWriter writes and flushes the whole document
                if (isFormattedOutput()) {
                    DataWriter indenting = new DataWriter(writer, getEncoding());
                    // Formatted output indents each nesting level by four spaces.
                    indenting.setIndentStep(4);
                    out = indenting;
                } else {
                    out = new XMLWriter(writer, getEncoding());
                }
            } else {
                throw new MarshalException("unsupported result: " + pResult);
            }
            out.startDocument();
            ((XMLSerializable) pObject).serializeElementBody(new SerializerImpl(out, getEventHandler(), pObject));
            out.endDocument();
        } catch (SAXException e) {
            // A MarshalException wrapped inside a SAXException during serialization is rethrown as
            // it is, so the caller sees the original error rather than a second wrapper.
            if (e.getException() instanceof MarshalException) {
                throw (MarshalException) e.getException();
            }
            throw new MarshalException(e);
        } catch (IOException e) {
            throw new MarshalException(e);
        } catch (ParserConfigurationException e) {
            throw new MarshalException(e);
        }
    }
}
