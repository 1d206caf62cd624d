package com.nokia.phone.tool.ncf.environment.plugin.sms.routing;

import com.nokia.phone.tool.ncf.core.environment.routing.AbsRouter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.MessageIdHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.RoutingException;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

/**
 * This router class is responsible to route the SMS+ message to the 
 * correct destination. The destination address is read from the 
 * SMS+ message by using PDU converter and returned as the route.
 * 
 * @see com.nokia.phone.tool.ncf.core.environment.routing.AbsRouter
 */

public class SMSContentBasedRouter extends AbsRouter {

  /**
   * Routes message to right channel. Uses PDUConverter to read 
   * the destination address. Return one route on success. If no 
   * destination address is found, an empty array is returned
   * @param pp PipelinePackage to be routed
   * @return String[] containing routes as destination address
   */

  public String[] route(PipelinePackage pp) throws RoutingException {
    String[] destinationRoutes = new String[0];
    
    byte[] message = getMessageInByteArray(pp.getData());
    PDUConverter pduConverter = new PDUConverter();
    pduConverter.setFormattedData(message);
    pduConverter.setValue(
        27,
        MessageIdHandler.getInstance().getNextId());
    String destAddr = pduConverter.getDestinationAddress();
    if (destAddr != null && destAddr.length() > 0) {
      destinationRoutes = new String[1];
      destinationRoutes[0] = destAddr;
    }
    return destinationRoutes;
  }
  
}
