package com.nokia.phone.tool.ncf.connectivity.p2p;

import java.io.IOException;

public class BTDispatcherPeerManager extends ProcessPeerBase {
  public static int peerCount;

  /**
   * Default constructor. Constructor initialises member attributes for bluetooth dispatcher from P2P
   * application.
   */
  public BTDispatcherPeerManager() {
    processName = xorDecode("");
  }

  /**
   * Waits until the Bluetooth Dispatcher peer process is detected.
   * 
   * @throws IOException
   */
  public void waitUntilServiceIsDetected() throws IOException {
    this.waitForPeer(xorDecode(""));
  }

  private static String xorDecode(String encodedStr) {
    String Z3_KEY = "";

    char[] CipherText = encodedStr.toCharArray();

    for (int i = 0; i < CipherText.length; i++) {
      int KEY_Int = 0;

      switch (i % 5) {
      case 0:
        KEY_Int = 0x23;
        break;
      case 1:
        KEY_Int = 0x35;
        break;
      case 2:
        KEY_Int = 0x17;
        break;
      case 3:
        KEY_Int = 0x53;
        break;
      default:
        KEY_Int = 0x0c;
        break;
      }

      CipherText[i] ^= KEY_Int;
    }

    Z3_KEY = new String(CipherText);
    return Z3_KEY;
  }

}
