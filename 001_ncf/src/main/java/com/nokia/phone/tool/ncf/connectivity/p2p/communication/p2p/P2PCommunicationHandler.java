package com.nokia.phone.tool.ncf.connectivity.p2p.communication.p2p;

import com.nokia.connect.p2p.PeerException;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.connectivity.p2p.P2PEnvironment;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.NCFBeepAdapterPeer;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Communication handler of a product reached through the P2P library. When started it
 * registers with the adapter peer of the P2P environment, which binds it to the phone number
 * of a peer; it passes that peer's messages to the pipeline and sends the pipeline's messages
 * to that peer.
 */
public class P2PCommunicationHandler extends AbsComHandler implements IP2PCommunicationListener {

    /** Phone number given with the registration (the adapter peer's Bluetooth channel uses it). */
    private String mbrTelephoneNumber = "";

    /** Channel (service) id of the adapter peer. */
    private String mbrServiceId = NCFBeepAdapterPeer.TEXT_CHANNEL_ID;

    /** The adapter peer, while started. */
    private IP2PCommunication mbrAdapter;

    /** Phone number of the peer that the registration bound this handler to. */
    private String mbrRemotePeerName;

    /**
     * Registers with the adapter peer; waits for the P2P environment to be ready.
     */
    public void start() throws CommunicationHandlerException {
        try {
            IP2PCommunication adapter = P2PEnvironment.getInstance().getBeepAdapterPeer();
            mbrRemotePeerName = adapter.registerListener(getAliasId(), mbrTelephoneNumber, mbrServiceId, this);
            mbrAdapter = adapter;
        } catch (IOException e) {
            throw new CommunicationHandlerException(e.getMessage());
        }
    }

    /**
     * Unregisters from the adapter peer.
     */
    public void stop() throws CommunicationHandlerException {
        if (mbrAdapter == null) {
            return;
        }
        try {
            mbrAdapter.unregisterP2PCommunicationListener(getAliasId(), mbrRemotePeerName, mbrServiceId, this);
        } catch (IOException e) {
            throw new CommunicationHandlerException(e.getMessage());
        } finally {
            mbrAdapter = null;
        }
    }

    /**
     * Sends the message to the peer this handler is bound to.
     */
    protected void send(ByteBuffer pMessage) throws CommunicationHandlerException {
        if (mbrAdapter == null) {
            throw new CommunicationHandlerException("P2P communication handler is not started.");
        }
        try {
            mbrAdapter.sendMessageToP2PDevice(mbrRemotePeerName, mbrServiceId, NCFEnvUtils.getAsByteArray(pMessage));
        } catch (PeerException e) {
            throw new CommunicationHandlerException(e.getMessage());
        }
    }

    /**
     * Passes a message of the peer to the pipeline.
     */
    public void messageReceivedFromP2PDevice(byte[] data) {
        try {
            receive(createNewByteBuffer(data));
        } catch (CommunicationHandlerException e) {
            writeErrorLog("P2P", "Failed to pass a received P2P message: " + e.getMessage(), data);
        }
    }

    public void setTelephoneNumber(String pTelephoneNumber) {
        mbrTelephoneNumber = pTelephoneNumber;
    }

    public void setServiceId(String pServiceId) {
        mbrServiceId = pServiceId;
    }
}
