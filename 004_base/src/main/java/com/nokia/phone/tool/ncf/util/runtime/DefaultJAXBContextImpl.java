/*
 * Builds a JAXB context from the grammars of one or more binding packages and hands that grammar
 * to every unmarshaller it creates. Each package's ObjectFactory passes its own grammar through
 * the protected constructor. The public constructor instead loads the ObjectFactory of each listed
 * package, takes its grammar, and merges several into one grammar that asks them in path order.
 * newInstance uses the same grammar to find the class behind a content interface. Marshallers and
 * validators are built without it.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.xml.bind.DatatypeConverterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;

/**
 * JAXB context of the binding packages. Each package's <code>ObjectFactory</code>
 * extends this class and gives it the grammar of its package; a
 * <code>jaxb.properties</code> naming this class lets
 * <code>JAXBContext.newInstance</code> build a context for a list of packages.
 */
public class DefaultJAXBContextImpl extends JAXBContext {

    static {
        // the generated code parses and prints through DatatypeConverter, which the API leaves unset
        DatatypeConverter.setDatatypeConverter(DatatypeConverterImpl.theInstance);
    }

    private final AbstractGrammarInfoImpl grammar;

    /**
     * Used by each package's ObjectFactory subclass to hand over the grammar of its own package.
     */
    protected DefaultJAXBContextImpl(AbstractGrammarInfoImpl pGrammar) {
        grammar = pGrammar;
    }

    /**
     * Builds the context of the packages in <code>pContextPath</code> (separated
     * by ':') from the <code>ObjectFactory</code> of each.
     */
    public DefaultJAXBContextImpl(String pContextPath, ClassLoader pLoader) throws JAXBException {
        // The grammar comes from a static helper because nothing may run before this(...) in a
        // constructor.
        this(loadGrammar(pContextPath, pLoader));
    }

    private static AbstractGrammarInfoImpl loadGrammar(String pContextPath, ClassLoader pLoader) throws JAXBException {
        final ArrayList grammars = new ArrayList();
        // StringTokenizer drops empty tokens, so "a::b" names two packages. An empty path gives no
        // packages and a merged grammar over an empty list, which recognizes nothing and returns
        // null for every lookup.
        StringTokenizer packages = new StringTokenizer(pContextPath, ":");
        while (packages.hasMoreTokens()) {
            String pkg = packages.nextToken();
            Object factory;
            try {
                // Any failure here (class missing, no no-argument constructor, an exception inside
                // it) becomes a JAXBException with the cause linked.
                factory = pLoader.loadClass(pkg + ".ObjectFactory").getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new JAXBException("no ObjectFactory in package " + pkg, e);
            }
            if (!(factory instanceof DefaultJAXBContextImpl)) {
                throw new JAXBException("the ObjectFactory of package " + pkg + " is not a context of this runtime");
            }
            // Only the factory's grammar is kept; the private field is readable because the
            // factory is an instance of this class.
            grammars.add(((DefaultJAXBContextImpl) factory).grammar);
        }
        // With exactly one package its grammar is used directly, without the merging wrapper.
        if (grammars.size() == 1) {
            return (AbstractGrammarInfoImpl) grammars.get(0);
        }
        // several packages: ask each grammar in turn
        return new AbstractGrammarInfoImpl() {
            private AbstractGrammarInfoImpl get(int pIndex) {
                return (AbstractGrammarInfoImpl) grammars.get(pIndex);
            }

            public Class getDefaultImplementation(Class pContentInterface) {
                Class result = null;
                // The first non-null answer wins, so for the path "a:b" an interface known to both
                // packages gets the implementation from a.
                for (int i = 0; result == null && i < grammars.size(); i++) {
                    result = get(i).getDefaultImplementation(pContentInterface);
                }
                return result;
            }

            public UnmarshallingEventHandler createUnmarshaller(String pUri, String pLocal, UnmarshallingContext pContext) {
                UnmarshallingEventHandler result = null;
                // Package order decides clashes here too: a root element known to both a and b is
                // unmarshalled by a's handler.
                for (int i = 0; result == null && i < grammars.size(); i++) {
                    result = get(i).createUnmarshaller(pUri, pLocal, pContext);
                }
                return result;
            }

            public Class getRootElement(String pUri, String pLocal) {
                Class result = null;
                for (int i = 0; result == null && i < grammars.size(); i++) {
                    result = get(i).getRootElement(pUri, pLocal);
                }
                return result;
            }

            public boolean recognize(String pUri, String pLocal) {
                for (int i = 0; i < grammars.size(); i++) {
                    if (get(i).recognize(pUri, pLocal)) {
                        return true;
                    }
                }
                return false;
            }

            public String[] getProbePoints() {
                ArrayList points = new ArrayList();
                for (int i = 0; i < grammars.size(); i++) {
                    // Each grammar gives whole URI/local-name pairs, so appending the arrays in
                    // path order keeps the pairs aligned.
                    points.addAll(Arrays.asList(get(i).getProbePoints()));
                }
                return (String[]) points.toArray(new String[points.size()]);
            }
        };
    }

    public Unmarshaller createUnmarshaller() {
        return new UnmarshallerImpl(grammar);
    }

    public Marshaller createMarshaller() {
        return new MarshallerImpl();
    }

    public Validator createValidator() {
        return new ValidatorImpl();
    }

    /**
     * Creates an instance of the class that implements a content interface.
     */
    public Object newInstance(Class pContentInterface) throws JAXBException {
        // A null here means no package in the path maps this interface, which becomes a
        // JAXBException instead of a null result.
        Class impl = grammar.getDefaultImplementation(pContentInterface);
        if (impl == null) {
            throw new JAXBException("no implementation of " + pContentInterface.getName());
        }
        try {
            return impl.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new JAXBException("cannot create " + impl.getName(), e);
        }
    }

    /**
     * A JAXB 1.0 context defines no properties.
     */
    public Object getProperty(String pName) throws PropertyException {
        // Every name is rejected, so callers get a PropertyException for any property, known or
        // not.
        throw new PropertyException(pName);
    }

    public void setProperty(String pName, Object pValue) throws PropertyException {
        throw new PropertyException(pName, pValue);
    }
}
