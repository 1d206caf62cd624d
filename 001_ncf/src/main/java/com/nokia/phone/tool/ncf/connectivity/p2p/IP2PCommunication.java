package com.nokia.phone.tool.ncf.connectivity.p2p;

import com.nokia.connect.p2p.PeerException;

import java.io.IOException;

public interface IP2PCommunication {

   /**
    * Sends data to phone number
    * @param telephoneNumber Telephone number
    * @param serviceId Service id
    * @param data Data to send
    * @throws PeerException
    */
   void sendMessageToP2PDevice(String telephoneNumber, String serviceId, byte[] data) throws PeerException;

   /**
    * Registers the listener on a channel; returns the phone number of the peer it is bound to
    * 
    * @throws IOException
    */
   String registerListener(String corrId, String phoneNumber, String channelId, IP2PCommunicationListener p2pCommunicationListener) throws IOException;

   /**
    * Unregister communication listener
    * @throws IOException
    */
   void unregisterP2PCommunicationListener(String corrId, String remotePeerName, String channelId, IP2PCommunicationListener p2pCommunicationListener) throws IOException;
}
