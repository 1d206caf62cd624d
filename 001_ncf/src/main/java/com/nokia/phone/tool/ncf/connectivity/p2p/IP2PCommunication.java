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
    * Registers to particular phone number and service id
    * 
    * @throws IOException
    */
   String registerListener(String telephoneNumber, String serviceId, String token, IP2PCommunicationListener p2pCommunicationListener) throws IOException;

   /**
    * Unregister communication listener
    * @throws IOException
    */
   void unregisterP2PCommunicationListener(String connectionUrl, String telephoneNumber, String token, IP2PCommunicationListener p2pCommunicationListener) throws IOException;
}
