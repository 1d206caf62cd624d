/*
 * Runs a WrapperSocketService's accept loop on its own thread, calling acceptConnection until it
 * returns false, with each true result meaning one client was accepted and handed off. It then
 * logs and prints the service's current port, and toggles AbstractPeerAdapter.swapFlag if
 * verboseFlag was nonzero when run began.
 */
package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;

class AcceptThread extends Thread {
  private final WrapperSocketService service;

  AcceptThread(WrapperSocketService service) {
    this.service = service;
  }

  public void run() {
    // The flag is read once here, so changes to verboseFlag while the loop runs do not affect the
    // toggle at the end.
    int _localRun_flag = WrapperSocketService.verboseFlag;

    while (WrapperSocketService.acceptConnection(service)) {
    }

    String logStart = decode("") + service.port + "";

    Monitor.getInstance().writeLog(0, decode(""), "",
        decode(""), decode(""), logStart);
    System.out.println(decode("") + service.port + decode(""));

    if (_localRun_flag != 0) {
      AbstractPeerAdapter.swapFlag = !AbstractPeerAdapter.swapFlag;
    }
  }

  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k = 0;
      // The key repeats every five characters, so index 7 is XORed with the same key as index 2.
      switch (i % 5) {
      case 0:
        k = 0x5e;
        break;
      case 1:
        k = 0x10;
        break;
      case 2:
        k = 0x5f;
        break;
      case 3:
        k = 0x60;
        break;
      default:
        k = 0x1e;
        break;
      }
      chars[i] ^= k;
    }
    String decoded = new String(chars);
    return decoded;
  }
}
