/*
 * Client side of a datagram bridge. It holds a server address and a DatagramConnection, and turns
 * each call into a Datagram whose operation code selects the action: connect, disconnect, query,
 * data subscription, channel subscription, poll interval or send. Channel payloads arrive through
 * a BridgeDataHandler that fills four lock-guarded queues, and receive drains these by waiting on
 * the matching lock. Data strings reach the registered DataListeners through dispatchDataFrom.
 * connect must succeed before the data subscription and poll interval are sent; disconnect sends a
 * close request and then resets all subscription state.
 */
package com.nokia.phone.tool.ncf.bridge;

import com.nokia.phone.tool.ncf.bridge.conn.Datagram;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramConnection;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramListener;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramProtocol;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;

import java.util.StringTokenizer;
import java.util.Vector;

public class BridgeSession implements IBridgeConstants
{
    /**
     * One connection per session, created in the no-argument constructor and closed by shutdown.
     */
    private DatagramConnection connection = null;
    /**
     * Returned by query for one of its two local keys, without any network request.
     */
    private String serverName = decodeString("");
    /**
     * Target of every datagram. connect overwrites it with the address carried in the reply.
     */
    private String address;
    /**
     * SubscriptionListener attached while dataSubscribed is true, so that unsubscribeData can
     * detach the same instance.
     */
    private DatagramListener dataPoller;
    /**
     * BridgeDataHandler added by the first subscribe. It is not cleared when removed.
     */
    private DatagramListener messageListener;
    /**
     * Per-channel flags, set just before the subscribe request goes out, so that each channel is
     * subscribed once until shutdown.
     */
    private boolean pageSubscribed;

    private boolean eventSubscribed;
    private boolean notifySubscribed;
    private boolean logSubscribed;
    private boolean listenerRegistered;
    /**
     * Cleared by the first send of the type that maps to op 7, which waits before sending.
     */
    private boolean startupPending = true;
    /**
     * Each lock guards the queue of the same channel. Both receive and BridgeDataHandler
     * synchronize on it.
     */
    private Object pageLock = new Object();
    private Object eventLock = new Object();
    private Object notifyLock = new Object();
    private Object logLock = new Object();
    /**
     * Each queue holds byte[] payloads in arrival order; receive removes from index 0.
     */
    private Vector eventQueue = new Vector();
    private Vector pageQueue = new Vector();
    private Vector notifyQueue = new Vector();
    private Vector logQueue = new Vector();

    /**
     * Channel names from the server, loaded once by loadNames. shutdown does not reset them.
     */
    private String[] cachedNames;
    private boolean connected;


    private Vector eventListeners = new Vector();
    private Vector dataListeners = new Vector();
    /**
     * 0 means connect sends no interval.
     */
    private int pollInterval = 0;
    private String lastError;
    private boolean dataSubscribed;

    private int retryLimit = 1;

    public static boolean traceEnabled;

    /**
     * The address stays null here; the other constructors or connect set it.
     */
    public BridgeSession()
    {
        this.connection = new DatagramConnection();
        if(traceEnabled){
            AbstractPeerAdapter.swapFlag = !AbstractPeerAdapter.swapFlag;
        }
    }

    /**
     * Copies only the address. The new session gets its own connection, its own queues and fresh
     * subscription flags.
     */
    public BridgeSession(BridgeSession session)
    {
        this();
        String session_addr = session.address;
        if (session_addr == null || session_addr.length() == 0)
        {
            IllegalArgumentException ex = new IllegalArgumentException(decodeString("") + session_addr);
            try
            {
                throw ex;
            }
            catch (Exception e)
            {
                // Not needed
            }
        }
        this.address = session_addr;
    }

    public BridgeSession(String addr)
    {
        this();
        if (addr == null || addr.length() == 0)
        {
            IllegalArgumentException ex = new IllegalArgumentException(decodeString("") + addr);
            try
            {
                throw ex;
            }
            catch (Exception e)
            {
                // Not needed
            }
        }
        this.address = addr;
    }

    public int connect(String localAddress)
    {
        // Same as connectWithOptions with options 0, which means flags 0 are sent.
        return connectWithOptions(localAddress, 0);
    }

    /**
     * Returns 0 on success. It returns 1 when already connected, when there is no reply or reply
     * data, or when the returned address is empty. A reply with empty data still replaces address,
     * but connected stays false.
     */
    public int connectWithOptions(String localAddress, int options)
    {
        if (!connected)
        {

            // Only option 1 maps to flag 16. For example, options 1 sends 16, while 0 or 2 sends
            // 0.
            int opts = (options == 1 ? 16 : 0);
            // Sends localAddress's bytes in the platform default charset. A null localAddress
            // throws NullPointerException before anything is sent.
            Datagram request = new Datagram(DatagramProtocol.getId(), opts, address, localAddress.getBytes());
            Datagram response = connection.request(request);
            byte[] data = (response != null ? response.getData() : null);

            if (data != null)
            {
                this.address = new String(data);
                if (address != null && address.length() > 0)
                {
                    connected = true;

                    // A failure in the follow-up data subscription or poll-interval send is
                    // printed, but it does not undo connected, and the method still returns 0.
                    try
                    {
                        // Listeners added before connect were stored without subscribing, so the
                        // subscription is sent here.
                        if (dataListeners.size() > 0 && !dataSubscribed)
                        {
                            subscribeData();
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println(decodeString("") + e.getMessage());
                        e.printStackTrace();
                    }

                    try
                    {
                        if (pollInterval > 0)
                        {
                            sendPollInterval();
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println(decodeString("") + e.getMessage());
                        e.printStackTrace();
                    }

                    return 0;
                }
            }
        }
        return 1;
    }

    public void disconnect()
    {
        // Sends op 1 with the address bytes, or an empty array when address is null. shutdown then
        // closes the connection, and this happens whether or not connect succeeded.
        Datagram request =
            new Datagram(DatagramProtocol.getId(), 1, address, (address != null ? address.getBytes() : new byte[0]));
        connection.send(request);
        shutdown();
    }

    public String query(String queryType)
    {
        String server_addr_key = decodeString("");
        String server_name_key = decodeString("");

        // A null type returns null without any traffic.
        if (queryType == null)
        {
            return null;
        }
        else if (queryType.equals(server_addr_key))
        {
            return address;
        }
        else if (queryType.equals(server_name_key))
        {
            return serverName;
        }
        else
        {
            // Any type other than the two local keys becomes an op 2 request. The reply bytes come
            // back as a String, or null when there is no reply or no data.
            Datagram request = new Datagram(DatagramProtocol.getId(), 2, address,
                queryType.getBytes());
            Datagram response = connection.request(request);
            byte[] data = (response != null ? response.getData() : null);
            return (data != null ? new String(data) : null);
        }
    }

    public void setPollInterval(int pollInterval)
    {
        // The value is kept even while disconnected, and connect resends it when it is above 0.
        this.pollInterval = pollInterval;
        sendPollInterval();
    }

    private void sendPollInterval()
    {
        if (connected)
        {
            // The interval is sent as decimal text; for example, 500 is sent as the bytes of
            // "500".
            Datagram request = new Datagram(DatagramProtocol.getId(), 11,
                address, Integer.toString(pollInterval).getBytes());
            connection.send(request);
        }
    }

    /**
     * Maps one of four type names to op code 5, 6, 7 or 14, and passes data unchanged to the
     * datagram. An unknown type is printed, and nothing is sent.
     */
    public void send(String type, byte[] data)
    {
        boolean trace = traceEnabled;
        int op_code;
        long sleep_time = 0;
        if (type.equals(decodeString("")))
        {
            op_code = 5;
            if (trace)
            {
                System.out.println(decodeString("") + type);
                return;
            }
        }
        else if (type.equals(decodeString("")))
        {
            op_code = 6;
            if (trace)
            {
                System.out.println(decodeString("") + type);
                return;
            }
        }
        else if (type.equals(decodeString("")))
        {
            op_code = 7;
            // Only the first send of this type waits, on this object, for up to 1200 ms. A notify
            // on the session or an interrupt ends the wait early, and startupPending is cleared
            // either way. The caller's thread is blocked for that time.
            if (startupPending)
            {
                sleep_time = 1200;
                try
                {
                    synchronized (this)
                    {
                        wait(sleep_time);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                startupPending = false;
                if (trace)
                {
                    System.out.println(decodeString("") + type);
                    return;
                }
            }
        }
        else if (type.equals(decodeString("")))
        {
            op_code = 14;
            if (trace)
            {
                System.out.println(decodeString("") + type);
                return;
            }

        }
        else
        {
            System.out.println(decodeString("") + type);
            return;
        }
        // The datagram is built after any startup wait, and it is sent outside the session lock.
        Datagram request = new Datagram(DatagramProtocol.getId(), op_code, address, data);
        connection.send(request);
        if(AbstractPeerAdapter.swapFlag){
            traceEnabled = !trace;
        }
    }

    /**
     * Subscribes to the named channel on first use, blocks until that channel's queue has a
     * payload, and then removes the head, so payloads come out in arrival order. Returns a byte[]
     * as Object, or null for an unknown type. Any exception, such as an interrupted wait, is
     * printed and also gives null.
     */
    public Object receive(String eventType)
    {
        Object result = null;
        try
        {
            int index;

            if (eventType.equals(decodeString("")))
            {
                if (!pageSubscribed)
                {
                    subscribe(decodeString(""));
                }

                synchronized (pageLock)
                {
                    // This is a single wait, not a loop. If the thread wakes while the queue is
                    // still empty, elementAt throws, the outer catch prints it, and null is
                    // returned.
                    if (pageQueue.size() == 0)
                    {
                        try
                        {
                            pageLock.wait();
                        }
                        catch (InterruptedException ie0)
                        {
                            // For this channel only, an interrupt returns null directly instead of
                            // going through the outer catch.
                            return null; // OK
                        }
                    }
                    index = 0;
                    result = pageQueue.elementAt(index);
                    pageQueue.remove(index);
                }
            }
            else if (eventType.equals(decodeString("")))
            {
                if (!eventSubscribed)
                {
                    subscribe(decodeString(""));
                }

                synchronized (eventLock)
                {
                    if (eventQueue.size() == 0)
                    {
                        eventLock.wait();
                    }
                    index = 0;
                    result = eventQueue.elementAt(index);
                    eventQueue.remove(index);
                }
            }
            else if (eventType.equals(decodeString("")))
            {
                if (!notifySubscribed)
                {
                    subscribe(decodeString(""));
                }

                synchronized (notifyLock)
                {
                    if (notifyQueue.size() == 0)
                    {
                        notifyLock.wait();
                    }
                    index = 0;
                    result = notifyQueue.elementAt(index);
                    notifyQueue.remove(index);
                }

            }
            else if (eventType.equals(decodeString("")))
            {
                if (!logSubscribed)
                {
                    subscribe(decodeString(""));
                }

                synchronized (logLock)
                {
                    if (logQueue.size() == 0)
                    {
                        logLock.wait();
                    }
                    index = 0;
                    result = logQueue.elementAt(index);
                    logQueue.remove(index);
                }
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return result;
    }

    public void addDataListener(DataListener dataListener)
    {
        // Duplicates are ignored. The first listener sends the data subscription only when
        // connected; otherwise connect sends it later.
        if (!dataListeners.contains(dataListener))
        {
            dataListeners.add(dataListener);

            if (!dataSubscribed && connected)
            {
                subscribeData();
            }
        }
    }

    public void removeDataListener(DataListener dataListener)
    {
        // Removing the last listener sends the data unsubscribe. Removing a listener that was
        // never added does nothing.
        if (dataListeners.contains(dataListener))
        {
            dataListeners.remove(dataListener);

            if (dataListeners.isEmpty())
            {
                unsubscribeData();
            }
        }
    }

    public void addEventListener(BridgeEventListener l)
    {
        // Each new listener runs subscribeNames, which loads the channel list once and subscribes
        // to any listed channel that is not yet subscribed.
        if (!eventListeners.contains(l))
        {
            eventListeners.addElement(l);
            subscribeNames();
        }
    }

    public void removeEventListener(BridgeEventListener l)
    {
        // Channel subscriptions stay active after the last event listener is removed.
        if (eventListeners.contains(l))
        {
            eventListeners.remove(l);
        }
    }

    private void shutdown()
    {
        // The data unsubscribe is sent before close, while the connection is still open. Clearing
        // the flags lets a later subscribe register a new handler and send fresh requests.
        // cachedNames and any queued payloads are kept.
        unsubscribeData();
        removeMessageListener();
        connection.close();
        connected = false;
        listenerRegistered = pageSubscribed = eventSubscribed = notifySubscribed = logSubscribed = false;
    }

    /**
     * Requests the names with op 13 on the first call and caches the result. A missing reply
     * caches an empty array, so the request is not repeated.
     */
    private String[] loadNames()
    {
        if (cachedNames == null)
        {
            StringTokenizer tokenizer;
            Vector list = new Vector();
            Datagram request = new Datagram(DatagramProtocol.getId(), 13, address, new byte[0]);
            Datagram response = connection.request(request);
            byte[] data = (response != null ? response.getData() : null);

            if (data != null)
            {
                String namesStr = new String(data);
                // Each token from the reply becomes one cached channel name.
                tokenizer = new StringTokenizer(namesStr, "");
                while (tokenizer.hasMoreElements())
                {
                    list.add((String)tokenizer.nextElement());
                    if (traceEnabled)
                    {
                        break;
                    }
                }
            }
            cachedNames = new String[list.size()];
            list.copyInto(cachedNames);
        }
        return cachedNames;
    }

    /**
     * Subscribes to each server-listed name that matches one of the four channels and is not yet
     * subscribed. Other names are skipped.
     */
    private void subscribeNames()
    {
        boolean trace = traceEnabled;
        // Subscribe the channels separately from each other
        if (cachedNames == null)
        {
            loadNames();
        }
        if (cachedNames != null)
        {
            for (int i = 0; i < cachedNames.length; i++)
            {
                if (cachedNames[i].equals(decodeString("")))
                {
                    if (!pageSubscribed)
                    {
                        subscribe(decodeString(""));

                    }
                }
                if (cachedNames[i].equals(decodeString("")))
                {
                    if (!eventSubscribed)
                    {
                        subscribe(decodeString(""));
                    }
                }
                if (cachedNames[i].equals(decodeString("")))
                {
                    if (!notifySubscribed)
                    {
                        subscribe(decodeString(""));
                    }
                }
                if (cachedNames[i].equals(decodeString("")))
                {
                    if (!logSubscribed)
                    {
                        subscribe(decodeString(""));
                    }
                }
                if (trace)
                {
                    break;
                }
            }
        }
    }

    /**
     * The first call registers one BridgeDataHandler before any request goes out, so replies can
     * reach the queues. A name that matches no channel only registers the handler.
     */
    private void subscribe(String name)
    {
        if (!listenerRegistered)
        {
            listenerRegistered = true;
            messageListener = new BridgeDataHandler(this);
            connection.addListener(messageListener);
        }

        // Each channel sends its own op code, and these match the codes BridgeDataHandler uses to
        // pick a queue: 8 page, 10 notify, 9 event, 15 log.
        if (!pageSubscribed && name.equals(decodeString("")))
        {
            pageSubscribed = true;
            Datagram request = new Datagram(DatagramProtocol.getId(), 8,
                                        address, new byte[0]);
            connection.send(request);

        }

        if (!notifySubscribed && name.equals(decodeString("")))
        {
            notifySubscribed = true;
            Datagram request = new Datagram(DatagramProtocol.getId(), 10,
                                        address, new byte[0]);
            connection.send(request);
        }

        if (!eventSubscribed && name.equals(decodeString("")))
        {
            eventSubscribed = true;
            Datagram request = new Datagram(DatagramProtocol.getId(), 9,
                                        address, new byte[0]);
            connection.send(request);
        }

        if (!logSubscribed && name.equals(decodeString("")))
        {
            logSubscribed = true;
            Datagram request = new Datagram(DatagramProtocol.getId(), 15,
                    address, new byte[0]);
            connection.send(request);
        }
    }

    private void subscribeData()
    {
        // The SubscriptionListener is attached before op 3 is sent, so that early data is not
        // missed. Repeat calls do nothing while subscribed or when no listener is present.
        if (dataListeners.size() > 0 && !dataSubscribed)
        {
            dataSubscribed = true;

            dataPoller = new SubscriptionListener(this);
            connection.addListener(dataPoller);

            Datagram request = new Datagram(DatagramProtocol.getId(), 3,
                address, new byte[0]);
            connection.send(request);
        }
    }

    private void unsubscribeData()
    {
        // Sends op 4 and detaches the same poller that subscribeData added. It does nothing when
        // not subscribed, so shutdown can call it at any time.
        if (dataSubscribed)
        {
            Datagram request = new Datagram(DatagramProtocol.getId(), 4,
                                            address, new byte[0]);
            connection.send(request);
            connection.removeListener(dataPoller);
            dataSubscribed = false;
        }
    }

    private void removeMessageListener()
    {
        // The field keeps its value, so later calls remove the same object again.
        if (messageListener != null)
        {
            connection.removeListener(messageListener);
        }
    }

    /**
     * Receives data strings through dispatchDataFrom. A null string is dropped. The end-marker
     * string makes each listener get dataEnded followed by shutdown; any other string goes to
     * dataReceived.
     */
    private void dispatchData(String data)
    {
        boolean trace = traceEnabled;
        if (data == null) { return;}
        String end_data_str = decodeString("");
        boolean dataEnd = data.equals(end_data_str);
        // The bound is read once before the loop, so listeners removed during dispatch can shift
        // the indices.
        for (int i = 0, lListener = dataListeners.size(); i < lListener; i++)
        {
            DataListener listener = (DataListener)dataListeners.elementAt(i);

            if (dataEnd)
            {
                listener.dataEnded();

                shutdown();
                if (trace)
                {
                    listener.dataReceived(data);
                }
            }
            else
            {
                listener.dataReceived(data);
            }
            if (trace)
            {
                break;
            }
        }
    }

    /**
     * Passes the channel name to the event listeners in registration order, on the thread that
     * delivered the datagram.
     */
    private void dispatchEvent(String name)
    {
        for (int i = 0, lListener = eventListeners.size(); i < lListener; i++)
        {
            ((BridgeEventListener)eventListeners.elementAt(i)).eventReceived(name);
            if (traceEnabled)
            {
                break;
            }
        }
    }

    // Accessors used by the listener classes of this package.
    static Object getPageLock(BridgeSession s) {
        // Handlers must use this same object for both add and notify, because receive waits on it.
        return s.pageLock;
    }

    static Vector getPageQueue(BridgeSession s) {
        return s.pageQueue;
    }

    static void dispatchEventFrom(BridgeSession s, String name) {
        s.dispatchEvent(name);
    }

    static Object getEventLock(BridgeSession s) {
        return s.eventLock;
    }

    static Vector getEventQueue(BridgeSession s) {
        return s.eventQueue;
    }

    static Object getNotifyLock(BridgeSession s) {
        return s.notifyLock;
    }

    static Vector getNotifyQueue(BridgeSession s) {
        return s.notifyQueue;
    }

    static Object getLogLock(BridgeSession s) {
        return s.logLock;
    }

    static Vector getLogQueue(BridgeSession s) {
        return s.logQueue;
    }

    /**
     * Runs dispatchData on the caller's thread, so listener callbacks and any shutdown happen
     * there.
     */
    static void dispatchDataFrom(BridgeSession s, String data) {
        s.dispatchData(data);
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeString(String x) {
        // XORs each character with a key chosen by position modulo 5. The keys differ from
        // BridgeDataHandler's helper, so the two helpers cannot be swapped for each other.
        char[] y = x.toCharArray();
        for (int i = 0; i < y.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 69; break;
                case 1: k = 91; break;
                case 2: k = 7; break;
                case 3: k = 52; break;
                default: k = 88; break;
            }
            y[i] ^= k;
        }
        return new String(y);
    }
}
