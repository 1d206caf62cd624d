/*
 * A loopback TCP service through which bridge clients reach DeviceAdapterPeer. The constructor
 * fixes the mode and base port, then starts an AcceptThread that repeatedly calls
 * openServerSocket. That call binds the server socket once, accepts a client and gives it a
 * ClientConnection thread. Requests come back through forwardRequest into dispatchRequest, which
 * maps each command id to a DeviceAdapterPeer call. Replies go out through writeDatagram, as a
 * serialized Datagram in MODE_STANDARD or through DatagramWriter otherwise.
 */
package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.bridge.IBridgeConstants;
import com.nokia.phone.tool.ncf.bridge.conn.Datagram;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramWriter;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class WrapperSocketService implements IBridgeConstants {
  /**
   * First port tried when binding; MODE_ALTERNATE sets it to 11653 in the constructor.
   */
  int basePort = 7653;

  /**
   * Port bound or being tried; openServerSocket resets it to basePort before probing, and
   * AcceptThread prints it.
   */
  int port = 7653;

  /**
   * Ports above basePort that may also be tried, so base 7653 allows 7653 through 7663.
   */
  int portRange = 10;

  ServerSocket serverSocket;

  /**
   * Set when binding succeeds or the range runs out; with serverSocket still null it makes
   * openServerSocket return false at once.
   */
  private boolean listening = false;

  public static final int MODE_STANDARD = 0;

  public static final int MODE_ALTERNATE = 1;

  /**
   * Decides the reply framing in writeDatagram, and the client's output stream must be of the
   * matching type.
   */
  private int mode = MODE_STANDARD;

  /**
   * When zero, each handled branch in dispatchRequest returns at once. When nonzero,
   * dispatchRequest keeps checking later ids and ends at the console line, and openServerSocket
   * gives up after one failed bind.
   */
  public static int verboseFlag;

  public WrapperSocketService() {
    this(MODE_STANDARD);
  }

  public WrapperSocketService(int mode) {
    this.mode = mode;

    if (mode == MODE_ALTERNATE) {
      port = basePort = 11653;
    }

    // mode and port are set before this start, so the accept thread sees the final values;
    // constructing the object starts listening.
    new AcceptThread(this).start();
  }

  /**
   * A null token from DeviceAdapterPeer becomes an empty string, so callers can always call
   * getBytes on the result.
   */
  private String requestRegistration(String peer, int serviceType) {
    String ret = DeviceAdapterPeer.getInstance().clientRequestedRegistration(this, peer,
        serviceType);

    if (ret != null) {
      return ret;
    }

    return "";
  }

  private void requestUnregistration(String token) {
    DeviceAdapterPeer.getInstance().clientRequestedUnRegistration(token);
  }

  private void receiveMessage(IBridgeClient client, String token) {
    DeviceAdapterPeer.getInstance().clientRequestReceiveMessage(client, token);
  }

  private String[] getAvailableTechnologies(String phone) {
    return DeviceAdapterPeer.getInstance().clientRequestedAvailableTechnologies(phone);
  }

  private String getProperty(String id, String propname) {
    return DeviceAdapterPeer.getInstance().clientRequestedProperty(id, propname);
  }

  private void sendMessage(IBridgeClient client, String token, byte[] msg) {
    DeviceAdapterPeer.getInstance().clientRequestSend(client, token, msg);
  }

  private void requestStateChanges(IBridgeClient client) {
    DeviceAdapterPeer.getInstance().clientRequestStateChangeEvent(client);
  }

  private void removeStateListener(IBridgeClient client) {
    DeviceAdapterPeer.getInstance().clientRequestRemoveStateListener(client);
  }

  private void setShutdownDelay(String phoneid, byte[] delay) {
    String d = new String(delay);

    // The delay arrives as decimal text in the default charset; non-numeric text throws
    // NumberFormatException, which is not caught here.
    int delayValue = Integer.parseInt(d);

    DeviceAdapterPeer.getInstance().clientRequestShutdownDelay(phoneid, delayValue);
  }

  /**
   * Ids 0 and 16 register with service types 0 and 1 and reply with the token. Id 1 unregisters,
   * 8, 9, 10 and 15 start receiving, and 5, 6, 7 and 14 send data. Id 11 sets the shutdown delay,
   * and 3 and 4 add or remove the state listener. Ids 12, 2 and 13 reply with a string. Each reply
   * echoes requestId and reuses the command id as its response id.
   */
  private void dispatchRequest(ClientConnection client, String clientId, int requestId,
      int cmd, byte[] data) {
    int _localdispatchRequest_flag = verboseFlag;
    String ret;

    if (cmd == 0) {
      byte[] b = requestRegistration(new String(data), 0).getBytes();
      writeDatagram(client, requestId, 0, b);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 16) {
      byte[] b = requestRegistration(new String(data), 1).getBytes();
      writeDatagram(client, requestId, 16, b);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 1) {
      // Unregistration without a payload is dropped with no reply.
      if (data == null) {
        return;
      }
      requestUnregistration(new String(data));
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 8) {
      receiveMessage(client, xorDecode(""));
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 9) {
      receiveMessage(client, xorDecode(""));
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 10) {
      receiveMessage(client, xorDecode(""));
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 15) {
      receiveMessage(client, xorDecode(""));
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 5) {
      sendMessage(client, xorDecode(""), data);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 6) {
      sendMessage(client, xorDecode(""), data);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 7) {
      sendMessage(client, xorDecode(""), data);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 14) {
      sendMessage(client, xorDecode(""), data);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 11) {
      setShutdownDelay(clientId, data);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 3) {
      requestStateChanges(client);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 4) {
      removeStateListener(client);
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 12) {
      ret = xorDecode("");

      writeDatagram(client, requestId, 12, ret.getBytes());
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 2) {
      // A missing property name gets an empty reply, and with verboseFlag zero it returns before
      // the lookup.
      if (data == null) {
        writeDatagram(client, requestId, 2, new byte[0]);
        if (_localdispatchRequest_flag == 0) {
          return;
        }
      }

      ret = getProperty(clientId, new String(data));

      // A missing property value is sent as an empty payload rather than failing in getBytes.
      if (ret == null) {
        ret = "";
      }

      writeDatagram(client, requestId, 2, ret.getBytes());
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    if (cmd == 13) {
      String[] techList = getAvailableTechnologies(clientId);
      String list = "";

      // Joins the technology names in order; with verboseFlag nonzero only the first name is added
      // before the break.
      for (int i = 0; i < techList.length; i++) {
        if (i > 0) {
          list = list + "";
        }
        list = list + techList[i];
        if (_localdispatchRequest_flag != 0) {
          break;
        }
      }
      writeDatagram(client, requestId, 13, list.getBytes());
      if (_localdispatchRequest_flag == 0) {
        return;
      }
    }

    // Reached for an id that matches no branch, or after any handled id when verboseFlag is
    // nonzero.
    System.out.println(xorDecode("") + cmd);
  }

  /**
   * The client must really be a ClientConnection; a failed cast is caught here and only printed.
   */
  public void writeResponse(IBridgeClient client, int requestId, int rspId, byte[] data) {
    try {
      writeDatagram((ClientConnection) client, requestId, rspId, data);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The casts require an ObjectOutputStream in MODE_STANDARD and a DataOutputStream otherwise. The
   * payload is cloned so later changes to the caller's array leave the datagram unchanged. Any
   * exception, including a cast failure or null data, is only printed, so the caller never learns
   * that the write failed.
   */
  private void writeDatagram(ClientConnection client, int channelId, int rspId,
      byte[] data) {
    try {
      if (mode == MODE_STANDARD) {
        ObjectOutputStream os = (ObjectOutputStream) client.getOutputStream();

        os.writeObject(new Datagram(channelId, rspId, client.getInstanceId(),
            data.clone()));
        os.flush();
        if (verboseFlag == 0) {
          return;
        }
      }

      DataOutputStream os = (DataOutputStream) client.getOutputStream();

      Datagram datagram = new Datagram(channelId, rspId, client.getInstanceId(),
          data.clone());

      new DatagramWriter().write(datagram, os);
      os.flush();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true after handing one client to a new ClientConnection. It returns false if binding
   * already failed, the port range is used up, or accept fails, and false ends AcceptThread's
   * loop.
   */
  private boolean openServerSocket() {
    try {
      // Bind to the first free port in the range, then accept one client.
      if (serverSocket == null) {
        if (listening) {
          return false;
        }
        port = basePort;

        while (!listening) {
          try {
            // Binds to the loopback address with a backlog of 50, so only local processes can
            // connect.
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            listening = true;

            System.out.println(xorDecode("") + port);

            String logMsg = xorDecode("") + port + "";

            Monitor.getInstance().writeLog(0, xorDecode(""), "",
                xorDecode(""), xorDecode(""), logMsg);
          } catch (Exception e) {
            // With basePort 7653 the last port tried is 7663, since the next candidate 7664
            // exceeds 7653 + 10.
            if ((port + 1) > (basePort + portRange)) {
              listening = true;
              serverSocket = null;
              return false;
            }
            port += 1;
            if (verboseFlag != 0) {
              return false;
            }
          }
        }
      }

      // Blocks until a client connects; the new ClientConnection thread serves it while
      // AcceptThread calls back in for the next one.
      Socket clientSock = serverSocket.accept();
      InputStream is = clientSock.getInputStream();
      OutputStream os = clientSock.getOutputStream();
      new ClientConnection(this, is, os).start();
      return true;
    } catch (Exception e) {
      // On failure the server socket is closed and the method falls through to return false.
      if (serverSocket != null) {
        try {
          serverSocket.close();
        } catch (Exception e2) {}
      }
    }
    return false;
  }

  private void logDebug(String text) {
    Debug.writeLog(this, text);
  }

  /**
   * Package-level static entry points into private members for other classes in this package;
   * AcceptThread drives its loop through acceptConnection.
   */
  static boolean acceptConnection(WrapperSocketService connManager) {
    return connManager.openServerSocket();
  }

  static int getMode(WrapperSocketService connManager) {
    return connManager.mode;
  }

  /**
   * channelId becomes the requestId that any reply from dispatchRequest echoes back.
   */
  static void forwardRequest(WrapperSocketService connManager, ClientConnection client,
      String clientId, int channelId, int cmdId, byte[] data) {
    connManager.dispatchRequest(client, clientId, channelId, cmdId, data);
  }

  /**
   * Same cycling five-key XOR as AcceptThread.decode but with different keys, so the two are not
   * interchangeable.
   */
  private static String xorDecode(String encodedStr) {
    String Z3_KEY = "";

    char[] CipherText = encodedStr.toCharArray();

    for (int i = 0; i < CipherText.length; i++) {
      int KEY_Int = 0;

      switch (i % 5) {
      case 0:
        KEY_Int = 0x13;
        break;
      case 1:
        KEY_Int = 0x31;
        break;
      case 2:
        KEY_Int = 0x3d;
        break;
      case 3:
        KEY_Int = 0x55;
        break;
      default:
        KEY_Int = 0x49;
        break;
      }

      CipherText[i] ^= KEY_Int;
    }

    Z3_KEY = new String(CipherText);
    return Z3_KEY;
  }
}
