package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.core.environment.IConnectivityLibrary;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The hub of the bridge. It opens the bridge's two server ports (serialized datagrams and the
 * DatagramWriter framing), gives each registering client a token for the product alias it names,
 * keeps the device communication servers per alias and communication type, and carries messages:
 * a client's message goes to the servers of its alias (messageFromDevice), a message for an alias
 * (sendMessageToDevice) goes to the clients of that alias that subscribed to a channel.
 * Clients that asked for state events are told the alias whose server registers or unregisters
 * or whose product goes down.
 * <p>
 * The server hands over the channel names of the subscriptions and sends empty (they are hidden
 * strings), so a channel is told by the command code the client subscribed with: a message for an
 * alias goes back on the code of the client's first subscription, and a client's message goes to
 * every server of its alias whatever its communication type.
 * <p>
 * The program loads the hub as a connectivity library through getInstance().
 */
public class DeviceAdapterPeer implements IConnectivityLibrary {

    private static DeviceAdapterPeer instance = new DeviceAdapterPeer();

    private WrapperSocketService[] services;

    /** Registered clients: token -> alias. */
    private Hashtable aliases = new Hashtable();

    /** Shutdown delays that the clients asked for: token -> Integer. */
    private Hashtable delays = new Hashtable();

    /** Subscribed clients: client -> Integer, the command code of its first subscription. */
    private Hashtable receivers = new Hashtable();

    private Vector stateListeners = new Vector();

    private Vector servers = new Vector();

    private int lastToken = 0;

    private DeviceAdapterPeer() {
        services = new WrapperSocketService[] {
            new WrapperSocketService(),
            new WrapperSocketService(WrapperSocketService.MODE_ALTERNATE)
        };
    }

    public static DeviceAdapterPeer getInstance() {
        return instance;
    }

    /**
     * Registers the client that is asking (the connection whose thread calls) for the alias peer.
     * @return the client's token
     */
    public synchronized String clientRequestedRegistration(WrapperSocketService service,
            String peer, int serviceType) {
        String token = String.valueOf(++lastToken);
        aliases.put(token, peer);
        if (Thread.currentThread() instanceof ClientConnection) {
            ClientConnection connection = (ClientConnection) Thread.currentThread();
            if (connection.getInstanceId() != null) {
                clientRequestedUnRegistration(connection.getInstanceId());
            }
            connection.setInstanceId(token);
        }
        return token;
    }

    /**
     * Ends the registration of the token, with its subscriptions.
     */
    public synchronized void clientRequestedUnRegistration(String token) {
        if (aliases.remove(token) == null) {
            return;
        }
        delays.remove(token);
        Object[] clients = receivers.keySet().toArray();
        for (int i = 0; i < clients.length; i++) {
            if (token.equals(tokenOf((IBridgeClient) clients[i]))) {
                receivers.remove(clients[i]);
            }
        }
        for (int i = stateListeners.size() - 1; i >= 0; i--) {
            if (token.equals(tokenOf((IBridgeClient) stateListeners.elementAt(i)))) {
                stateListeners.removeElementAt(i);
            }
        }
    }

    /**
     * Subscribes the client to a channel; the channel is the command code of the request.
     */
    public synchronized void clientRequestReceiveMessage(IBridgeClient client, String channel) {
        if (!receivers.containsKey(client)) {
            receivers.put(client, Integer.valueOf(((ClientConnection) client).getCommand()));
        }
    }

    /**
     * Hands the client's message to the servers of the client's alias.
     */
    public void clientRequestSend(IBridgeClient client, String channel, byte[] message) {
        IDeviceCommunicationServer[] targets;
        synchronized (this) {
            targets = serversOf(aliasOf(tokenOf(client)));
        }
        for (int i = 0; i < targets.length; i++) {
            targets[i].messageFromDevice(message);
        }
    }

    /**
     * @return the communication types of the servers of the client's alias
     */
    public synchronized String[] clientRequestedAvailableTechnologies(String clientId) {
        IDeviceCommunicationServer[] found = serversOf(aliasOf(clientId));
        String[] types = new String[found.length];
        for (int i = 0; i < found.length; i++) {
            types[i] = found[i].getCommunicationType();
        }
        return types;
    }

    /**
     * The hub has no properties to tell.
     * @return null
     */
    public String clientRequestedProperty(String clientId, String name) {
        return null;
    }

    public synchronized void clientRequestStateChangeEvent(IBridgeClient client) {
        if (!stateListeners.contains(client)) {
            stateListeners.add(client);
        }
    }

    public synchronized void clientRequestRemoveStateListener(IBridgeClient client) {
        stateListeners.remove(client);
    }

    /**
     * Keeps the delay (in the client's unit) that the client asks its product to wait for it
     * when the product goes down.
     */
    public synchronized void clientRequestShutdownDelay(String clientId, int delay) {
        if (clientId != null && aliases.containsKey(clientId)) {
            delays.put(clientId, Integer.valueOf(delay));
        }
    }

    /**
     * Sends the message to the subscribed clients of the alias.
     */
    public void sendMessageToDevice(String aliasId, String contentType, byte[] message) {
        Vector targets = new Vector();
        Vector codes = new Vector();
        synchronized (this) {
            Enumeration clients = receivers.keys();
            while (clients.hasMoreElements()) {
                IBridgeClient client = (IBridgeClient) clients.nextElement();
                if (aliasId != null && aliasId.equals(aliasOf(tokenOf(client)))) {
                    targets.add(client);
                    codes.add(receivers.get(client));
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            write((IBridgeClient) targets.elementAt(i), ((Integer) codes.elementAt(i)).intValue(),
                    message);
        }
    }

    /**
     * Registers the server for its alias and communication type, in place of one registered
     * for both before.
     */
    public void registerServer(IDeviceCommunicationServer server) {
        synchronized (this) {
            removeServer(server.getAliasId(), server.getCommunicationType());
            servers.add(server);
        }
        stateChanged(server.getAliasId());
    }

    public void unregisterServer(IDeviceCommunicationServer server) {
        synchronized (this) {
            if (!servers.remove(server)) {
                return;
            }
        }
        stateChanged(server.getAliasId());
    }

    /**
     * Forgets a client whose connection has closed.
     */
    void clientDisconnected(IBridgeClient client) {
        String token = tokenOf(client);
        synchronized (this) {
            receivers.remove(client);
            stateListeners.remove(client);
        }
        if (token != null) {
            clientRequestedUnRegistration(token);
        }
    }

    /**
     * Closes the bridge's server ports.
     */
    public void shutdown() {
        for (int i = 0; i < services.length; i++) {
            if (services[i].serverSocket != null) {
                try {
                    services[i].serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tells the state listeners of the product's aliases that it goes down, and gives the product
     * the longest shutdown delay that the clients of those aliases asked for.
     */
    public void productGoingDown(Product product) {
        PipelineHandler[] pipelines = product.getPipelineHandlers();
        if (pipelines == null) {
            return;
        }
        for (int i = 0; i < pipelines.length; i++) {
            String aliasId = pipelines[i].getAliasId();
            synchronized (this) {
                Enumeration tokens = delays.keys();
                while (tokens.hasMoreElements()) {
                    Object token = tokens.nextElement();
                    int delay = ((Integer) delays.get(token)).intValue();
                    if (aliasId != null && aliasId.equals(aliases.get(token))
                            && delay > product.getShutdownDelay()) {
                        product.setShutdownDelay(delay);
                    }
                }
            }
            stateChanged(aliasId);
        }
    }

    /**
     * Sends the alias to the state listeners registered for it.
     */
    private void stateChanged(String aliasId) {
        Vector targets = new Vector();
        synchronized (this) {
            for (int i = 0; i < stateListeners.size(); i++) {
                IBridgeClient client = (IBridgeClient) stateListeners.elementAt(i);
                if (aliasId != null && aliasId.equals(aliasOf(tokenOf(client)))) {
                    targets.add(client);
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            write((IBridgeClient) targets.elementAt(i), 3, aliasId.getBytes());
        }
    }

    private void write(IBridgeClient client, int command, byte[] message) {
        ClientConnection connection = (ClientConnection) client;
        // the connection's own thread writes its replies to the same stream
        synchronized (connection.getOutputStream()) {
            connection.getService().writeResponse(client, 0, command, message);
        }
    }

    private void removeServer(String aliasId, String type) {
        for (int i = servers.size() - 1; i >= 0; i--) {
            IDeviceCommunicationServer s = (IDeviceCommunicationServer) servers.elementAt(i);
            if (equal(aliasId, s.getAliasId()) && equal(type, s.getCommunicationType())) {
                servers.removeElementAt(i);
            }
        }
    }

    private IDeviceCommunicationServer[] serversOf(String aliasId) {
        Vector found = new Vector();
        for (int i = 0; i < servers.size(); i++) {
            IDeviceCommunicationServer s = (IDeviceCommunicationServer) servers.elementAt(i);
            if (aliasId != null && aliasId.equals(s.getAliasId())) {
                found.add(s);
            }
        }
        return (IDeviceCommunicationServer[]) found.toArray(new IDeviceCommunicationServer[0]);
    }

    private String aliasOf(String token) {
        return token == null ? null : (String) aliases.get(token);
    }

    private static String tokenOf(IBridgeClient client) {
        return ((ClientConnection) client).getInstanceId();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
